// Stand-in for a PageIndicatorView class that AppUtils' unused coordinate helpers reference; its real name is
// unknown, so it keeps the name the shrunk code writes. Only the members AppUtils uses, no behaviour.
package j.s.c.c;

public class a {
    public int c;
    public int d;
    public int e;
    public int f;
    public int i;
    public int s;

    public j.s.b.d.a a() {
        return null;
    }

    public b b() {
        return null;
    }
}

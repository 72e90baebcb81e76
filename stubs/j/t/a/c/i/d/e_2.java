// Stand-in for a class of the ad-download SDK (ByteDance TTDownloader) that AppUtils' unused methods reference;
// its real name is unknown, so it keeps the name the shrunk code writes. Only the members AppUtils calls,
// with default answers (null/0/false/empty) and no behaviour.
package j.t.a.c.i.d;

public class e_2 extends j.t.a.b.a.c.a {
    public long a;
    public j.t.a.a.a.c.d b;
    public j.t.a.a.a.c.b c;
    public j.t.a.a.a.c.c d;

    public boolean w() {
        return false;
    }
}

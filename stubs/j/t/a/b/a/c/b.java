// Stand-in for a class of the ad-download SDK (ByteDance TTDownloader) that AppUtils' unused methods reference;
// its real name is unknown, so it keeps the name the shrunk code writes. Only the members AppUtils calls,
// with default answers (null/0/false/empty) and no behaviour.
package j.t.a.b.a.c;

public class b extends a {
    public int j_3;
    public String g;
    public long s;
    public String e;
    public int d;
    public int M;
    public int N;

    public b(j.t.a.a.a.c.d model, j.t.a.a.a.c.b eventConfig, j.t.a.a.a.c.c controller, int type) {
    }

    public void a(long timestamp) {
    }
}

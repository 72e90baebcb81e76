// Stand-in for a class of the ad-download SDK (ByteDance TTDownloader) that AppUtils' unused methods reference;
// its real name is unknown, so it keeps the name the shrunk code writes. Only the members AppUtils calls,
// with default answers (null/0/false/empty) and no behaviour.
package j.t.a.a.a.c;

public class d {
    public boolean t() {
        return false;
    }

    public int A() {
        return 0;
    }

    public j.t.a.a.a.d.a x() {
        return null;
    }

    public String u() {
        return null;
    }

    public String v() {
        return null;
    }
}

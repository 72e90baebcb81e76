// Stand-in for a class of the ad-download SDK (ByteDance TTDownloader) that AppUtils' unused methods reference;
// its real name is unknown, so it keeps the name the shrunk code writes. Only the members AppUtils calls,
// with default answers (null/0/false/empty) and no behaviour.
package j.t.a.b.a.c;

public class a {
    public long e() {
        return 0L;
    }

    public boolean q() {
        return false;
    }

    public String t() {
        return null;
    }

    public String u() {
        return null;
    }

    public String v() {
        return null;
    }
}

// Stand-in for a class of the ad-download SDK (ByteDance TTDownloader) that AppUtils' unused methods reference;
// its real name is unknown, so it keeps the name the shrunk code writes. Only the members AppUtils calls,
// with default answers (null/0/false/empty) and no behaviour.
package j.t.a.d.a;

public class g_2 {
    public static String a(String url, String name, String mimeType, boolean flag) {
        return null;
    }

    public static boolean b(String mimeType) {
        return false;
    }
}

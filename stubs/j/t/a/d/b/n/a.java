// Stand-in for a class of the ad-download SDK (ByteDance TTDownloader) that AppUtils' unused methods reference;
// its real name is unknown, so it keeps the name the shrunk code writes. Only the members AppUtils calls,
// with default answers (null/0/false/empty) and no behaviour.
package j.t.a.d.b.n;

import org.json.JSONObject;

public class a {
    public static a f;

    public static a a(int downloadId) {
        return null;
    }

    public static a a(JSONObject settings) {
        return null;
    }

    public int a(String key, int defaultValue) {
        return defaultValue;
    }

    public JSONObject a(String key) {
        return null;
    }
}

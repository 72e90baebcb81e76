// Stand-in for a class of the ad-download SDK (ByteDance TTDownloader) that AppUtils' unused methods reference;
// its real name is unknown, so it keeps the name the shrunk code writes. Only the members AppUtils calls,
// with default answers (null/0/false/empty) and no behaviour.
package j.t.a.d.a;

import org.json.JSONArray;
import org.json.JSONObject;

public class f_2 {
    public static int a(j.t.a.d.b.n.a settings) {
        return 0;
    }

    public static boolean a(JSONObject object) {
        return false;
    }

    public static boolean a(JSONArray array) {
        return false;
    }

    public static boolean b(JSONObject object) {
        return false;
    }
}

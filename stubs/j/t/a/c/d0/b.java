// Stand-in for a class of the ad-download SDK (ByteDance TTDownloader) that AppUtils' unused methods reference;
// its real name is unknown, so it keeps the name the shrunk code writes. Only the members AppUtils calls,
// with default answers (null/0/false/empty) and no behaviour.
package j.t.a.c.d0;

import android.content.Context;
import org.json.JSONObject;

public class b {
    public static void a(JSONObject json, j.t.a.b.a.c.a target) {
    }

    public static j.t.a.c.i.d.g_2 a(String packageName, j.t.a.b.a.c.a target) {
        return null;
    }

    public static j.t.a.c.i.d.g_2 a(Context context, String url, j.t.a.b.a.c.a target) {
        return null;
    }

    public static String a(String value, String key) {
        return null;
    }

    public static j.t.a.d.b.n.a a(j.t.a.b.a.c.a target) {
        return null;
    }
}

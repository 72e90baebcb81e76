// Stand-in for a class of the ad-download SDK (ByteDance TTDownloader) that AppUtils' unused methods reference;
// its real name is unknown, so it keeps the name the shrunk code writes. Only the members AppUtils calls,
// with default answers (null/0/false/empty) and no behaviour.
package j.t.a.c.d0;

import android.content.Context;
import org.json.JSONObject;

public class h_2 {
    public static void a(JSONObject json, String key, Object value) {
    }

    public static String a(String[] candidates) {
        return null;
    }

    public static void a(Throwable throwable) {
    }

    public static void b() {
    }

    public static boolean b(Context context, String packageName) {
        return false;
    }
}

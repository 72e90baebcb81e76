// Stand-in for a class of the ad-download SDK (ByteDance TTDownloader) that AppUtils' unused methods reference;
// its real name is unknown, so it keeps the name the shrunk code writes. Only the members AppUtils calls,
// with default answers (null/0/false/empty) and no behaviour.
package j.t.a.c.i;

import android.content.Context;
import org.json.JSONObject;

public class w_2 {
    public static boolean c;
    public static com.bytedance.sdk.openadsdk.downloadnew.a.a.a j_3;

    public static Context a() {
        return null;
    }

    public static j.t.a.a.a.a.b b() {
        return null;
    }

    public static JSONObject f() {
        return new JSONObject();
    }
}

// Stand-in for a class of the ad-download SDK (ByteDance TTDownloader) that AppUtils' unused methods reference;
// its real name is unknown, so it keeps the name the shrunk code writes. Only the members AppUtils calls,
// with default answers (null/0/false/empty) and no behaviour.
package j.t.a.c.k;

import org.json.JSONObject;

public class b {
    public b(JSONObject extra, j.t.a.b.a.c.a target) {
    }
}

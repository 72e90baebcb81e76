// Stand-in for a class of the ad-download SDK (ByteDance TTDownloader) that AppUtils' unused methods reference;
// its real name is unknown, so it keeps the name the shrunk code writes. Only the members AppUtils calls,
// with default answers (null/0/false/empty) and no behaviour.
package j.t.a.c.i.d;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class f_2 {
    public static class b {
        public static f_2 a;
    }

    public final Map<Long, j.t.a.b.a.c.b> e = new ConcurrentHashMap<>();

    public void a(j.t.a.b.a.c.b model) {
    }

    public e_2 c(long id) {
        return null;
    }
}

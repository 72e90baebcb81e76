// Stand-in for a class of the ad-download SDK (ByteDance TTDownloader) that AppUtils' unused methods reference;
// its real name is unknown, so it keeps the name the shrunk code writes. Only the members AppUtils calls,
// with default answers (null/0/false/empty) and no behaviour.
package j.t.a.d.b.e;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class j_2 {
    public static j_2 a(Context context) {
        return null;
    }

    public List<com.ss.android.socialbase.downloader.g.c> a(String mimeType) {
        return new ArrayList<>();
    }

    public void g(int id) {
    }
}

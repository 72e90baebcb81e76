// Stand-in for a class of the ad-download SDK (ByteDance TTDownloader) that AppUtils' unused methods reference;
// its real name is unknown, so it keeps the name the shrunk code writes. Only the members AppUtils calls,
// with default answers (null/0/false/empty) and no behaviour.
package j.t.a.d.b.e;

import java.util.ArrayList;
import java.util.List;

public class q_2 {
    public List<com.ss.android.socialbase.downloader.g.c> d(String mimeType) {
        return new ArrayList<>();
    }
}

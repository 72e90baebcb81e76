// Stand-in for a class of the ad-download SDK (ByteDance TTDownloader) that AppUtils' unused methods reference;
// its real name is unknown, so it keeps the name the shrunk code writes. Only the members AppUtils calls,
// with default answers (null/0/false/empty) and no behaviour.
package j.t.a.d.b.e;

import android.util.SparseArray;
import java.util.ArrayList;
import java.util.List;

public class e_2 {
    public static e_2 b() {
        return null;
    }

    public List<com.ss.android.socialbase.downloader.g.c> a(List<com.ss.android.socialbase.downloader.g.c> first, List<com.ss.android.socialbase.downloader.g.c> second, SparseArray<com.ss.android.socialbase.downloader.g.c> records) {
        return new ArrayList<>();
    }
}

// Stand-in for a class of the ad-download SDK (ByteDance TTDownloader) that AppUtils' unused methods reference;
// its real name is unknown, so it keeps the name the shrunk code writes. Only the members AppUtils calls,
// with default answers (null/0/false/empty) and no behaviour.
package com.ss.android.socialbase.downloader.g;

public class c {
    public String e;
    public String b_3;

    public boolean B() {
        return false;
    }

    public int X() {
        return 0;
    }

    public String Z() {
        return null;
    }

    public String a0() {
        return null;
    }

    public String g() {
        return null;
    }
}

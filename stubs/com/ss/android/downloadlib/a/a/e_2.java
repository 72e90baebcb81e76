// Stand-in for a class of the ad-download SDK (ByteDance TTDownloader) that AppUtils' unused methods reference;
// its real name is unknown, so it keeps the name the shrunk code writes. Only the members AppUtils calls,
// with default answers (null/0/false/empty) and no behaviour.
package com.ss.android.downloadlib.a.a;

public class e_2 {
    public String a;
    public String b;
}

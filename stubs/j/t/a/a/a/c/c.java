// Stand-in for a class of the ad-download SDK (ByteDance TTDownloader) that AppUtils' unused methods reference;
// its real name is unknown, so it keeps the name the shrunk code writes. Only the members AppUtils calls,
// with default answers (null/0/false/empty) and no behaviour.
// (Type of e_2.d; AppUtils writes no name for it.)
package j.t.a.a.a.c;

public class c {
}

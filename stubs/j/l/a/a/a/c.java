// Stand-in for the OM SDK debug flag that AppUtils.logException reads; its real name is unknown, so it keeps the
// name the shrunk code writes. Default false.
package j.l.a.a.a;

public class c {
    public static boolean a;
}

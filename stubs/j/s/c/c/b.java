// Stand-in for a PageIndicatorView class that AppUtils' unused coordinate helpers reference; its real name is
// unknown, so it keeps the name the shrunk code writes. Only the members AppUtils uses, no behaviour.
package j.s.c.c;

public enum b {
    HORIZONTAL
}

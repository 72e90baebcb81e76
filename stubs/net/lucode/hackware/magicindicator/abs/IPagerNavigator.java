// Stand-in for MagicIndicator (hackware1993, JitPack only, not served): what a MagicIndicator shows and drives.
package net.lucode.hackware.magicindicator.abs;

/**
 * Lacks onDetachFromMagicIndicator and notifyDataSetChanged.
 */
public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}

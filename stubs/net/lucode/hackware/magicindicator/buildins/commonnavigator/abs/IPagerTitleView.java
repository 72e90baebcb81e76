// Stand-in for MagicIndicator (hackware1993, JitPack only, not served): a tab title that shows selection.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Unlike MagicIndicator's interface, this stub has no onEnter or onLeave.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}

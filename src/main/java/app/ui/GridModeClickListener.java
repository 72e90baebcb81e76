/*
 * Handles a tap on a platform tab. It moves the indicator, reloads the image list only when the
 * platform changes, and records the chosen platform globally.
 */
package app.ui;

import android.view.View;

import com.norletor.gridpost.BaseApplication;

public class GridModeClickListener implements View.OnClickListener {
    public final MainPagerAdapter owner;
    public final int mode;

    public GridModeClickListener(MainPagerAdapter owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        // move the indicator to the tapped tab, animating from where it currently is
        owner.activity.indicatorHelper.handlePageSelected(mode);

        // True only when the tapped mode differs from the current one. If isInstagram is false and
        // mode is 1, this is true and the Instagram images load; mode 0 would then give false and
        // nothing reloads.
        if (!BaseApplication.isInstagram == (mode == 1)) {
            if (mode == 1) {
                owner.activity.showImages(owner.activity.instaImages);
                owner.activity.pagerAdapter.notifyDataSetChanged();
            } else {
                owner.activity.showImages(owner.activity.wechatImages);
                owner.activity.pagerAdapter.notifyDataSetChanged();
            }
        }
        BaseApplication.setIsInstagram(mode == 1);
    }
}

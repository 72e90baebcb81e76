package app.ui;

import android.animation.ValueAnimator;
import android.view.View;

import com.norletor.gridpost.BaseApplication;

/**
 * mode 1 selects the Instagram image set; any other value selects the WeChat set.
 */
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
        r.a.a.a.a helper = owner.activity.indicatorHelper;
        int index = mode;
        int lastIndex = helper.c;
        if (lastIndex != index) {
            ValueAnimator animator = helper.b;
            // helper.a(2) is called only when no indicator animation is already running.
            if (animator == null || !animator.isRunning()) {
                helper.a(2);
            }
            helper.b(index);
            // Starts from the running animation's current value so a tap during an animation
            // continues smoothly instead of jumping.
            float start = helper.c;
            ValueAnimator running = helper.b;
            if (running != null) {
                start = (Float) running.getAnimatedValue();
                helper.b.cancel();
                helper.b = null;
            }
            (helper.b = new ValueAnimator()).setFloatValues(start, index);
            helper.b.addUpdateListener(helper.g);
            helper.b.addListener(helper.f);
            helper.b.setInterpolator(helper.e);
            helper.b.setDuration(helper.d);
            helper.b.start();
            // Stored after the animator starts so the next tap animates from this tab.
            helper.c = index;
        }

        // Swaps the image set only when the tapped mode differs from the current one, avoiding
        // needless reloads.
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

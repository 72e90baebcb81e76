// Stand-in for MagicIndicator's FragmentContainerHelper (hackware1993, JitPack only, not served): drives a
// MagicIndicator without a ViewPager; handlePageSelected animates the indicator from the last index to the new one.
package net.lucode.hackware.magicindicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

public class FragmentContainerHelper {
    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_SETTLING = 2;

    private final MagicIndicator magicIndicator;
    private ValueAnimator animator;
    private int lastIndex;
    private int duration = 150;
    private Interpolator interpolator = new AccelerateDecelerateInterpolator();

    public FragmentContainerHelper(MagicIndicator magicIndicator) {
        this.magicIndicator = magicIndicator;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator != null ? interpolator : new AccelerateDecelerateInterpolator();
    }

    /**
     * Only the animated switch is offered here; the library's FragmentContainerHelper also has
     * handlePageSelected(index, smooth), whose false case jumps to the new index without
     * animating, and that overload has no counterpart in this stub.
     */
    public void handlePageSelected(int index) {
        if (index == lastIndex) {
            return;
        }
        float start = lastIndex;
        ValueAnimator running = animator;
        animator = null;
        if (running != null && running.isRunning()) {
            start = (Float) running.getAnimatedValue();
            running.cancel();
        } else {
            magicIndicator.onPageScrollStateChanged(SCROLL_STATE_SETTLING);
        }
        magicIndicator.onPageSelected(index);
        final ValueAnimator next = ValueAnimator.ofFloat(start, index);
        next.setInterpolator(interpolator);
        next.setDuration(duration);
        next.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                float value = (Float) a.getAnimatedValue();
                int position = (int) Math.floor(value);
                magicIndicator.onPageScrolled(position, value - position, 0);
            }
        });
        next.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                if (animator == next) {
                    animator = null;
                    magicIndicator.onPageScrollStateChanged(SCROLL_STATE_IDLE);
                }
            }
        });
        animator = next;
        lastIndex = index;
        next.start();
    }
}

package app.util;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The view animations of the screens: fading a view in or out over a given time (with an optional
 * listener for its end) and the short shrink-and-back of a pressed button.
 */
public class AnimationUtil {

    /**
     * This is in ms and covers both the shrink and the return.
     */
    public static final int CLICK_DURATION = 200;
    public static final float CLICK_SCALE = 0.9f;

    /** Fades the view in from transparent over duration ms; listener may be null. */
    public static void animate(View view, int duration, AnimatorListenerAdapter listener) {
        // The fade always starts from transparent, whatever alpha the view had, so a half-faded
        // view still fades in fully.
        view.setAlpha(0f);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(duration);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    /** Entrance of a view: the same fade-in as animate. */
    public static void animateView(View view, int duration, AnimatorListenerAdapter listener) {
        animate(view, duration, listener);
    }

    /** Fades the view out to transparent over duration ms; the listener (may be null) hides it at the end. */
    public static void fadeOut(View view, int duration, AnimatorListenerAdapter listener) {
        // The fade starts from the current alpha, so a half-visible view does not jump back to
        // opaque. Without a listener the view stays laid out at alpha 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 0f).setDuration(duration);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    /** A pressed button shrinks a little and comes back. */
    public static void animateClick(View view) {
        AnimatorSet set = new AnimatorSet();
        // Both axes go 1, 0.9, 1 together over 200 ms, so the button shrinks to 90% and always
        // ends back at full size.
        set.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 1f, CLICK_SCALE, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, CLICK_SCALE, 1f));
        set.setDuration(CLICK_DURATION);
        set.start();
    }

    /** The same press feedback as animateClick. */
    public static void pressAnimation(View view) {
        animateClick(view);
    }
}

package app.purchase

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.ViewTreeObserver
import com.norletor.gridpost.google.SubscribeFragment

/**
 * Starts SubscribeFragment's arrow swing once the arrow has been laid out and has a size: a
 * quarter of its width back and forth until the fragment cancels it.
 */
class ArrowLayoutListener(private val fragment: SubscribeFragment) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val arrow = fragment.ivArrow
        // Global layout can fire before the arrow has a size; the listener stays until both sides
        // are non-zero.
        if (arrow.width == 0 || arrow.height == 0) {
            return
        }
        // Removed before the released check, so the listener goes away either way and the swing
        // starts at most once.
        arrow.viewTreeObserver.removeOnGlobalLayoutListener(this)
        if (fragment.released) {
            return
        }
        val animator = ObjectAnimator.ofFloat(arrow, "translationX", 0f, arrow.width / 4f).setDuration(500)
        animator.repeatMode = ValueAnimator.REVERSE
        animator.repeatCount = ValueAnimator.INFINITE
        animator.start()
        // Kept so the fragment can cancel the endless animation.
        fragment.arrowAnimator = animator
    }
}

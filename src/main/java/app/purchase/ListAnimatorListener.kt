package app.purchase

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import app.util.AnimationUtil
import com.norletor.gridpost.google.SubscribeFragment

/**
 * When SubscribeFragment's opening animator ends, fades in what it lists: plan rows given by
 * their position (Int) in rvSubscribe, then the views given as such.
 */
class ListAnimatorListener(private val fragment: SubscribeFragment, private val showViews: List<Any>) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // After the fragment's views are gone there is nothing to show.
        if (fragment.released) {
            return
        }
        for (item in showViews) {
            // Rows not laid out, a missing layout manager and items that are neither Int nor View
            // all give null and are skipped.
            val view: View? = if (item is Int) fragment.rvSubscribe.layoutManager?.findViewByPosition(item) else item as? View
            if (view != null) {
                AnimationUtil.animateView(view, 500, null)
            }
        }
    }
}

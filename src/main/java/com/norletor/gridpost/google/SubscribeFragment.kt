/*
 * Shows a subscription screen whose list offers the first and last known subscription products,
 * with the last one preselected. initData does all the setup in one pass. It builds the adapter
 * and RecyclerView and turns off item animations. It starts a looping arrow nudge, which waits
 * until the arrow is laid out, and then starts entrance animations for the crown, the title, the
 * list rows and the remaining sections. onDestroyView stops the arrow animation once, before the
 * base class tears the view down.
 */
package com.norletor.gridpost.google

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.purchase.ArrowLayoutListener
import app.purchase.ListAnimatorListener
import app.purchase.SpacingDecoration
import app.purchase.SubscriptionAdapter
import app.purchase.SubscriptionManager
import app.purchase.bean.SubscriptionBean
import app.util.AnimationUtil
import app.ui.fragments.BaseFragment
import app.util.helper.AppUtils
import butterknife.BindView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norletor.gridpost.R

@SuppressLint("NonConstantResourceId")
class SubscribeFragment : BaseFragment() {

    @BindView(R.id.bottom_view)
    lateinit var bottomView: ConstraintLayout

    @BindView(R.id.content1)
    lateinit var content1: LinearLayout

    @BindView(R.id.content2)
    lateinit var content2: LinearLayout

    @BindView(R.id.content4)
    lateinit var content4: LinearLayout

    @BindView(R.id.tv_title)
    lateinit var tvTitle: TextView

    @BindView(R.id.iv_crown)
    lateinit var ivCrown: ImageView

    @BindView(R.id.iv_arrow)
    lateinit var ivArrow: ImageView

    @BindView(R.id.next)
    lateinit var next: ConstraintLayout

    @BindView(R.id.rv_subscribe)
    lateinit var rvSubscribe: RecyclerView

    var adapter: SubscriptionAdapter? = null

    var arrowAnimator: ObjectAnimator? = null
    /**
     * Becomes true on the first onDestroyView and is not reset in this class.
     */
    var released = false

    override fun onDestroyView() {
        try {
            if (released) {
                return
            }
            released = true
            if (arrowAnimator != null) {
                arrowAnimator!!.cancel()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // super.onDestroyView() runs even when cancelling throws. It also runs on repeat calls,
        // because the early return sits inside the try.
        super.onDestroyView()
    }

    override fun needsEventBus(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.include_subscribe
    }

    override fun initWidgets() {
    }

    override fun initListeners() {
    }

    override fun initViews() {
    }

    override fun initData() {
        val productList = ArrayList<SubscriptionBean>(2)
        // A one-item list adds the same bean twice, and an empty list makes first() throw
        // NoSuchElementException. A null result leaves the list empty.
        val subDetails: List<SubscriptionBean>? = SubscriptionManager.getSubDetails()
        if (subDetails != null) {
            productList.add(subDetails.first())
            productList.add(subDetails.last())
        }
        adapter = SubscriptionAdapter(requireContext(), productList, rvSubscribe, false)
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(requireContext())
        val space = AppUtils.dpToPx(requireContext(), 5f)
        rvSubscribe.addItemDecoration(SpacingDecoration(1002, space))
        rvSubscribe.setLayoutManager(layoutManager)
        rvSubscribe.setAdapter(adapter)
        // Position 1 is the second entry, which holds the last product from getSubDetails.
        adapter?.setSelectedPosition(1)

        if (rvSubscribe.itemAnimator != null) {
            try {
                // If the animator is not a SimpleItemAnimator, the cast below throws
                // ClassCastException; the catch keeps the durations already set.
                rvSubscribe.itemAnimator!!.addDuration = 0
                rvSubscribe.itemAnimator!!.changeDuration = 0
                rvSubscribe.itemAnimator!!.moveDuration = 0
                rvSubscribe.itemAnimator!!.removeDuration = 0
                (rvSubscribe.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false //禁用change动画
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        adapter?.setOnItemClickListener(ItemClickListener())

        // Before layout the arrow measures 0x0, so the animation would have no distance.
        // ArrowLayoutListener gets this fragment so it can act once layout runs. arrowAnimator is
        // assigned here only in this immediate branch.
        if (ivArrow.width != 0 && ivArrow.height != 0) {
            // Slides the arrow right by a quarter of its width and back, 500 ms each way, forever;
            // a 48 px arrow moves 12 px.
            val animator = ObjectAnimator.ofFloat(ivArrow, "translationX", 0f, ivArrow.width / 4f)
                .setDuration(500)
            animator.setRepeatMode(ValueAnimator.REVERSE)
            animator.setRepeatCount(ValueAnimator.INFINITE)
            animator.start()
            arrowAnimator = animator
        } else {
            ivArrow.viewTreeObserver.addOnGlobalLayoutListener(ArrowLayoutListener(this))
        }

        // Holds adapter positions as Ints followed by the section views, in this order, for
        // ListAnimatorListener.
        val showViews = ArrayList<Any>()
        for (i in 0..adapter!!.itemCount - 1) {
            showViews.add(i)
        }
        showViews.add(content1)
        showViews.add(content2)
        showViews.add(content4)
        showViews.add(next)
        showViews.add(bottomView)

        // The 300 ms animator runs from 0 to 1 and passes showViews to ListAnimatorListener;
        // AnimationUtil animates the crown and title separately.
        val vAnimator = ValueAnimator.ofInt(0, 1).setDuration(300)
        vAnimator.start()
        AnimationUtil.animateView(ivCrown, 500, null)
        AnimationUtil.animateView(tvTitle, 500, null)
        vAnimator.addListener(ListAnimatorListener(this, showViews))
    }

    internal class ItemClickListener : OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // Item clicks are not handled here
        }
    }
}

/*
 * Hosts a banner ad that loads once its activity first resumes and can hold a fixed
 * width-to-height ratio. When attached, the view walks its context to an AppCompatActivity and
 * observes that activity's lifecycle until detached. On each ON_RESUME it consults
 * AdsUtils.bannerListener. A refusal hides a banner that was already shown, while the first
 * allowed resume loads the ad into this view and may replace aspectRatio. onMeasure then trims one
 * dimension so the padded content area matches aspectRatio.
 */
package com.belroro.ads

import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.util.Size
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.ads.AdsUtils
import app.ads.R
import kotlin.math.abs

class AdBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), LifecycleEventObserver, AdsUtils.BannerAdsListener {

    interface Delegate {
        fun canShowAd(): Boolean
        fun loadAd(
            tag: Int,
            activity: AppCompatActivity,
            container: FrameLayout,
            listener: AdsUtils.BannerAdsListener
        ): Size?
    }

    var activity: AppCompatActivity? = null
    /**
     * Set to true before the first load is requested, so later resumes never load a second ad into
     * this view.
     */
    var adShown = false

    var adTag: Int = 0
    /**
     * Used only as a ratio; if it is null or either side is zero or below, measuring is left to
     * FrameLayout.
     */
    var aspectRatio: Size? = null

    init {
        attrs?.let {
            val array =
                context.obtainStyledAttributes(attrs, R.styleable.AdBannerView)
            // customTag wins; adTag is read only when customTag is missing or 0.
            adTag = array.getInt(R.styleable.AdBannerView_customTag, 0)
            if (adTag == 0) {
                adTag = array.getInt(R.styleable.AdBannerView_adTag, 0)
            }
            array.getString(R.styleable.AdBannerView_aspectRatio)?.let {
                try {
                    // Size.parseSize expects width and height joined by 'x' or '*', e.g. "16x9";
                    // any other text throws and leaves aspectRatio unchanged.
                    aspectRatio = Size.parseSize(it)
                } catch (e: Exception) {
                    // A malformed aspect ratio is ignored
                }
            }

            array.recycle()
        }
    }

    /**
     * Clamps desiredSize by the spec and by maxSize, except that EXACTLY returns the spec size
     * even above maxSize. Example: AT_MOST 250 with desired 300 and max 280 gives 250; UNSPECIFIED
     * gives 280.
     */
    fun resolveSize(desiredSize: Int, maxSize: Int, measureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)

        return when (specMode) {
            MeasureSpec.AT_MOST -> {
                if (desiredSize <= specSize) {
                    desiredSize.takeIf { size -> size <= maxSize } ?: maxSize
                } else {
                    specSize.takeIf { size -> size <= maxSize } ?: maxSize
                }
            }
            MeasureSpec.UNSPECIFIED -> {
                desiredSize.takeIf { size -> size <= maxSize } ?: maxSize
            }
            MeasureSpec.EXACTLY -> {
                specSize
            }
            else -> desiredSize
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Unwraps ContextWrapper base contexts, so themed wrappers still reach the activity.
        // Adding the observer replays events up to the current state, so an already resumed
        // activity delivers ON_RESUME at once.
        findActivity(context)
                ?.also {
                    activity = it
                    it.lifecycle.addObserver(this)
                }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        activity?.lifecycle?.removeObserver(this)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        aspectRatio?.takeIf { it.width > 0 && it.height > 0 }?.let { ratio ->
            val aspectRatio = ratio.width.toFloat() / ratio.height.toFloat()

            var widthSize: Int
            var heightSize: Int

            val widthMode = MeasureSpec.getMode(widthMeasureSpec)
            val heightMode = MeasureSpec.getMode(heightMeasureSpec)

            // Despite the names, these flags are true when that dimension is flexible (AT_MOST or
            // UNSPECIFIED) and so may be shrunk to fit the ratio.
            val widthMatch = widthMode != MeasureSpec.EXACTLY
            val heightMatch = heightMode != MeasureSpec.EXACTLY

            if (widthMatch || heightMatch) {
                // maxSize equals the measured size, so neither result exceeds what FrameLayout
                // measured.
                widthSize = resolveSize(measuredWidth, measuredWidth, widthMeasureSpec)
                heightSize = resolveSize(measuredHeight, measuredHeight, heightMeasureSpec)
            } else {
                // No need for measure
                return
            }

            val currentAspectRatio = (widthSize - paddingLeft - paddingRight) /
                    (heightSize - paddingTop - paddingBottom).toFloat()

            val compDiff = 0.0000001

            if (abs(currentAspectRatio - aspectRatio) < compDiff) {
                // Size is same no need for measure
                return
            }

            var widthFitted = false

            if (widthMatch) {
                // Try fitting the width to the height
                val wantedWidth = ((heightSize - paddingTop - paddingBottom) * aspectRatio).toInt() + paddingLeft + paddingRight
                if (!heightMatch) {
                    widthSize = resolveSize(wantedWidth, measuredWidth, widthMeasureSpec)
                }
                if (wantedWidth <= widthSize) {
                    widthSize = wantedWidth
                    widthFitted = true
                }
            }

            // Reached when the width is exact or the fitted width is too wide. Example: exact
            // width 1080 and flexible height at ratio 16:9 give wantedHeight 607, so 1080x607 if
            // the spec allows.
            if (!widthFitted && heightMatch) {
                // Try fitting the height to the width
                val wantedHeight = ((widthSize - paddingLeft - paddingRight) / aspectRatio).toInt() + paddingTop + paddingBottom
                if (!widthMatch) {
                    heightSize = resolveSize(wantedHeight, measuredHeight, heightMeasureSpec)
                }
                if (wantedHeight <= heightSize) {
                    heightSize = wantedHeight
                }
            }

            setMeasuredDimension(widthSize, heightSize)
        }
    }

    fun findActivity(context: Context): AppCompatActivity? = when (context) {
        is AppCompatActivity ->
            context
        is ContextWrapper ->
            findActivity(context.baseContext)
        else
        -> null
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            // With no listener nothing happens, and adShown stays false so a later resume can
            // still load.
            val delegate = AdsUtils.bannerListener ?: return
            if (!delegate.canShowAd()) {
                // A refusal hides the view only after an earlier load; a view that never loaded
                // keeps its visibility.
                if (adShown) {
                    // Hide the banner layout
                    visibility = View.GONE
                }
                return
            }

            if (!adShown) {
                adShown = true

                // The container and listener are this view itself; adShown is already true whether
                // or not this branch runs.
                if (source is AppCompatActivity) {
                    val size = delegate.loadAd(adTag, source, this, this)

                    if (size != null) {
                        aspectRatio = size
                    }

                    // Show the banner layout
                    visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onAdRequested() {
    }

    override fun onAdEvent(vararg error: Any?) {
    }

    override fun onAdViewed() {
    }

    override fun onAdClicked() {
    }
}

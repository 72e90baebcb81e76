// Stand-in for IndicatorSeekBar 2.x (com.github.warkiz.widget:indicatorseekbar, not served): a horizontal slider
// from 0 to 100 drawn as a track and a thumb; dragging or setProgress changes the progress and tells the listener.
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Unlike the real IndicatorSeekBar, which takes its range, ticks and indicator from isb_ XML
 * attributes and offers setMin and setMax, this one ignores those attributes and draws no
 * indicator bubble or ticks.
 */
public class IndicatorSeekBar extends View {
    private static final float MIN = 0f;
    private static final float MAX = 100f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private float progress = MIN;
    private OnSeekChangeListener listener;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 8 * density;
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(2 * density);
        thumbPaint.setColor(Color.DKGRAY);
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    public void setProgress(float progress) {
        update(progress, false);
    }

    private void update(float value, boolean fromUser) {
        float clamped = Math.max(MIN, Math.min(MAX, value));
        if (clamped == progress) {
            return;
        }
        progress = clamped;
        invalidate();
        if (listener != null) {
            // The real SeekParams also carries thumb position and tick text; here only progress,
            // its rounded form and fromUser are filled.
            listener.onSeeking(new SeekParams(this, progress, fromUser));
        }
    }

    private float trackStart() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackEnd() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float x = trackStart() + (trackEnd() - trackStart()) * (progress - MIN) / (MAX - MIN);
        canvas.drawLine(trackStart(), y, trackEnd(), y, trackPaint);
        canvas.drawCircle(x, y, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float length = trackEnd() - trackStart();
        float value = length <= 0 ? progress : MIN + (event.getX() - trackStart()) / length * (MAX - MIN);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this);
                update(value, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                update(value, true);
                return true;
            case MotionEvent.ACTION_UP:
                update(value, true);
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

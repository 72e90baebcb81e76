/*
 * Draws the bar with a horizontal gradient rebuilt on each size change, and turns each touch
 * position into a colour with colorAt, which interpolates the same evenly spaced list the gradient
 * uses. The picked colour and thumb position live in fields, so onDraw redraws the thumb where the
 * last touch left it.
 */
package com.norletor.gridpost.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour bar: white, the hues from red round to red, then black, left to right. Touching or
 * dragging along it picks the colour under the finger and tells the listener.
 */
public class ColorPickerView extends View {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    /** The colours along the bar, evenly spaced. */
    public static final int[] COLORS = {Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED, Color.BLACK};

    public Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no touch yet, so no thumb is drawn until the first one.
     */
    public float thumbX = -1;
    public int color = Color.WHITE;
    public OnColorChangedListener listener;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(4);
        thumbPaint.setColor(Color.DKGRAY);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public int getColor() {
        return color;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A null positions array spaces the colours evenly from x 0 to the width, the same spacing
        // colorAt assumes.
        barPaint.setShader(new LinearGradient(0, 0, w, 0, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), barPaint);
        if (thumbX >= 0) {
            canvas.drawRect(thumbX - 4, 2, thumbX + 4, getHeight() - 2, thumbPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout the width is 0, and returning early avoids dividing by it below.
        if (getWidth() <= 0) return true;
        // Every action, whether down, move or up, picks a colour; clamping keeps a drag past
        // either end at pure white or pure black.
        thumbX = Math.max(0, Math.min(getWidth(), event.getX()));
        color = colorAt(thumbX / getWidth());
        invalidate();
        if (listener != null) {
            listener.onColorChanged(color);
        }
        // Returning true claims the gesture, so the move events keep arriving.
        return true;
    }

    /** The bar's colour at a fraction (0 left edge, 1 right edge) of its width. */
    public static int colorAt(float fraction) {
        float pos = Math.max(0f, Math.min(1f, fraction)) * (COLORS.length - 1);
        // The cap makes the right edge, pos 8, use the last pair with t = 1 instead of reading
        // past the array.
        int i = Math.min((int) pos, COLORS.length - 2);
        float t = pos - i;
        int from = COLORS[i];
        int to = COLORS[i + 1];
        // Example: fraction 0.0625 gives pos 0.5, i 0 and t 0.5, halfway from white to red: red
        // 255, green and blue round(127.5) = 128.
        return Color.rgb(mix(Color.red(from), Color.red(to), t), mix(Color.green(from), Color.green(to), t),
                mix(Color.blue(from), Color.blue(to), t));
    }

    public static int mix(int from, int to, float t) {
        return Math.round(from + (to - from) * t);
    }
}

package com.norletor.gridpost;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The picture twin of TextureVideoView in the video editor: an ImageView whose picture is dragged with one finger
 * and zoomed with two. The picture is placed by position, where its unscaled top-left corner is, and scale,
 * applied about the picture's own centre; translateX/translateY and scaledWidth/scaledHeight are the placed
 * picture's top-left corner and size in view pixels. With fullScreen (the Center button) the picture keeps
 * covering the view-wide square in the middle of the view.
 */
public class CustomImageView extends AppCompatImageView {
    /**
     * Keys for getMatrixValue; any key other than LEFT gives the top value.
     */
    private static final int LEFT = 1002;
    private static final int TOP = 1003;

    public boolean fullScreen = false;
    public float scale = 1f;
    public PointF position = new PointF();
    public float scaledWidth, scaledHeight;
    public float translateX, translateY;
    public Matrix matrix = new Matrix();
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;

    public CustomImageView(Context context) {
        this(context, null);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX/Y are the previous point minus the current one, so they are negated to
                // move the picture with the finger.
                position.offset(-distanceX, -distanceY);
                restoreDefaultParams();
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Zoom factors multiply; outside fullScreen there is no lower or upper limit.
                scale *= detector.getScaleFactor();
                restoreDefaultParams();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Every new drawable resets scale and position; with no width yet, onSizeChanged fits it
        // later.
        fitInView();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitInView();
    }

    /** The whole picture inside the view, centred (the editor's Reset does the same). */
    public void fitInView() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0
                || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // E.g. view 1080x1920, picture 2000x1000: scale = min(0.54, 1.92) = 0.54, position (-460,
        // 460), placed at (0, 690) sized 1080x540.
        scale = Math.min(getWidth() * 1.0f / drawable.getIntrinsicWidth(),
                getHeight() * 1.0f / drawable.getIntrinsicHeight());
        // Unscaled top-left corner that puts the picture's centre on the view's centre; scaling
        // about that centre keeps it there.
        position = new PointF(getWidth() / 2.0f - drawable.getIntrinsicWidth() / 2.0f,
                getHeight() / 2.0f - drawable.getIntrinsicHeight() / 2.0f);
        fullScreen = false;
        restoreDefaultParams();
    }

    /**
     * Where the picture's left (1002) or top (1003) edge is at the current scale with position (0, 0): the
     * translation of scaling about the picture's centre.
     */
    public float getMatrixValue(int key) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return 0f;
        }
        if (key == LEFT) {
            // E.g. width 2000 at scale 0.54: 1000 * 0.46 = 460 px right of position.x.
            return drawable.getIntrinsicWidth() / 2.0f * (1 - scale);
        }
        return drawable.getIntrinsicHeight() / 2.0f * (1 - scale);
    }

    /** Shows the picture at scale and position, kept over the middle square when fullScreen. */
    public void restoreDefaultParams() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (fullScreen && width > 0 && height > 0) {
            // The covered square is as wide as the view and centred vertically.
            float square = getWidth();
            float squareTop = (getHeight() - square) / 2.0f;
            // Scale is raised until the picture covers the square in both directions.
            scale = Math.max(scale, Math.max(square / width, square / height));
            // The placed left edge is clamped to [square - scaled width, 0] and the top to [square
            // bottom - scaled height, square top], so no gap shows inside the square.
            float left = Math.min(0f, Math.max(square - width * scale, position.x + getMatrixValue(LEFT)));
            float top = Math.min(squareTop, Math.max(squareTop + square - height * scale,
                    position.y + getMatrixValue(TOP)));
            // The clamped edges turned back into an unscaled position.
            position.set(left - getMatrixValue(LEFT), top - getMatrixValue(TOP));
        }
        scaledWidth = width * scale;
        scaledHeight = height * scale;
        translateX = position.x + getMatrixValue(LEFT);
        translateY = position.y + getMatrixValue(TOP);
        matrix.reset();
        // Scale about the picture's centre, then translate; this order matches getMatrixValue and
        // translateX/Y.
        matrix.postScale(scale, scale, width / 2.0f, height / 2.0f);
        matrix.postTranslate(position.x, position.y);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            // Touches are still consumed when there is no picture.
            return true;
        }
        // Both detectors see every event, so a pinch can pan the picture as well as zoom it.
        gestureDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        // Always true so the view keeps receiving the rest of each gesture after ACTION_DOWN.
        return true;
    }
}

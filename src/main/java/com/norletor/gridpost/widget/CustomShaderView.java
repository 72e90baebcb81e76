/*
 * Fills the whole view with a rectangle, or with a circle centred on it, painted with a gradient
 * shader or with a colour filter. Two configurable colours feed the gradients, and an index
 * selects one of sixteen gradient layouts. Settings come from XML attributes in the two-argument
 * constructor or from the setters, each of which calls invalidate so that onDraw rebuilds the
 * shader. onDraw depends on onSizeChanged having run first, because that method creates the Paint
 * it uses.
 */
package com.norletor.gridpost.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.norletor.gridpost.R;

public class CustomShaderView extends View {
    public Bitmap bitmap;
    public int colorEnd;
    public int colorFilter;
    public int colorStart;
    /**
     * The value 1003 selects colour-filter mode in onDraw; every other value selects gradient
     * mode.
     */
    public int drawColor;
    /**
     * The value 1001 draws a full-size rectangle; every other value draws a circle.
     */
    public int drawShape;
    /**
     * Values 0 to 15 pick a gradient in onDraw. The default of -1, or any other value, leaves the
     * paint with no shader, so it draws in the Paint's own colour.
     */
    public int selectShaderPosition;
    public Paint paint;

    public int getColorEnd() {
        return this.colorEnd;
    }

    public int getColorFilter() {
        return this.colorFilter;
    }

    public int getColorStart() {
        return this.colorStart;
    }

    /**
     * Returns a new two-element array with the start colour first and the end colour second.
     */
    public int[] getColors() {
        return new int[]{getColorStart(), getColorEnd()};
    }

    public int getDrawColor() {
        return this.drawColor;
    }

    public int getDrawShape() {
        return this.drawShape;
    }

    public int getSelectShaderPosition() {
        return this.selectShaderPosition;
    }

    /**
     * This constructor reads no attributes, so the view keeps only the hard-coded defaults.
     */
    public CustomShaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.drawShape = 1001;
        this.drawColor = 1004;
        this.colorFilter = Color.YELLOW;
        this.colorStart = Color.WHITE;
        this.colorEnd = Color.BLACK;
        this.selectShaderPosition = -1;
    }

    public CustomShaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.drawShape = 1001;
        this.drawColor = 1004;
        this.colorFilter = Color.YELLOW;
        this.colorStart = Color.WHITE;
        this.colorEnd = Color.BLACK;
        this.selectShaderPosition = -1;
        // The attribute indices follow the order of the R.styleable.CustomShaderView array: 0 is
        // colorEnd, 1 is colorFilter, 2 is colorStart, 3 is drawColor, 4 is drawShape and 5 is
        // selectShaderPosition.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomShaderView);
        // The fallback passed for each attribute matches the default assigned just above, so a
        // missing attribute leaves that field unchanged.
        this.drawShape = typedArray.getInteger(4, 1001);
        this.drawColor = typedArray.getInteger(3, 1004);
        this.selectShaderPosition = typedArray.getInteger(5, -1);
        this.colorFilter = typedArray.getColor(1, Color.YELLOW);
        this.colorStart = typedArray.getColor(2, Color.WHITE);
        this.colorEnd = typedArray.getColor(0, Color.BLACK);
        typedArray.recycle();
    }

    public CustomShaderView(Context context) {
        super(context);
        this.drawShape = 1001;
        this.drawColor = 1004;
        this.colorFilter = Color.YELLOW;
        this.colorStart = Color.WHITE;
        this.colorEnd = Color.BLACK;
        this.selectShaderPosition = -1;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // In filter mode the shader is left as it is, so the paint keeps whatever shader an
        // earlier draw gave it. SRC_IN replaces the colour of each drawn pixel with the filter
        // colour and keeps that pixel's alpha.
        if (this.drawColor == 1003) {
            this.paint.setColorFilter(new PorterDuffColorFilter(this.colorFilter, PorterDuff.Mode.SRC_IN));
        } else {
            // Clearing the filter stops a colour filter set in an earlier draw from tinting the
            // gradient.
            this.paint.setColorFilter(null);
            Shader shader = null;
            int width = getWidth();
            int height = getHeight();
            // This uses integer division, so a width of 301 gives a radius of 150. The same value
            // serves as the radial gradient's centre x and its radius.
            float radius = (float) (width / 2);
            // Each pair of cases uses the same geometry with the two colours swapped.
            switch (this.selectShaderPosition) {
                case 0:
                    shader = new LinearGradient(0.0f, 0.0f, 0.0f, (float) height, new int[]{this.colorStart, this.colorEnd}, null, Shader.TileMode.CLAMP);
                    break;
                case 1:
                    shader = new LinearGradient(0.0f, 0.0f, 0.0f, (float) height, new int[]{this.colorEnd, this.colorStart}, null, Shader.TileMode.CLAMP);
                    break;
                case 2:
                    shader = new LinearGradient(0.0f, 0.0f, (float) width, 0.0f, new int[]{this.colorStart, this.colorEnd}, null, Shader.TileMode.CLAMP);
                    break;
                case 3:
                    shader = new LinearGradient(0.0f, 0.0f, (float) width, 0.0f, new int[]{this.colorEnd, this.colorStart}, null, Shader.TileMode.CLAMP);
                    break;
                case 4:
                    // MIRROR repeats the ramp back and forth past its end. For a height of 300,
                    // the colour runs start to end over 0–100, end to start over 100–200, then
                    // start to end again.
                    shader = new LinearGradient(0.0f, 0.0f, 0.0f, (float) (height / 3), new int[]{this.colorStart, this.colorEnd}, null, Shader.TileMode.MIRROR);
                    break;
                case 5:
                    shader = new LinearGradient(0.0f, 0.0f, 0.0f, (float) (height / 3), new int[]{this.colorEnd, this.colorStart}, null, Shader.TileMode.MIRROR);
                    break;
                case 6:
                    shader = new LinearGradient(0.0f, 0.0f, (float) (width / 3), 0.0f, new int[]{this.colorStart, this.colorEnd}, null, Shader.TileMode.MIRROR);
                    break;
                case 7:
                    shader = new LinearGradient(0.0f, 0.0f, (float) (width / 3), 0.0f, new int[]{this.colorEnd, this.colorStart}, null, Shader.TileMode.MIRROR);
                    break;
                case 8:
                    // Centred at (width/2, height/2) with radius width/2. CLAMP keeps the outer
                    // colour everywhere beyond that radius.
                    shader = new RadialGradient(radius, (float) (height / 2), radius, new int[]{this.colorStart, this.colorEnd}, null, Shader.TileMode.CLAMP);
                    break;
                case 9:
                    shader = new RadialGradient(radius, (float) (height / 2), radius, new int[]{this.colorEnd, this.colorStart}, null, Shader.TileMode.CLAMP);
                    break;
                case 10:
                    shader = new LinearGradient(0.0f, 0.0f, (float) width, (float) height, new int[]{this.colorStart, this.colorEnd}, null, Shader.TileMode.CLAMP);
                    break;
                case 11:
                    // The gradient runs from the bottom-right corner, so colorStart sits at the
                    // bottom right.
                    shader = new LinearGradient((float) width, (float) height, 0.0f, 0.0f, new int[]{this.colorStart, this.colorEnd}, null, Shader.TileMode.CLAMP);
                    break;
                case 12:
                    // Positions are null, so the three colours are spaced evenly and the middle
                    // colour falls at width/2.
                    shader = new LinearGradient(0.0f, 0.0f, (float) width, 0.0f, new int[]{this.colorEnd, this.colorStart, this.colorEnd}, null, Shader.TileMode.CLAMP);
                    break;
                case 13:
                    shader = new LinearGradient(0.0f, 0.0f, (float) width, 0.0f, new int[]{this.colorStart, this.colorEnd, this.colorStart}, null, Shader.TileMode.CLAMP);
                    break;
                case 14:
                    shader = new LinearGradient(0.0f, 0.0f, 0.0f, (float) height, new int[]{this.colorEnd, this.colorStart, this.colorEnd}, null, Shader.TileMode.CLAMP);
                    break;
                case 15:
                    shader = new LinearGradient(0.0f, 0.0f, 0.0f, (float) height, new int[]{this.colorStart, this.colorEnd, this.colorStart}, null, Shader.TileMode.CLAMP);
                    break;
            }
            // A null shader, from an index outside 0 to 15, removes any gradient set earlier.
            this.paint.setShader(shader);
        }
        if (this.drawShape == 1001) {
            canvas.drawRect(new Rect(0, 0, getWidth(), getHeight()), this.paint);
        } else {
            // The radius is half the width, so a 200x100 view gets a circle centred at (100, 50)
            // with radius 100, and its top and bottom are clipped.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, this.paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new Paint is made on every size change, which drops any shader or filter set before.
        // onDraw sets them again on the next frame.
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.FILL);
        // The Paint is still created at zero size, but the bitmap is skipped because
        // Bitmap.createBitmap rejects a zero width or height.
        if (w == 0 || h == 0) {
            return;
        }
        this.bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // This fills the bitmap with opaque white.
        this.bitmap.eraseColor(Color.WHITE);
    }

    /**
     * Like each setter below, this stores the value and calls invalidate, so the change shows up
     * on the next onDraw.
     */
    public void setColorEnd(int colorEnd) {
        this.colorEnd = colorEnd;
        invalidate();
    }

    public void setColorFilter(int colorFilter) {
        this.colorFilter = colorFilter;
        invalidate();
    }

    public void setColorStart(int colorStart) {
        this.colorStart = colorStart;
        invalidate();
    }

    public void setDrawColor(int drawColor) {
        this.drawColor = drawColor;
        invalidate();
    }

    public void setDrawShape(int drawShape) {
        this.drawShape = drawShape;
        invalidate();
    }

    /**
     * Values outside 0 to 15 are stored as given and draw with no gradient.
     */
    public void setSelectShaderPosition(int selectShaderPosition) {
        this.selectShaderPosition = selectShaderPosition;
        invalidate();
    }
}

/*
 * Shows an image, or in its place a grid of square cells laid out as columns by rows, with each
 * cell painted white or in the mask color from a per-cell value array. onLayout fits a rectangle
 * of the rows-to-columns ratio inside the view, centered along the axis with spare room. onDraw
 * splits that rectangle into cells separated by gridSpacing. The setters store new values and call
 * invalidate, and the ratio setters also request layout so the rectangle is rebuilt before the
 * next draw.
 */
package com.norletor.gridpost.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norletor.gridpost.R;

@SuppressLint("AppCompatCustomView")
public class CustomGridView extends ImageView {
    public int mAspectRatioWidth = 3;
    public int mAspectRatioHeight = 4;
    /**
     * Rows divided by columns, so the 3 by 4 default gives about 1.33; both ratio setters keep it
     * in step, and onLayout recomputes it.
     */
    public float aspectRatio = (float) mAspectRatioHeight / mAspectRatioWidth;
    public int gridSpacing = 2;
    public boolean showGrid = false;
    public Rect gridRect = new Rect();//area the grid is drawn in
    public Paint whitePaint = new Paint();
    public Paint maskPaint = new Paint();
    /**
     * The default of three zeros means only the first row of three white cells is drawn until
     * setColors supplies one value per cell.
     */
    public Integer[] colors = new Integer[]{0, 0, 0};
    /**
     * Counts the cells painted in the current onDraw pass, in row-major order, and indexes into
     * colors.
     */
    public int cellIndex;

    public CustomGridView(Context context) {
        this(context, null);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setColor(Color.WHITE);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(this.getContext().getResources().getColor(R.color.mask_origin));
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Integer[] getColors() {
        return colors;
    }

    public int getAspectRatioHeight() {
        return mAspectRatioHeight;
    }

    public int getAspectRatioWidth() {
        return mAspectRatioWidth;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // When the grid is shown, the image itself is not drawn, because super.onDraw runs only in
        // the else branch.
        if (showGrid) {
            cellIndex = 0;
            for (int i = 0; i < mAspectRatioHeight; i++) {
                // Cells are square and sized from the grid width alone: for a gridRect 296 wide,
                // spacing 2 and 3 columns, (296 - 4) / 3 = 97, which places the columns at offsets
                // 0, 99 and 198.
                int cellSide = (gridRect.right - gridRect.left - 2 * gridSpacing) / mAspectRatioWidth;
                for (int j = 0; j < mAspectRatioWidth; j++) {
                    int left = gridRect.left + j * cellSide + j * gridSpacing;
                    int top = gridRect.top + i * cellSide + i * gridSpacing;
                    int right = left + cellSide;
                    int bottom = top + cellSide;
                    // Cells beyond the length of colors are skipped, so a shorter array leaves the
                    // remaining cells unpainted.
                    if (cellIndex < colors.length) {
                        canvas.drawRect(new Rect(left, top,
                                        right, bottom),
                                colors[cellIndex] == 0 ? whitePaint : maskPaint);
                        cellIndex++;
                    }
                }
            }
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        aspectRatio = (float) mAspectRatioHeight / mAspectRatioWidth;
        // This is the height the grid would need at full view width, compared against the view
        // height below.
        int gridHeight = (int) (getWidth() * aspectRatio);
        // The grid is too tall for the view, so it takes the full height and is centered
        // horizontally with equal side margins.
        if (gridHeight > getHeight()) {
            int gridWidth = (int) (getHeight() / aspectRatio);
            int sideMargin = (getWidth() - gridWidth) / 2;
            gridRect.set(sideMargin, gridSpacing, getWidth() - sideMargin, getHeight() - gridSpacing);
        } else {
            // Otherwise the grid takes the full width and is centered vertically; for a 300 by 600
            // view at 3 by 4, gridHeight is 400, topMargin is 100 and the rect becomes (2, 102,
            // 298, 498).
            int topMargin = (getHeight() - gridHeight) / 2;
            gridRect.set(gridSpacing, topMargin + gridSpacing, getWidth() - gridSpacing
                    , topMargin + (getWidth() / mAspectRatioWidth) * mAspectRatioHeight - gridSpacing);
        }
    }

    /**
     * @param colors one value per cell: 0 draws a white cell, any other value a mask-colored cell
     */
    public void setColors(Integer[] colors) {
        this.colors = colors;
        invalidate();
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
        invalidate();
    }

    public void setAspectRatioHeight(int mAspectRatioHeight) {
        this.mAspectRatioHeight = mAspectRatioHeight;
        this.aspectRatio = (float) mAspectRatioHeight / mAspectRatioWidth;
        // Requesting layout makes onLayout rebuild gridRect for the new row count.
        requestLayout();
        invalidate();
    }

    public void setAspectRatioWidth(int mAspectRatioWidth) {
        this.mAspectRatioWidth = mAspectRatioWidth;
        this.aspectRatio = (float) mAspectRatioHeight / mAspectRatioWidth;
        // Requesting layout makes onLayout rebuild gridRect for the new column count.
        requestLayout();
        invalidate();
    }
}

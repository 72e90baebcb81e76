/*
 * Cuts a source bitmap into a grid of three columns and one, two or three rows, copies each cell
 * into its own square bitmap, and draws those cells into the view with the grid reversed, so the
 * source's bottom-right cell lands in the view's top-left. The cell list is built on the first
 * onDraw that finds a bitmap and an empty list. After that it is reused by every later draw, by
 * onTouchEvent for hit testing and by setItemShared. A tap posts a GRID_SELECTED event only for
 * the first cell or for a cell whose predecessor was marked shared through setItemShared. Set
 * sourceBitmap and layoutMode before the first draw, because the list and the size fields are not
 * recomputed while the list is non-empty.
 */
package com.norletor.gridpost.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.norletor.gridpost.R;

import app.util.helper.AppUtils;
import app.event.UiEvent;
import app.media.ImageRegion;

import java.util.ArrayList;

/**
 * 经过“九宫格”格式化后的图片视图（用于展示）
 */
@SuppressLint("AppCompatCustomView")
public class GridImageView extends ImageView {
    /**
     * Number of grid rows. 1 gives three full-height columns, 2 gives two rows and 3 gives three
     * rows. Any other value builds no cells and draws only the outer border. Cells read it only
     * when the list is built, but the grid lines read it on every draw.
     */
    public int layoutMode;
    /**
     * Image to slice. Nothing beyond the superclass drawable is drawn from it until it is
     * non-null, and each cell's pixels are copied out of it when the list is built.
     */
    public Bitmap sourceBitmap;
    /**
     * One ImageRegion per cell, added in view order left to right and top to bottom. The list
     * index therefore equals each region's position and its on-screen number minus one. The list
     * stays empty until the first draw with a bitmap, and an empty list is what triggers a build.
     */
    public ArrayList<ImageRegion> items;
    /**
     * White 3-pixel stroke used for the grid lines and the outer border. It is also passed when
     * copying cells and when drawing them into the view.
     */
    public Paint linePaint;
    /**
     * Paint for the per-cell icons. Its alpha of 200 draws them slightly translucent.
     */
    public Paint overlayPaint;
    /**
     * Centred white 20-pixel text for the cell numbers.
     */
    public Paint textPaint;
    /**
     * Width of one cell in source pixels, a third of the bitmap width. Every cell bitmap is
     * cellSize by cellSize.
     */
    public int cellSize;
    /**
     * Full extent of a cell bitmap, (0, 0, cellSize, cellSize). It is the destination when copying
     * and the source when drawing into the view.
     */
    public Rect sourceRect;
    /**
     * Source bitmap height. It is the bottom edge of the last source row, so rows below 3 *
     * cellSize are included rather than dropped.
     */
    public int sourceHeight;
    /**
     * Width of one cell in view pixels, a third of getWidth() at build time. Cells are cellWidth
     * square except the last view row, which reaches down to viewHeight.
     */
    public int cellWidth;
    /**
     * Icon drawn on cells not yet shared, together with the cell number.
     */
    public Bitmap circleIcon;
    /**
     * Icon drawn on shared cells in place of the number.
     */
    public Bitmap sharedIcon;
    /**
     * Full icon extents, so the whole icon is scaled into each cell's 70-pixel padding square.
     */
    public Rect circleIconRect;
    public Rect sharedIconRect;
    /**
     * Measured size captured when the list is built, used for the outer border and as the bottom
     * of the last row. Both stay 0 until then, so the border drawn before a build is empty.
     */
    public int viewWidth;
    public int viewHeight;

    public GridImageView(Context context) {
        this(context, null);
    }

    public GridImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Defaults to three rows, builds the three paints, and decodes both icon resources once so
     * onDraw only has to scale them.
     */
    public GridImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        layoutMode = 3;
        sourceBitmap = null;
        items = new ArrayList<>();


        linePaint = new Paint();
        linePaint.setStrokeWidth(3.0f);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        overlayPaint = new Paint();
        overlayPaint.setStrokeWidth(1.0f);
        overlayPaint.setTextSize(20.0f);
        overlayPaint.setColor(Color.WHITE);
        overlayPaint.setStyle(Paint.Style.STROKE);
        overlayPaint.setAlpha(200);
        textPaint = new Paint();
        textPaint.setTextSize(20.0F);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        circleIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_grid_round);
        sharedIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_camera_gallery_cam);
        circleIconRect = new Rect(0, 0, circleIcon.getWidth(), circleIcon.getHeight());
        sharedIconRect = new Rect(0, 0, sharedIcon.getWidth(), sharedIcon.getHeight());
    }



    @Override
    public void onDraw(Canvas canvas) {
        // The superclass draws any drawable set on the ImageView first, so the grid and cells are
        // painted over it.
        super.onDraw(canvas);
        // Without a bitmap, only the border and the grid lines below are drawn.
        if (sourceBitmap != null) {
            // Half the side of each icon square: paddingRect is 70 by 70 pixels centred on its
            // cell.
            int edge = 35;

            // The list is built only once. While it holds cells, a new sourceBitmap, layoutMode or
            // view size is not picked up until the list is cleared.
            if (items.size() == 0) {
                sourceHeight = sourceBitmap.getHeight();
                viewHeight = getMeasuredHeight();
                viewWidth = getMeasuredWidth();
                // Integer division. A 1000-pixel-wide bitmap gives cellSize 333, leaving a 1-pixel
                // column at the right that no cell copies.
                cellSize = sourceBitmap.getWidth() / 3;
                // A 1080-pixel-wide view gives cellWidth 360, so the first two rows end at 360 and
                // 720.
                cellWidth = getWidth() / 3;
                sourceRect = new Rect(0, 0, cellSize, cellSize);

                // mode 1
                if (layoutMode != 1) {
                    // mode 2
                    if (layoutMode != 2) {
                        // mode 3
                        if (layoutMode == 3) {
                            // Three-row layout, mirrored in both axes: the view cell at row r,
                            // column c takes the source cell at row 2 - r, column 2 - c. This
                            // first item, the view's top-left, copies the source's bottom-right
                            // cell, and postOrder counts down from 8 to 0.
                            ImageRegion item = new ImageRegion();
                            item.position = 0;
                            item.postOrder = 8;
                            // The source bottom row runs from 2 * cellSize to sourceHeight. With a
                            // 1000 by 1200 bitmap (cellSize 333), this strip is 333 by 534 and is
                            // squashed into the 333-pixel square bitmap below.
                            item.bounds = new Rect(cellSize * 2, cellSize * 2, cellSize * 3, sourceHeight);
                            item.contentRect = new Rect(cellWidth * 0, cellWidth * 0, cellWidth * 1, cellWidth * 1);
                            item.paddingRect = new Rect(item.contentRect.centerX() - edge, item.contentRect.centerY() - edge, item.contentRect.centerX() + edge, item.contentRect.centerY() + edge);
                            item.flipped = false;
                            // Each cell is copied into its own square bitmap that every draw
                            // reuses. drawBitmap scales bounds onto sourceRect, so a non-square
                            // strip is resized, not cropped.
                            Bitmap bitmap = Bitmap.createBitmap(cellSize, cellSize, Bitmap.Config.ARGB_8888);
                            Canvas canvas1 = new Canvas(bitmap);
                            canvas1.drawBitmap(sourceBitmap, item.bounds, sourceRect, linePaint);
                            item.sourceBitmap = bitmap;
                            items.add(item);
                            ImageRegion item1 = new ImageRegion();
                            item1.position = 1;
                            item1.postOrder = 7;
                            item1.bounds = new Rect(cellSize * 1, cellSize * 2, cellSize * 2, sourceHeight);
                            item1.contentRect = new Rect(cellWidth * 1, cellWidth * 0, cellWidth * 2, cellWidth * 1);
                            item1.paddingRect = new Rect(item1.contentRect.centerX() - edge, item1.contentRect.centerY() - edge, item1.contentRect.centerX() + edge, item1.contentRect.centerY() + edge);
                            item1.flipped = false;
                            Bitmap bitmap1 = Bitmap.createBitmap(cellSize, cellSize, Bitmap.Config.ARGB_8888);
                            Canvas canvas2 = new Canvas(bitmap1);
                            canvas2.drawBitmap(sourceBitmap, item1.bounds, sourceRect, linePaint);
                            item1.sourceBitmap = bitmap1;
                            items.add(item1);
                            ImageRegion item2 = new ImageRegion();
                            item2.position = 2;
                            item2.postOrder = 6;
                            item2.bounds = new Rect(cellSize * 0, cellSize * 2, cellSize * 1, sourceHeight);
                            item2.contentRect = new Rect(cellWidth * 2, cellWidth * 0, cellWidth * 3, cellWidth * 1);
                            item2.paddingRect = new Rect(item2.contentRect.centerX() - edge, item2.contentRect.centerY() - edge, item2.contentRect.centerX() + edge, item2.contentRect.centerY() + edge);
                            item2.flipped = false;
                            Bitmap bitmap2 = Bitmap.createBitmap(cellSize, cellSize, Bitmap.Config.ARGB_8888);
                            Canvas canvas3 = new Canvas(bitmap2);
                            canvas3.drawBitmap(sourceBitmap, item2.bounds, sourceRect, linePaint);
                            item2.sourceBitmap = bitmap2;
                            items.add(item2);
                            ImageRegion item3 = new ImageRegion();
                            item3.position = 3;
                            item3.postOrder = 5;
                            item3.bounds = new Rect(cellSize * 2, cellSize * 1, cellSize * 3, cellSize * 2);
                            item3.contentRect = new Rect(cellWidth * 0, cellWidth * 1, cellWidth * 1, cellWidth * 2);
                            item3.paddingRect = new Rect(item3.contentRect.centerX() - edge, item3.contentRect.centerY() - edge, item3.contentRect.centerX() + edge, item3.contentRect.centerY() + edge);
                            item3.flipped = false;
                            Bitmap bitmap3 = Bitmap.createBitmap(cellSize, cellSize, Bitmap.Config.ARGB_8888);
                            Canvas canvas4 = new Canvas(bitmap3);
                            canvas4.drawBitmap(sourceBitmap, item3.bounds, sourceRect, linePaint);
                            item3.sourceBitmap = bitmap3;
                            items.add(item3);
                            ImageRegion item4 = new ImageRegion();
                            item4.position = 4;
                            item4.postOrder = 4;
                            item4.bounds = new Rect(cellSize * 1, cellSize * 1, cellSize * 2, cellSize * 2);
                            item4.contentRect = new Rect(cellWidth * 1, cellWidth * 1, cellWidth * 2, cellWidth * 2);
                            item4.paddingRect = new Rect(item4.contentRect.centerX() - edge, item4.contentRect.centerY() - edge, item4.contentRect.centerX() + edge, item4.contentRect.centerY() + edge);
                            item4.flipped = false;
                            Bitmap bitmap4 = Bitmap.createBitmap(cellSize, cellSize, Bitmap.Config.ARGB_8888);
                            Canvas canvas5 = new Canvas(bitmap4);
                            canvas5.drawBitmap(sourceBitmap, item4.bounds, sourceRect, linePaint);
                            item4.sourceBitmap = bitmap4;
                            items.add(item4);
                            ImageRegion item5 = new ImageRegion();
                            item5.position = 5;
                            item5.postOrder = 3;
                            item5.bounds = new Rect(cellSize * 0, cellSize * 1, cellSize * 1, cellSize * 2);
                            item5.contentRect = new Rect(cellWidth * 2, cellWidth * 1, cellWidth * 3, cellWidth * 2);
                            item5.paddingRect = new Rect(item5.contentRect.centerX() - edge, item5.contentRect.centerY() - edge, item5.contentRect.centerX() + edge, item5.contentRect.centerY() + edge);
                            item5.flipped = false;
                            Bitmap bitmap5 = Bitmap.createBitmap(cellSize, cellSize, Bitmap.Config.ARGB_8888);
                            Canvas canvas6 = new Canvas(bitmap5);
                            canvas6.drawBitmap(sourceBitmap, item5.bounds, sourceRect, linePaint);
                            item5.sourceBitmap = bitmap5;
                            items.add(item5);
                            ImageRegion item6 = new ImageRegion();
                            item6.position = 6;
                            item6.postOrder = 2;
                            item6.bounds = new Rect(cellSize * 2, cellSize * 0, cellSize * 3, cellSize * 1);
                            // The last view row extends to viewHeight instead of 3 * cellWidth, so
                            // any view height beyond the square is filled by this row's cells.
                            item6.contentRect = new Rect(cellWidth * 0, cellWidth * 2, cellWidth * 1, viewHeight);
                            item6.paddingRect = new Rect(item6.contentRect.centerX() - edge, item6.contentRect.centerY() - edge, item6.contentRect.centerX() + edge, item6.contentRect.centerY() + edge);
                            item6.flipped = false;
                            Bitmap bitmap6 = Bitmap.createBitmap(cellSize, cellSize, Bitmap.Config.ARGB_8888);
                            Canvas canvas7 = new Canvas(bitmap6);
                            canvas7.drawBitmap(sourceBitmap, item6.bounds, sourceRect, linePaint);
                            item6.sourceBitmap = bitmap6;
                            items.add(item6);
                            ImageRegion item7 = new ImageRegion();
                            item7.position = 7;
                            item7.postOrder = 1;
                            item7.bounds = new Rect(cellSize * 1, cellSize * 0, cellSize * 2, cellSize * 1);
                            item7.contentRect = new Rect(cellWidth * 1, cellWidth * 2, cellWidth * 2, viewHeight);
                            item7.paddingRect = new Rect(item7.contentRect.centerX() - edge, item7.contentRect.centerY() - edge, item7.contentRect.centerX() + edge, item7.contentRect.centerY() + edge);
                            item7.flipped = false;
                            Bitmap bitmap7 = Bitmap.createBitmap(cellSize, cellSize, Bitmap.Config.ARGB_8888);
                            Canvas canvas8 = new Canvas(bitmap7);
                            canvas8.drawBitmap(sourceBitmap, item7.bounds, sourceRect, linePaint);
                            item7.sourceBitmap = bitmap7;
                            items.add(item7);
                            ImageRegion item8 = new ImageRegion();
                            item8.position = 8;
                            item8.postOrder = 0;
                            item8.bounds = new Rect(cellSize * 0, cellSize * 0, cellSize * 1, cellSize * 1);
                            item8.contentRect = new Rect(cellWidth * 2, cellWidth * 2, cellWidth * 3, viewHeight);
                            item8.paddingRect = new Rect(item8.contentRect.centerX() - edge, item8.contentRect.centerY() - edge, item8.contentRect.centerX() + edge, item8.contentRect.centerY() + edge);
                            item8.flipped = false;
                            Bitmap bitmap8 = Bitmap.createBitmap(cellSize, cellSize, Bitmap.Config.ARGB_8888);
                            Canvas canvas9 = new Canvas(bitmap8);
                            canvas9.drawBitmap(sourceBitmap, item8.bounds, sourceRect, linePaint);
                            item8.sourceBitmap = bitmap8;
                            items.add(item8);
                        }
                    } else {
                        // Two-row layout. View row 0 takes source row 1, which runs from cellSize
                        // to sourceHeight, and view row 1 takes source row 0; columns are reversed
                        // in both, and postOrder counts from 5 to 0.
                        ImageRegion item = new ImageRegion();
                        item.position = 0;
                        item.postOrder = 5;
                        item.bounds = new Rect(cellSize * 2, cellSize * 1, cellSize * 3, sourceHeight);
                        item.contentRect = new Rect(cellWidth * 0, cellWidth * 0, cellWidth * 1, cellWidth * 1);
                        item.paddingRect = new Rect(item.contentRect.centerX() - edge, item.contentRect.centerY() - edge, item.contentRect.centerX() + edge, item.contentRect.centerY() + edge);
                        item.flipped = false;
                        Bitmap bitmap0 = Bitmap.createBitmap(cellSize, cellSize, Bitmap.Config.ARGB_8888);
                        Canvas canvas0 = new Canvas(bitmap0);
                        canvas0.drawBitmap(sourceBitmap, item.bounds, sourceRect, linePaint);
                        item.sourceBitmap = bitmap0;
                        items.add(item);
                        ImageRegion item2 = new ImageRegion();
                        item2.position = 1;
                        item2.postOrder = 4;
                        item2.bounds = new Rect(cellSize * 1, cellSize * 1, cellSize * 2, sourceHeight);
                        item2.contentRect = new Rect(cellWidth * 1, cellWidth * 0, cellWidth * 2, cellWidth * 1);
                        item2.paddingRect = new Rect(item2.contentRect.centerX() - edge, item2.contentRect.centerY() - edge, item2.contentRect.centerX() + edge, item2.contentRect.centerY() + edge);
                        item2.flipped = false;
                        Bitmap bitmap = Bitmap.createBitmap(cellSize, cellSize, Bitmap.Config.ARGB_8888);
                        Canvas canvas1 = new Canvas(bitmap);
                        canvas1.drawBitmap(sourceBitmap, item2.bounds, sourceRect, linePaint);
                        item2.sourceBitmap = bitmap;
                        items.add(item2);
                        ImageRegion item3 = new ImageRegion();
                        item3.position = 2;
                        item3.postOrder = 3;
                        item3.bounds = new Rect(cellSize * 0, cellSize * 1, cellSize * 1, sourceHeight);
                        item3.contentRect = new Rect(cellWidth * 2, cellWidth * 0, cellWidth * 3, cellWidth * 1);
                        item3.paddingRect = new Rect(item3.contentRect.centerX() - edge, item3.contentRect.centerY() - edge, item3.contentRect.centerX() + edge, item3.contentRect.centerY() + edge);
                        item3.flipped = false;
                        Bitmap bitmap1 = Bitmap.createBitmap(cellSize, cellSize, Bitmap.Config.ARGB_8888);
                        Canvas canvas2 = new Canvas(bitmap1);
                        canvas2.drawBitmap(sourceBitmap, item3.bounds, sourceRect, linePaint);
                        item3.sourceBitmap = bitmap1;
                        items.add(item3);
                        ImageRegion item4 = new ImageRegion();
                        item4.position = 3;
                        item4.postOrder = 2;
                        item4.bounds = new Rect(cellSize * 2, cellSize * 0, cellSize * 3, cellSize * 1);
                        item4.contentRect = new Rect(cellWidth * 0, cellWidth * 1, cellWidth * 1, viewHeight);
                        item4.paddingRect = new Rect(item4.contentRect.centerX() - edge, item4.contentRect.centerY() - edge, item4.contentRect.centerX() + edge, item4.contentRect.centerY() + edge);
                        item4.flipped = false;
                        Bitmap bitmap2 = Bitmap.createBitmap(cellSize, cellSize, Bitmap.Config.ARGB_8888);
                        Canvas canvas3 = new Canvas(bitmap2);
                        canvas3.drawBitmap(sourceBitmap, item4.bounds, sourceRect, linePaint);
                        item4.sourceBitmap = bitmap2;
                        items.add(item4);
                        ImageRegion item5 = new ImageRegion();
                        item5.position = 4;
                        item5.postOrder = 1;
                        item5.bounds = new Rect(cellSize * 1, cellSize * 0, cellSize * 2, cellSize * 1);
                        item5.contentRect = new Rect(cellWidth * 1, cellWidth * 1, cellWidth * 2, viewHeight);
                        item5.paddingRect = new Rect(item5.contentRect.centerX() - edge, item5.contentRect.centerY() - edge, item5.contentRect.centerX() + edge, item5.contentRect.centerY() + edge);
                        item5.flipped = false;
                        Bitmap bitmap3 = Bitmap.createBitmap(cellSize, cellSize, Bitmap.Config.ARGB_8888);
                        Canvas canvas4 = new Canvas(bitmap3);
                        canvas4.drawBitmap(sourceBitmap, item5.bounds, sourceRect, linePaint);
                        item5.sourceBitmap = bitmap3;
                        items.add(item5);
                        ImageRegion item6 = new ImageRegion();
                        item6.position = 5;
                        item6.postOrder = 0;
                        item6.bounds = new Rect(cellSize * 0, cellSize * 0, cellSize * 1, cellSize * 1);
                        item6.contentRect = new Rect(cellWidth * 2, cellWidth * 1, cellWidth * 3, viewHeight);
                        item6.paddingRect = new Rect(item6.contentRect.centerX() - edge, item6.contentRect.centerY() - edge, item6.contentRect.centerX() + edge, item6.contentRect.centerY() + edge);
                        item6.flipped = false;
                        Bitmap bitmap4 = Bitmap.createBitmap(cellSize, cellSize, Bitmap.Config.ARGB_8888);
                        Canvas canvas5 = new Canvas(bitmap4);
                        canvas5.drawBitmap(sourceBitmap, item6.bounds, sourceRect, linePaint);
                        item6.sourceBitmap = bitmap4;
                        items.add(item6);
                    }
                } else {
                    // One-row layout. Column j shows source column 2 - j over the full source
                    // height, squeezed into a square bitmap and then stretched to the full view
                    // height. For example, j = 0 copies x from 2 * cellSize to 3 * cellSize.
                    for (int j = 0; j <= 2; j++) {
                        ImageRegion item = new ImageRegion();
                        item.position = j;
                        item.postOrder = 2 - j;
                        item.bounds = new Rect(cellSize * (2 - j), cellSize * 0, cellSize * (3 - j), sourceHeight);
                        item.contentRect = new Rect(cellWidth * j, 0, cellWidth * (j + 1), viewHeight);
                        item.paddingRect = new Rect(item.contentRect.centerX() - edge, item.contentRect.centerY() - edge, item.contentRect.centerX() + edge, item.contentRect.centerY() + edge);
                        item.flipped = false;
                        Bitmap bitmap = Bitmap.createBitmap(cellSize, cellSize, Bitmap.Config.ARGB_8888);
                        Canvas canvas0 = new Canvas(bitmap);
                        canvas0.drawBitmap(sourceBitmap, item.bounds, sourceRect, linePaint);
                        item.sourceBitmap = bitmap;
                        items.add(item);
                    }
                }
            }

            // Draws every cell from its cached bitmap. Shared cells get the shared icon; the
            // others get the circle icon and a number.
            for (int i = 0; i < items.size(); i++) {
                Bitmap bitmap = items.get(i).sourceBitmap;
                canvas.drawBitmap(bitmap, sourceRect, items.get(i).contentRect, linePaint);
                if (items.get(i).flipped) {
                    canvas.drawBitmap(sharedIcon, sharedIconRect, items.get(i).paddingRect, overlayPaint);
                } else {
                    canvas.drawBitmap(circleIcon, circleIconRect, items.get(i).paddingRect, overlayPaint);
                    // Baseline for vertical centring. Ascent is negative and larger in size than
                    // descent, so subtracting half their sum puts the baseline below the cell's
                    // middle by about half the text height. The cell height is halved with integer
                    // division before the float part is applied, and the result is truncated to
                    // int.
                    int centerY = items.get(i).contentRect.top + (int) ((items.get(i).contentRect.height() / 2) - (textPaint.descent() + textPaint.ascent()) / 2);
                    // The label is the list index plus one, so numbers run from 1 up to the cell
                    // count in view order, not by postOrder.
                    canvas.drawText(String.valueOf(i + 1), items.get(i).contentRect.exactCenterX(), centerY, textPaint);
                }
            }
        }
        // The outer border is drawn even without a bitmap, using the size captured at build time.
        canvas.drawRect(0, 0, viewWidth, viewHeight, linePaint);

        // Mode 3 gets two vertical and two horizontal interior lines, mode 2 gets two vertical
        // lines and one horizontal line, and mode 1 gets none. Lines sit at multiples of cellWidth
        // and end at getWidth(), so vertical lines cover a square even in a taller view.
        if (layoutMode != 2) {
            if (layoutMode == 3) {
                canvas.drawLine(cellWidth, 0, cellWidth, getWidth(), linePaint);
                canvas.drawLine(cellWidth * 2, 0, cellWidth * 2, getWidth(), linePaint);
                canvas.drawLine(0, cellWidth, getWidth(), cellWidth, linePaint);
                canvas.drawLine(0, cellWidth * 2, getWidth(), cellWidth * 2, linePaint);
            }
        } else {
            canvas.drawLine(cellWidth, 0, cellWidth, getWidth(), linePaint);
            canvas.drawLine(cellWidth * 2, 0, cellWidth * 2, getWidth(), linePaint);
            canvas.drawLine(0, cellWidth, getWidth(), cellWidth, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Logs every touch action before any filtering.
        Log.d("Hello Android", "Got a touch event: " + event.getAction());
        // A selection happens once per tap, on release.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Checks each cell in list order. Rect.contains includes the left and top edges but
            // excludes the right and bottom, and the cells do not overlap, so a tap on a shared
            // edge matches only one cell.
            int i = 0;
            for (; ; ) {
                if (i >= items.size()) {
                    break;
                }
                // Touch coordinates are truncated to int before the test.
                if (items.get(i).contentRect.contains((int) event.getX(), (int) event.getY())) {
                    // a cell can only be selected once the one before it has been shared
                    if (i == 0) {
                        // The tag carries the list index as a string, the same index that
                        // setItemShared takes.
                        UiEvent uiEvent = new UiEvent(UiEvent.UiAction.GRID_SELECTED);
                        uiEvent.tag = String.valueOf(i);
                        AppUtils.post(uiEvent);
                    } else if (items.get(i - 1).flipped) {
                        UiEvent uiEvent = new UiEvent(UiEvent.UiAction.GRID_SELECTED);
                        uiEvent.tag = String.valueOf(i);
                        AppUtils.post(uiEvent);
                    }
                }
                i++;
            }
        }
        // Returns true for every action, including ACTION_DOWN, which makes the view receive the
        // later ACTION_UP; touches are therefore never left to the parent.
        return true;
    }

    /**
     * Marks the cell at a list index as shared and redraws. This swaps its number for the shared
     * icon and lets the next cell accept taps. It throws IndexOutOfBoundsException for an index
     * outside the list, including any call before the list is built.
     */
    public void setItemShared(int position) {
        items.get(position).flipped = true;
        invalidate();
    }
}

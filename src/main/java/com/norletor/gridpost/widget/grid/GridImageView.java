/*
 * Draws a crop grid of image cells, each with its bitmap, a round icon and a one-based order
 * label, and reports which cell a tap lands in. Each touch stores its coordinates. A down then
 * runs updateSelectedIndex, which posts the index of the first cell whose content rect holds the
 * point, and asks for a redraw. Every constructor sets up the paints and the icon through
 * initPaints.
 */
package com.norletor.gridpost.widget.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.norletor.gridpost.R;

import app.media.ImageRegion;
import app.palette.CropGridView;
import app.util.helper.AppUtils;

public class GridImageView extends CropGridView {
        public Paint   overlayPaint;
        public Paint   textPaint;
        public Bitmap  iconBitmap;

        public GridImageView(Context context) {
                super(context);
                initPaints();
        }

        public GridImageView(Context context, AttributeSet attrs) {
                super(context, attrs);
                initPaints();
        }

        public GridImageView(Context context, AttributeSet attrs, int defStyleAttr) {
                super(context, attrs, defStyleAttr);
                initPaints();
        }

        @Override
        public void updateSelectedIndex() {
                // Cells are scanned in list order and only the first match posts; nothing posts
                // when no cell holds the point, and selectedIndex is not changed here.
                for (int i = 0; i < gridItems.size(); i++) {
                        Rect contentRect = gridItems.get(i).contentRect;
                        if (isPointInRect(touchX, touchY, contentRect)) {
                                AppUtils.postProgress(1005, i);
                                break;
                        }
                }
        }

        /**
         * Being final, each constructor runs this exact setup.
         */
        public final void initPaints() {
                overlayPaint = new Paint();
                overlayPaint.setStrokeWidth(1);
                overlayPaint.setTextSize(20);
                overlayPaint.setColor(Color.WHITE);
                overlayPaint.setStyle(Paint.Style.STROKE);
                overlayPaint.setAlpha(200);

                textPaint = new Paint();
                textPaint.setTextSize(20);
                textPaint.setColor(Color.WHITE);
                textPaint.setTextAlign(Paint.Align.CENTER);

                // Decoded once per view and scaled into each cell's paddingRect on every draw.
                iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_grid_round);
        }



        @Override
        public void onDraw(Canvas canvas) {
                // A zero aspect height means the grid has no size yet, so nothing is drawn.
                if (getAspectRatioHeight() == 0) {
                        return;
                }
                canvas.drawRect(cropRect, borderPaint);
                for (int i = 0; i < gridItems.size(); i++) {
                        ImageRegion gridItem = gridItems.get(i);
                        // A debuggable build draws the plain source bitmap. Otherwise
                        // showWatermark decides which bitmap is drawn.
                        if (AppUtils.isDebugMode()) {
                                canvas.drawBitmap(gridItem.sourceBitmap, null, gridItem.contentRect, null);
                        } else {
                                canvas.drawBitmap(showWatermark ? gridItem.getBitmap()
                                                : gridItem.sourceBitmap, null, gridItem.contentRect,
                                                null);
                        }
                        // The extra icon goes into cornerPoints[1] only for cells whose text is
                        // non-empty.
                        if (!gridItem.isTextEmpty()) {
                                canvas.drawBitmap(getIconPlayBmp(), null, gridItem.cornerPoints[1], null);
                        }
                        canvas.drawBitmap(iconBitmap, null, gridItems.get(i).paddingRect, null);
                        // Subtracting half of descent plus ascent (ascent is negative) puts the
                        // text's middle on the rect's middle, e.g. ascent -15 and descent 5 put
                        // the baseline 5 px below center.
                        int baseLine = gridItems.get(i).contentRect.top
                                        + (int) (gridItems.get(i).contentRect.height() / 2
                                                        - (textPaint.descent() + textPaint.ascent()) / 2);
                        // Labels are one-based, built from postOrder plus 1.
                        canvas.drawText(String.valueOf(gridItems.get(i).postOrder + 1),
                                        gridItems.get(i).contentRect.exactCenterX(), baseLine,
                                        textPaint);
                }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
                // Stored before the clickable check, so updateSelectedIndex always reads the
                // latest position.
                this.touchX = (int) event.getX();
                this.touchY = (int) event.getY();
                if (!clickable) {
                        return true;
                }
                // getAction is not masked, so only the first finger's down selects; every other
                // action is consumed with no effect.
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                        if (getAspectRatioHeight() == 0) {
                                return true;
                        }
                        updateSelectedIndex();
                        invalidate();
                }
                return true;
        }
}

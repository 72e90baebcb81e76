/*
 * Shows a grid of video cells whose tap areas depend on whether a cell's text is empty. layoutGrid
 * lays out the cells through CropGridView and then cuts each one into thirds. updateSelectedIndex
 * tests a tap against the selected cell's areas in a fixed order, posts an event code with the
 * index and cell for the first hit, and falls back to CropGridView's selection when nothing
 * matches. Clearing a cell posts a MediaEvent with a File built from its text and then empties the
 * text, which puts the cell back on the empty layout. Every draw posts the selected index.
 */
package com.norletor.gridpost.widget.grid;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.norletor.gridpost.R;

import app.event.MediaEvent;
import app.media.ImageRegion;
import app.palette.CropGridView;
import app.util.helper.AppUtils;

import java.io.File;


public class GridVideoView extends CropGridView {
        public Paint       fillPaint;

        public GridVideoView(Context context) {
                super(context);
                initResources(context);
        }

        public GridVideoView(Context context, AttributeSet attrs) {
                super(context, attrs);
                initResources(context);
        }

        public GridVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
                super(context, attrs, defStyleAttr);
                initResources(context);
        }

        public void initResources(Context context) {
                fillPaint = new Paint();
                fillPaint.setColor(Color.parseColor("#a1000000"));
                fillPaint.setStyle(Paint.Style.FILL);

                BitmapFactory.decodeResource(context.getResources(), R.drawable.picture_);
                BitmapFactory.decodeResource(context.getResources(), R.drawable.video_);
                BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_del);
                BitmapFactory.decodeResource(context.getResources(), R.drawable.play_);
        }

        /**
         * -1 means no selection and gives null; any other value must be a valid index into
         * gridItems.
         */
        public ImageRegion getSelectedGridItem() {
                return selectedIndex > -1 ? gridItems.get(selectedIndex) : null;
        }

        public int getSelectedIndex() {
                return selectedIndex;
        }

        /**
         * Needs a selection: selectedIndex must be a valid index into gridItems when this runs.
         */
        public void setGridItemIntoItems(ImageRegion item) {
                gridItems.set(selectedIndex, item);
        }

        /**
         * Lays out the cells, then each cell's tap areas (read by updateSelectedIndex) in thirds of
         * the cell: empty, the middle third is album (left half) and record (right half); with a
         * video, album, record and clear are the top-left, top-right and bottom-right thirds and
         * play the middle third, where CropGridView draws the play icon.
         */
        @Override
        public void layoutGrid() {
                super.layoutGrid();
                for (ImageRegion item : gridItems) {
                        Rect b = item.bounds;
                        // E.g. 300x300 bounds at the origin give w = h = 100, so anchorRect is
                        // (100,100,150,200), endRect (150,100,200,200), startRect (0,0,100,100),
                        // innerRect (200,0,300,100), fillRect (200,200,300,300) and outerRect
                        // (100,100,200,200).
                        float w = b.width() / 3f, h = b.height() / 3f;
                        item.anchorRect.set(b.left + w, b.top + h, b.exactCenterX(), b.bottom - h);
                        item.endRect.set(b.exactCenterX(), b.top + h, b.right - w, b.bottom - h);
                        item.startRect.set(b.left, b.top, b.left + w, b.top + h);
                        item.innerRect.set(b.right - w, b.top, b.right, b.top + h);
                        item.fillRect.set(b.right - w, b.bottom - h, b.right, b.bottom);
                        item.outerRect.set(b.left + w, b.top + h, b.right - w, b.bottom - h);
                }
        }

        @Override
        public void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                // Posted after every draw, even when the selection is unchanged, with -1 when
                // nothing is selected.
                AppUtils.postProgress(2004, selectedIndex);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
                // CropGridView handles the touch; this view always consumes it.
                super.onTouchEvent(event);
                return true;
        }

        @Override
        public void updateSelectedIndex() {
                // With no selection the tap goes straight to CropGridView's handling.
                if (selectedIndex != -1) {
                        ImageRegion selectedItem = gridItems.get(selectedIndex);
                        boolean handled = false;
                        // First hit wins, tested in order: code 1001, 1002, clear, then 1004; an
                        // empty cell uses the two halves of the middle third, and a cell with text
                        // uses the top corners.
                        if (isPointInRectF(touchX, touchY,
                                        selectedItem.isTextEmpty() ? selectedItem.anchorRect
                                                        : selectedItem.startRect)) {
                                AppUtils.postEvent(1001, selectedIndex,
                                                selectedItem);
                                handled = true;
                        }
                        if (handled) {
                                return;
                        }
                        selectedItem = gridItems.get(selectedIndex);
                        if (isPointInRectF(touchX, touchY,
                                        selectedItem.isTextEmpty() ? selectedItem.endRect
                                                        : selectedItem.innerRect)) {
                                AppUtils.postEvent(1002, selectedIndex,
                                                selectedItem);
                                handled = true;
                        }

                        if (handled) {
                                return;
                        }

                        /**点击填充区域，清空数据*/
                        selectedItem = gridItems.get(selectedIndex);
                        // The bottom-right third is tested whatever the text holds; emptying the
                        // text switches later taps to the empty layout, and invalidate redraws the
                        // cell.
                        if (isPointInRectF(touchX, touchY, selectedItem.fillRect)) {
                                File deleteFile = new File(selectedItem.text);
                                AppUtils.post(new MediaEvent(1003, deleteFile));
                                selectedItem.text = "";
                                gridItems.set(selectedIndex, selectedItem);
                                invalidate();
                                handled = true;
                        }

                        if (handled) {
                                return;
                        }

                        // For a cell with text this is the middle third; for an empty cell the two
                        // halves tested above already span it.
                        if (isPointInRectF(touchX, touchY,
                                        gridItems.get(selectedIndex).outerRect)) {
                                AppUtils.postEvent(1004, selectedIndex,
                                                gridItems.get(selectedIndex));
                                handled = true;
                        }
                        if (handled) {
                                return;
                        }

                }
                // Reached only when no area of the selected cell was hit, or when nothing is
                // selected.
                super.updateSelectedIndex();
        }
}

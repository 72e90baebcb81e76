/*
 * Shows a bitmap split into an aspectRatioWidth by aspectRatioHeight grid of cells inside a padded
 * crop area, lets the user select a cell by tapping, and can stamp a watermark on the last cell.
 * On the first size change onSizeChanged sets up the paints and calls layoutGrid. layoutGrid fits
 * cropRect into the view and sizes the on-screen cells; while the region list taken from
 * PaletteSource is empty, it also cuts the bitmap into one ImageRegion per cell in row-major
 * order. onDraw and updateSelectedIndex then work from those regions' bounds, and getCellBitmap
 * crops a full-resolution cell from the source bitmap on demand. setBitmap must be called before
 * the first layout, because layoutGrid reads the bitmap's size.
 */
package app.palette;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.storage.AppConfig;
import app.media.ImageRegion;

import com.norletor.gridpost.R;

import app.util.helper.AppUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class CropGridView extends View {

    /**
     * Decides whether the last cell is drawn and exported with the watermark; the two-argument
     * constructor sets it from the ads-removed flag in AppConfig.
     */
    public boolean showWatermark = true;
    public Bitmap bitmap;

    /**
     * Regions in row-major order, with list index equal to ImageRegion.position; layoutGrid fills
     * it only while it is empty, so regions already in the list keep their old bounds across later
     * layouts.
     */
    public List<ImageRegion> gridItems = null;

    public int aspectRatioWidth = 3;

    public int aspectRatioHeight = 3;

    /**
     * Grid height over grid width, used by layoutGrid to fit cropRect; setAspectRatioHeight
     * recomputes it as rows over columns, so 4 rows by 3 columns gives about 1.333.
     */
    public float aspectRatio = ((aspectRatioWidth * 1.0f) / aspectRatioWidth) * 1.0f;

    /**
     * On-screen size of one cell in pixels, recomputed on every layoutGrid call.
     */
    public Point gridSize;
    /**
     * Gap in pixels, both around cropRect and between neighbouring cells.
     */
    public int padding = 5;
    /**
     * Index into gridItems of the tapped cell, or -1 when the last tap hit no cell.
     */
    public int selectedIndex = -1;

    public Rect cropRect = new Rect();
    /**
     * destination rect for one cell-sized bitmap
     */
    public Rect dstRect = new Rect();
    /**
     * Size of one cell in source bitmap pixels; a 900 by 600 bitmap in a 3 by 3 grid gives 300 by
     * 200.
     */
    public Point cellSize;
    public Paint borderPaint = new Paint();
    public Paint highlightPaint = new Paint();
    public Paint linePaint = new Paint();
    /**
     * Position of the latest touch event of any action, read by updateSelectedIndex.
     */
    public int touchX;
    public int touchY;
    public int drawIndex = 0;
    /**
     * Lets onSizeChanged set up the paints and lay out the grid only on the first size change.
     */
    public boolean firstLayout = true;

    /**
     * With clicks off, onTouchEvent still consumes events and records the touch point but no
     * longer changes the selection.
     */
    public void setClick(boolean click) {
        this.clickable = click;
    }

    public boolean clickable = true;

    public List<Rect> presetRects = new ArrayList<Rect>();
    public Bitmap iconPlayBmp;
    public Bitmap watermarkBmp;

    public Bitmap getIconPlayBmp() {
        return iconPlayBmp;
    }

    public void setIconPlayBmp(Bitmap iconPlayBmp) {
        this.iconPlayBmp = iconPlayBmp;
    }

    public void setShowWatermark(boolean showWatermark) {
        this.showWatermark = showWatermark;
        invalidate();
    }

    public Bitmap getWatermarkBmp() {
        return watermarkBmp;
    }

    public void setWatermarkBmp(Bitmap watermarkBmp) {
        this.watermarkBmp = watermarkBmp;
    }

    public CropGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor decodes the bitmaps, fetches the shared region list and sets the
        // watermark flag; the other two leave gridItems null.
        iconPlayBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.plays);
        watermarkBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_watermark);
        // Shares the region list held by PaletteSource, so the regions layoutGrid adds go into
        // that shared list.
        gridItems = PaletteSource.getInstance().regions;
        Log.e("dev", "initial gridItems size: " + gridItems.size());
        showWatermark = !AppConfig.getInstance().isAdsRemoved();
    }

    public CropGridView(Context context) {
        super(context);
    }

    public CropGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getAspectRatioWidth() {
        return aspectRatioWidth;
    }

    public void setAspectRatioWidth(int aspectRatioWidth) {
        this.aspectRatioWidth = aspectRatioWidth;
    }

    public int getAspectRatioHeight() {
        return aspectRatioHeight;
    }

    /**
     * Unlike setAspectRatioWidth, this recomputes aspectRatio and re-runs layoutGrid, so set the
     * width first and the height second.
     */
    public void setAspectRatioHeight(int aspectRatioHeight) {
        this.aspectRatioHeight = aspectRatioHeight;
        aspectRatio = ((aspectRatioHeight * 1.0f) / aspectRatioWidth) * 1.0f;
        layoutGrid();
        invalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Later size changes are ignored, so cropRect and the cell bounds keep their first-layout
        // values until setAspectRatioHeight lays out again.
        if (!firstLayout) return;
        firstLayout = false;

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);

        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(5);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.RED);

        layoutGrid();
    }

    /**
     * Cells are placed gridSize apart plus one padding for each earlier row or column. With
     * cropRect.left 5, gridSize.x 353 and padding 5, column 2 starts at 5 + 706 + 10 = 721.
     * gridSize must already be set by layoutGrid.
     */
    public Rect getCellRect(int row, int column) {
        int startX = cropRect.left + gridSize.x * column + padding * column;
        int startY = cropRect.top + gridSize.y * row + padding * row;
        return new Rect(startX, startY, startX + gridSize.x, startY + gridSize.y);
    }

    public void layoutGrid() {
        int gridOffset, sidePad, spadding = padding;

        // If a full-width grid would be taller than the view, the grid is fitted to the height and
        // centred horizontally; otherwise it spans the width and is centred vertically.
        if ((int) (getWidth() * aspectRatio) > getHeight()) {
            // Here gridOffset is the grid width at full height: a 1080 by 800 view with ratio 1
            // gives 800, sidePad 140 and cropRect (140, 5, 940, 795).
            gridOffset = (int) (getHeight() / aspectRatio);
            sidePad = (getWidth() - gridOffset) / 2;
            cropRect.set(sidePad, spadding, getWidth() - sidePad, getHeight() - spadding);
        } else {
            // Here gridOffset is the vertical margin: a 1080 by 1500 view with a 3 by 3 grid gives
            // (1500 - 1080) / 2 = 210 and cropRect (5, 215, 1075, 1285).
            gridOffset = (getHeight() - (int) (getWidth() * aspectRatio)) / 2;
            cropRect.set(spadding, gridOffset + spadding, getWidth() - spadding, (getWidth() / aspectRatioWidth) * aspectRatioHeight + gridOffset - spadding);
        }

        gridSize = new Point();
        // The gaps between cells are subtracted before dividing; for the 1070-wide crop above,
        // (1070 - 5 * 2) / 3 = 353.
        gridSize.x = (cropRect.right - cropRect.left - spadding * (aspectRatioWidth - 1)) / aspectRatioWidth;
        gridSize.y = (cropRect.bottom - cropRect.top - spadding * (aspectRatioHeight - 1)) / aspectRatioHeight;

        // Needs bitmap to be set; integer division drops any leftover pixels at the right and
        // bottom edges of the bitmap.
        cellSize = new Point(bitmap.getWidth() / aspectRatioWidth, bitmap.getHeight() / aspectRatioHeight);
        dstRect = new Rect(0, 0, cellSize.x, cellSize.y);
        Log.e("dev", "mCropRect: " + cropRect);
        Log.e("dev", "gridSize: " + gridSize);

        // Regions are built only once the view has a width and while the list is empty.
        if (gridItems.size() == 0 && getWidth() != 0) {

            // Six adjacent rectangles on one shared row, each dx wide, spanning x from 0 to 6 * dx
            // = 702; the list is not cleared first.
            int top = 538;
            int bottom = 646;
            int dx = 117;
            presetRects.add(new Rect(0, top, 0 + dx, bottom));
            presetRects.add(new Rect(0 + dx, top, 0 + 2 * dx, bottom));
            presetRects.add(new Rect(0 + 2 * dx, top, 0 + 3 * dx, bottom));
            presetRects.add(new Rect(0 + 3 * dx, top, 0 + 4 * dx, bottom));
            presetRects.add(new Rect(0 + 4 * dx, top, 0 + 5 * dx, bottom));
            presetRects.add(new Rect(0 + 5 * dx, top, 0 + 6 * dx, bottom));

            // drawIndex counts cells in row-major order, so with 3 columns the cell at row 1,
            // column 2 gets position 5.
            drawIndex = 0;
            for (int i = 0; i < aspectRatioHeight; ++i) {
                for (int j = 0; j < aspectRatioWidth; ++j) {
                    ImageRegion gridItem = new ImageRegion();
                    gridItem.position = drawIndex;
                    // postOrder counts backwards. For a 3 by 3 grid, cell 0 gets 8 and cell 8 gets
                    // 0.
                    gridItem.postOrder = (aspectRatioWidth * aspectRatioHeight - 1) - drawIndex;
                    gridItem.bounds = getCellRect(i, j);
                    // cell mirrored through the grid centre
                    gridItem.contentRect = getCellRect(aspectRatioHeight - 1 - i, aspectRatioWidth - 1 - j);
                    // Both rectangles are the middle third of their cell; a 353-pixel cell gives
                    // an inner square from 117 to 236 pixels into it. onDraw draws the play icon
                    // into the first one.
                    gridItem.cornerPoints = new RectF[]{
                            new RectF(gridItem.bounds.left + gridSize.x / 3, gridItem.bounds.top + gridSize.y / 3, gridItem.bounds.right - gridSize.x / 3, gridItem.bounds.bottom - gridSize.y / 3),
                            new RectF(gridItem.contentRect.left + gridSize.x / 3, gridItem.contentRect.top + gridSize.y / 3, gridItem.contentRect.right - gridSize.x / 3, gridItem.contentRect.bottom - gridSize.y / 3)};
                    // A 70 by 70 pixel square centred on the mirrored cell.
                    gridItem.paddingRect = new Rect(gridItem.contentRect.centerX() - 35, gridItem.contentRect.centerY() - 35, gridItem.contentRect.centerX() + 35, gridItem.contentRect.centerY() + 35);

                    gridItem.flipped = false;
                    // Each region gets its own copy of its bitmap cell, while clipRect keeps the
                    // source coordinates so getCellBitmap can crop at full resolution later.
                    Bitmap cropBitmap = Bitmap.createBitmap(cellSize.x, cellSize.y, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(cropBitmap);
                    // Source cell in bitmap pixels; row 1, column 2 of 300 by 200 cells is (600,
                    // 200, 900, 400).
                    Rect cellSrcRect = new Rect(cellSize.x * (j), cellSize.y * (i), cellSize.x * (j + 1), cellSize.y * (i + 1));
                    // clip bitmap
                    canvas.drawBitmap(bitmap, cellSrcRect, dstRect, null);
                    gridItem.clipRect = cellSrcRect;
                    gridItem.sourceBitmap = cropBitmap;

                    // i + 1 is at most the row count and j + 1 at most the column count, so the
                    // product equals their product only for the bottom-right cell, which alone
                    // gets a watermarked result bitmap.
                    if ((j + 1) * (i + 1) == aspectRatioHeight * aspectRatioWidth) {
                        Bitmap composeBitmap = Bitmap.createBitmap(cellSize.x, cellSize.y, Bitmap.Config.ARGB_8888);
                        Canvas composeCanvas = new Canvas(composeBitmap);
                        // clip bitmap
                        composeCanvas.drawBitmap(bitmap, new Rect(cellSize.x * (j), cellSize.y * (i), cellSize.x * (j + 1), cellSize.y * (i + 1)), dstRect, null);
                        // The watermark covers the bottom third of the cell: rows 200 to 300 of a
                        // 300-pixel-high cell.
                        composeCanvas.drawBitmap(watermarkBmp, null, new Rect(0, cellSize.y / 3 * 2, cellSize.x, cellSize.y), null);
                        gridItem.resultBitmap = composeBitmap;
                    }

                    gridItems.add(gridItem);
                    drawIndex++;
                }
            }
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        // With zero rows there is no layout to draw.
        if (aspectRatioHeight == 0) {
            return;
        }
        canvas.drawRect(cropRect, borderPaint);
        for (int i = 0; i < gridItems.size(); i++) {
            ImageRegion gridItem = gridItems.get(i);
            // In debug mode the watermark setting is ignored and the plain cell copy is drawn.
            if (AppUtils.isDebugMode()) {
                canvas.drawBitmap(gridItem.sourceBitmap, null, gridItem.bounds, null);
            } else {
                // The region's own getBitmap is used only when the watermark is on; otherwise
                // every cell shows its plain copy.
                Bitmap bmp = showWatermark ? gridItem.getBitmap() : gridItem.sourceBitmap;
                canvas.drawBitmap(bmp, null, gridItem.bounds, null);
            }
            if (selectedIndex == i) {
                // Diagonal blue-red-blue gradient from the cell's top-left corner to its
                // bottom-right corner, rebuilt on every draw.
                LinearGradient linearGradient = new LinearGradient(gridItem.bounds.left, gridItem.bounds.top, gridItem.bounds.right, gridItem.bounds.bottom, new int[]{Color.BLUE, Color.RED, Color.BLUE}, null, Shader.TileMode.CLAMP);
                highlightPaint.setShader(linearGradient);
                canvas.drawRect(gridItem.bounds, highlightPaint);
            }

            // The play icon marks regions whose isTextEmpty returns false, and is drawn into the
            // middle third of the cell.
            if (!gridItem.isTextEmpty()) {
                canvas.drawBitmap(iconPlayBmp, new Rect(0, 0, iconPlayBmp.getWidth(), iconPlayBmp.getHeight()), gridItem.cornerPoints[0], null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch position is stored for every event, even with clicks off, before
        // updateSelectedIndex reads it.
        touchX = (int) event.getX();
        touchY = (int) event.getY();
        // Only ACTION_DOWN changes the selection; returning true for every event keeps the
        // following move and up events coming to this view.
        if (clickable && event.getAction() == MotionEvent.ACTION_DOWN) {
            if (aspectRatioHeight == 0) {
                return true;
            }
            updateSelectedIndex();
            invalidate();
        }
        return true;
    }

    /**
     * Takes the first region whose bounds contain the touch point. When the selection changes it
     * posts progress code 1005 with the previously selected index, which may be -1. A miss on
     * every region leaves selectedIndex at -1.
     */
    public void updateSelectedIndex() {
        int previousIndex = selectedIndex;
        for (int i = 0; i < gridItems.size(); i++) {
            ImageRegion gridItem = gridItems.get(i);
            if (isPointInRect(touchX, touchY, gridItem.bounds)) {
                if (previousIndex != i) {
                    AppUtils.postProgress(1005, previousIndex);
                }
                selectedIndex = i;
                break;
            } else {
                selectedIndex = -1;
            }
        }
    }

    public boolean isPointInRectF(int x, int y, RectF bounds) {
        return x >= bounds.left && x <= bounds.right && y >= bounds.top && y <= bounds.bottom;
    }

    public boolean isPointInRect(int x, int y, Rect bounds) {
        // Inclusive on all four edges, unlike Rect.contains, so a touch exactly on a cell's right
        // or bottom edge still selects it.
        return x >= bounds.left && x <= bounds.right && y >= bounds.top && y <= bounds.bottom;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Crops the region's clipRect from the full source bitmap instead of using the stored cell
     * copy; offset must be a valid index into gridItems. When the watermark is on, only the last
     * index gets it, over the bottom third.
     */
    public Bitmap getCellBitmap(int offset) {
        Bitmap bitmap = Bitmap.createBitmap(getBitmap(), gridItems.get(offset).clipRect.left, gridItems.get(offset).clipRect.top, gridItems.get(offset).clipRect.width(), gridItems.get(offset).clipRect.height());
        if (showWatermark) {
            if (offset == gridItems.size() - 1) {
                Canvas canvas = new Canvas(bitmap);
                RectF rectF = new RectF(0, bitmap.getHeight() / 3 * 2, bitmap.getWidth(), bitmap.getHeight());
                canvas.drawBitmap(getWatermarkBmp(), null, rectF, null);
            }
        }
        return bitmap;
    }

    public List<ImageRegion> getGridItems() {
        return gridItems;
    }

    public void setGridItems(List<ImageRegion> gridItems) {
        this.gridItems = gridItems;
    }
}

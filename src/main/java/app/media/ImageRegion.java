/*
 * Holds the mutable layout and image state for one region: text, ordering ints, integer rects,
 * float rects for drawn and tapped areas, and a source and a processed bitmap. Callers read and
 * write the public fields directly. getBitmap chooses between the two bitmaps.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

public class ImageRegion {
    public String text;
    /**
     * position and postOrder both start at 0 until a caller assigns them.
     */
    public int position = 0;
    public int postOrder = 0;
    public Rect bounds = new Rect();
    public Rect contentRect = new Rect();
    public Rect clipRect = new Rect();
    public Rect paddingRect = new Rect();
    public Bitmap sourceBitmap = null;
    public Bitmap resultBitmap = null;
    public boolean flipped = false;
    private RectF contentOutlineRect = new RectF();
    private RectF contentInnerRect = new RectF();
    public RectF metaOutlineRect = new RectF();
    public RectF metaInnerRect = new RectF();
    public RectF headerInnerRect = new RectF();
    public RectF footerInnerRect = new RectF();
    public RectF contentJoinRect = new RectF();
    public RectF metaJoinRect = new RectF();
    // GridVideoView's tap areas in a cell (album / record / clear / play), laid out by GridVideoView.layoutGrid
    public RectF anchorRect = new RectF();
    public RectF startRect = new RectF();
    public RectF endRect = new RectF();
    public RectF innerRect = new RectF();
    public RectF fillRect = new RectF();
    public RectF outerRect = new RectF();

    private Point srcHeaderOffset = new Point(296, 98);
    private Point srcFooterOffset = new Point(422, 98);
    private Point srcPerOffset = new Point(68, 58);
     /**
      * Java fills a new array with nulls, so both entries stay null until a caller stores a RectF
      * in them.
      */
     public RectF[] cornerPoints = new RectF[2];

    /**
     * Returns resultBitmap once one is set, otherwise sourceBitmap, which may itself still be
     * null.
     */
    public Bitmap getBitmap() {
        if (resultBitmap != null) {
            return resultBitmap;
        } else {
            return sourceBitmap;
        }
    }


    /**
     * TextUtils.isEmpty is true for both null and "", so a region whose text was never set counts
     * as empty.
     */
    public boolean isTextEmpty() {
        return TextUtils.isEmpty(text);
    }
}

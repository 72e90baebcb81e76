/*
 * Photo event payload whose constructors each fill one group of fields, such as a bitmap, a width,
 * a text, an id array, a flag, a height with scale and pixels, or a height with width. Every field
 * a constructor leaves out stays null, 0 or false, so the int code is what tells a receiver which
 * fields hold data.
 */
package app.event;

import android.graphics.Bitmap;

public class PhotoEvent extends BaseEvent {
    public Bitmap bitmap;
    public int width;
    public int height;
    public int scale;
    public int[] pixels;
    public String text;
    public Integer[] ids;
    public boolean flag;

    public PhotoEvent(int what) {
        super(what);
    }

    public PhotoEvent(int what, Bitmap bitmap) {
        super(what);
        this.bitmap = bitmap;
    }

    public PhotoEvent(int what, int width) {
        super(what);
        this.width = width;
    }

    public PhotoEvent(int what, String text) {
        super(what);
        this.text = text;
    }

    /**
     * Sets height, scale and pixels only; width stays 0.
     */
    public PhotoEvent(int what, int height, int scale, int[] pixels) {
        super(what);
        this.scale = scale;
        this.pixels = pixels;
        this.height = height;
    }

    /**
     * Takes height before width: new PhotoEvent(code, 480, 640) gives height 480 and width 640.
     */
    public PhotoEvent(int what, int height, int width) {
        super(what);
        this.width = width;
        this.height = height;
    }

    public PhotoEvent(int what, Integer[] ids) {
        super(what);
        this.ids = ids;
    }

    public PhotoEvent(int what, boolean flag) {
        super(what);
        this.flag = flag;
    }
}

package app.main.core.util;

import android.graphics.Canvas;

import java.util.ArrayDeque;

/**
 * Reuses Canvas objects for one-off drawing on the main thread: obtain() gives a canvas with no bitmap (the
 * caller sets one), release() takes the bitmap off and keeps the canvas for the next obtain().
 */
public class CanvasPool {
    private static final int MAX_POOLED = 4;
    /**
     * An unsynchronized deque, hence the main-thread-only rule.
     */
    private static final ArrayDeque<Canvas> pool = new ArrayDeque<>();

    public static Canvas obtain() {
        Canvas canvas = pool.poll();
        return canvas != null ? canvas : new Canvas();
    }

    public static void release(Canvas canvas) {
        // The bitmap is detached before pooling, so a pooled canvas never keeps one alive.
        canvas.setBitmap(null);
        // At most four canvases are kept; extra ones are left to the garbage collector.
        if (pool.size() < MAX_POOLED) {
            pool.push(canvas);
        }
    }
}

package app.task;

import android.graphics.PointF;

/**
 * The frame of the video being placed in the video editor (TextureVideoView), and where its corners land in the
 * output. The output is the square as wide as the view, centred vertically in it (the band between the editor's
 * masks). mapPoint gives GL-style coordinates of that square: x from -1 (left edge) to 1 (right edge), y from 1
 * (top edge) to -1 (bottom edge); a frame larger than the square maps outside -1..1.
 */
public class VideoEditorRect {
    public int viewWidth;
    public int viewHeight;
    public int videoWidth;
    public int videoHeight;

    // the frame's corners in view pixels, set by update
    public PointF topLeft = new PointF();
    public PointF topRight = new PointF();
    public PointF bottomLeft = new PointF();
    public PointF bottomRight = new PointF();

    // the output-square coordinates of the corners, in the order top left, top right, bottom left, bottom right;
    // the editor fills them with mapPoint when it saves
    public PointF[] corners = {new PointF(), new PointF(), new PointF(), new PointF()};

    public VideoEditorRect(int viewWidth, int viewHeight, int videoWidth, int videoHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    /** The frame's top-left corner is at (left, top) in view pixels and one video pixel shows as scale view pixels. */
    public void update(float left, float top, float scale) {
        // The frame's size in view pixels is the video size times scale. For example, a 1920x1080
        // video at scale 0.5 spans 960x540 from (left, top).
        float right = left + videoWidth * scale;
        float bottom = top + videoHeight * scale;
        topLeft.set(left, top);
        topRight.set(right, top);
        bottomLeft.set(left, bottom);
        bottomRight.set(right, bottom);
    }

    /** A point in view pixels, in the output square's coordinates (see the class comment). */
    public PointF mapPoint(PointF point) {
        // The square is viewWidth tall, so its top sits half the leftover height down. For
        // example, in a 1080x1920 view squareTop is 420, so (540, 420) maps to (0, 1) and (1080,
        // 1500) maps to (1, -1).
        float squareTop = (viewHeight - viewWidth) / 2f;
        return new PointF(point.x * 2f / viewWidth - 1f, 1f - (point.y - squareTop) * 2f / viewWidth);
    }
}

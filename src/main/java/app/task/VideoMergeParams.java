package app.task;

import android.net.Uri;

/**
 * What MediaVideoAsyncTask merges: the output size in pixels, the picked video, and where the video goes in the
 * output. vertices holds 4 vertices of 5 floats (x, y, z, u, v) in the order top left, top right, bottom left,
 * bottom right; x and y are the frame's corners in the output's coordinates (VideoEditorRect.mapPoint: -1..1, y
 * up), u and v the matching texture corners. The rest of the output shows backgroundColor.
 */
public class VideoMergeParams {
    public int width;
    public int height;
    public Uri videoUri;
    /**
     * This holds 20 floats, 4 vertices of 5. The constructor keeps the caller's array itself, so
     * later changes to that array show here.
     */
    public float[] vertices;
    // ARGB; the alpha is ignored
    public int backgroundColor;

    public VideoMergeParams(int width, int height, Uri videoUri, float[] vertices) {
        this.width = width;
        this.height = height;
        this.videoUri = videoUri;
        this.vertices = vertices;
    }
}

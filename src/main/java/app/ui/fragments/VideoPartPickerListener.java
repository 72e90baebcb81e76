/*
 * FFmpeg binary-load response handler holding the VideoPartPickFragment it was created for; it
 * keeps the callbacks it inherits.
 */
package app.ui.fragments;

import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.norletor.gridpost.fragment.VideoPartPickFragment;

public class VideoPartPickerListener extends LoadBinaryResponseHandler {

    public final VideoPartPickFragment fragment;

    public VideoPartPickerListener(VideoPartPickFragment fragment) {
        this.fragment = fragment;
    }
}

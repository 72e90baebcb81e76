package app.ui.fragments;

import com.norletor.gridpost.fragment.VideoPartPickFragment;

/**
 * Only holds the fragment reference and adds no methods of its own.
 */
public class VideoPartPickerListener implements j.j.a.a.c {

    public final VideoPartPickFragment fragment;

    public VideoPartPickerListener(VideoPartPickFragment fragment) {
        this.fragment = fragment;
    }
}

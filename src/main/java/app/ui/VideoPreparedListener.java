/*
 * Once the media is prepared, starts playback in the activity's videoView and makes it visible.
 * The completion listener later fades it out and hides it.
 */
package app.ui;

import android.media.MediaPlayer;
import android.view.View;

import com.norletor.gridpost.activity.AddVideoGridActivity;

public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final AddVideoGridActivity activity;

    public VideoPreparedListener(AddVideoGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        activity.videoView.start();
        activity.videoView.setVisibility(View.VISIBLE);
    }
}

/*
 * When the video finishes, fades the activity's videoView out over 600 ms and only then sets it
 * GONE, so the fade is visible before the view leaves the layout. VideoPreparedListener makes the
 * view visible again.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.media.MediaPlayer;
import android.view.View;

import com.norletor.gridpost.activity.AddVideoGridActivity;

import app.util.AnimationUtil;

public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final AddVideoGridActivity activity;

    public VideoCompletionListener(AddVideoGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        AnimationUtil.fadeOut(activity.videoView, 600, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                activity.videoView.setVisibility(View.GONE);
            }
        });
    }
}

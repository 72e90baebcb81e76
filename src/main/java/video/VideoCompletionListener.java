/*
 * Restarts the video view's media player each time playback completes, so the video plays in a
 * loop.
 */
package video;

import android.media.MediaPlayer;

import com.norletor.gridpost.widget.TextureVideoView;

public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final TextureVideoView videoView;


    public VideoCompletionListener(TextureVideoView videoView) {

        this.videoView = videoView;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        videoView.mediaPlayer.start();
    }
}

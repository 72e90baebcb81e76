/*
 * Once the player is prepared, copies its video dimensions into the view and lays the view out. It
 * then builds a VideoEditorRect from the view and video sizes, applies the view's matrix, records
 * the duration and starts playback.
 */
package video;

import android.media.MediaPlayer;
import android.util.Log;

import com.norletor.gridpost.widget.TextureVideoView;

import app.task.VideoEditorRect;

public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final TextureVideoView videoView;

    public VideoPreparedListener(TextureVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        videoView.videoWidth = mp.getVideoWidth();
        videoView.videoHeight = mp.getVideoHeight();
        videoView.layoutVideo();
        // Created after the video size is copied, since it is built from those values.
        videoView.editorRect = new VideoEditorRect(videoView.viewWidth, videoView.viewHeight, videoView.videoWidth, videoView.videoHeight);
        videoView.applyMatrix();
        // duration is set before playback starts.
        videoView.duration = videoView.mediaPlayer.getDuration();
        videoView.mediaPlayer.start();
        Log.d("test", "=====" + videoView.videoWidth + "   " + videoView.videoHeight);
    }
}

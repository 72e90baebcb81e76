// Stand-in for libffmpeg (FFmpegAndroid) FFmpegExecuteResponseHandler: progress and result of FFmpeg.execute.
package com.github.hiteshsondhi88.libffmpeg;

public interface FFmpegExecuteResponseHandler extends ResponseHandler {
    /** The whole output of a run that exited with code 0. */
    void onSuccess(String message);

    /** One output line while ffmpeg runs. */
    void onProgress(String message);

    /** The whole output of a run that failed (non-zero exit, or ffmpeg could not be started). */
    void onFailure(String message);
}

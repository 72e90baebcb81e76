// Stand-in for libffmpeg (FFmpegAndroid) FFmpegLoadBinaryResponseHandler: result of FFmpeg.loadBinary.
package com.github.hiteshsondhi88.libffmpeg;

public interface FFmpegLoadBinaryResponseHandler extends ResponseHandler {
    void onFailure();

    void onSuccess();
}

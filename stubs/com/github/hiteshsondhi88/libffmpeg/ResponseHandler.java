// Stand-in for libffmpeg (FFmpegAndroid) ResponseHandler: the start/finish callbacks shared by its handlers.
package com.github.hiteshsondhi88.libffmpeg;

public interface ResponseHandler {
    void onStart();

    void onFinish();
}

// Stand-in for libffmpeg (FFmpegAndroid): thrown by FFmpeg.loadBinary when no ffmpeg program is available.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {
    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}

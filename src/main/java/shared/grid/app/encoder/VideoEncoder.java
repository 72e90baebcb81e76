package shared.grid.app.encoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Encodes one still picture into a short H.264 MP4 (frameCount frames at FRAME_RATE fps, width x height) through
 * MediaCodec's input Surface and a MediaMuxer. The caller drives it as AddVideoGridActivity.EncodeTask does:
 * codec.start(), a MediaMuxer on outputFile into muxer (trackIndex -1, muxerStarted false), drawFrame once, then
 * drainEncoder(false) and drawFrame frameCount times, drainEncoder(true), and stop/release muxer, codec and
 * inputSurface. The folder of outputFile is made here.
 */
public class VideoEncoder {
    public static final String MIME_TYPE = "video/avc";
    public static final int FRAME_RATE = 30;
    public static final int IFRAME_INTERVAL = 1;
    /**
     * Wait for each dequeueOutputBuffer call: 10 ms.
     */
    public static final long TIMEOUT_US = 10000;
    // how long drainEncoder(true) waits for the end of the stream, in TIMEOUT_US steps
    public static final int MAX_EOS_WAITS = 300;

    public Context context;
    public int width;
    public int height;
    public File outputFile;
    public Bitmap frameBitmap;
    // one second of the picture
    public int frameCount = FRAME_RATE;

    public MediaCodec codec;
    public Surface inputSurface;
    public MediaMuxer muxer;
    public int trackIndex = -1;
    public boolean muxerStarted;

    public MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    // frames written to the muxer; their time stamps are set from this count
    public int writtenFrames;
    public Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public VideoEncoder(Context context, int width, int height, File outputFile, Bitmap frameBitmap) {
        this.context = context;
        this.width = width;
        this.height = height;
        this.outputFile = outputFile;
        this.frameBitmap = frameBitmap;
        // The muxer opens outputFile later, so its folder must exist by then.
        File dir = outputFile.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        // Surface input: frames come from drawFrame on inputSurface, not from input buffers.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // 4 bits per pixel per second: 1080 x 1080 gives 4,665,600 bit/s.
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        // One key frame every second.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL);
        try {
            codec = MediaCodec.createEncoderByType(MIME_TYPE);
        } catch (IOException e) {
            // A device without an H.264 encoder fails here, at construction.
            throw new IllegalStateException("no " + MIME_TYPE + " encoder", e);
        }
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // An input surface can only be made between configure and start, so the caller starts the
        // codec afterwards.
        inputSurface = codec.createInputSurface();
    }

    /** Draws the picture, stretched to the video size, as the next frame into the encoder's input surface. */
    public void drawFrame(Bitmap bitmap) {
        // The hardware canvas from API 23 on; older devices use the software one.
        Canvas canvas = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? inputSurface.lockHardwareCanvas() : inputSurface.lockCanvas(null);
        try {
            // Cleared to black first, so transparent parts of the picture come out black.
            canvas.drawColor(Color.BLACK);
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, width, height), paint);
        } finally {
            // In finally so the canvas is posted and the surface unlocked even if drawing throws.
            inputSurface.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Moves the encoded output into the muxer, starting the muxer at the encoder's output format. Without
     * endOfStream it returns once no output is ready; with it, it first ends the input and then waits for the last
     * output (at most MAX_EOS_WAITS steps). The frames get time stamps 1/FRAME_RATE s apart.
     */
    public void drainEncoder(boolean endOfStream) {
        if (endOfStream) {
            // Ending the input first lets the codec flush its last frames and flag the end of the
            // stream.
            codec.signalEndOfInputStream();
        }
        // With endOfStream: at most 300 empty waits of 10 ms, about 3 s.
        int waits = 0;
        while (true) {
            int index = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // Without endOfStream the first empty wait ends the drain.
                if (!endOfStream || ++waits > MAX_EOS_WAITS) {
                    break;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The track is added and the muxer started only once; output before this is
                // released without being written.
                if (muxer != null && !muxerStarted) {
                    trackIndex = muxer.addTrack(codec.getOutputFormat());
                    muxer.start();
                    muxerStarted = true;
                }
            } else if (index >= 0) {
                ByteBuffer data = codec.getOutputBuffer(index);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // the codec config goes to the muxer with the output format
                    bufferInfo.size = 0;
                }
                if (bufferInfo.size != 0 && muxerStarted && data != null) {
                    data.position(bufferInfo.offset);
                    data.limit(bufferInfo.offset + bufferInfo.size);
                    // Stamps come from the count, not from the codec: frame 3 at 30 fps gets
                    // 100,000 µs.
                    bufferInfo.presentationTimeUs = writtenFrames * 1000000L / FRAME_RATE;
                    muxer.writeSampleData(trackIndex, data, bufferInfo);
                    writtenFrames++;
                }
                // Every dequeued buffer goes back to the codec, written or not, or the codec runs
                // out of output buffers.
                codec.releaseOutputBuffer(index, false);
                // The last buffer can carry data and the flag together; its data is written above
                // before the loop ends.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
        }
    }
}

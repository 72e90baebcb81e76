package app.task;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.norletor.gridpost.BaseApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.event.ExtraEvent;
import app.util.CacheUtil;
import app.util.helper.AppUtils;

/**
 * The merge behind the video editor's Save (VideoPartPickFragment): ffmpeg places the picked video in an output of
 * the asked size over the background colour, where the editor's vertices put it, and writes an H.264/AAC MP4 into
 * dirFile. For a grid cell (isEdit false) the cell's still clip image.mp4 in dirFile, when AddVideoGridActivity's
 * encoder has written it, plays first, so the post shows the grid tile before the video.
 * Posts ExtraEvent 1004 with the progress in percent while ffmpeg runs, then 1003 with the output path, or 1005
 * when the merge fails. A content:// video is first copied to CacheUtil.tempDir, since ffmpeg opens only files.
 */
public class MediaVideoAsyncTask extends AsyncTask<VideoMergeParams, Void, File> {
    /**
     * The cell clip is only looked for in dirFile under this name.
     */
    public static final String CELL_CLIP = "image.mp4";
    /**
     * Both the background source and the concatenated parts run at this rate.
     */
    public static final int FRAME_RATE = 30;

    private static final Pattern INPUT = Pattern.compile("^Input #(\\d+)");
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern AUDIO = Pattern.compile("Stream #(\\d+):\\d+.*: Audio:");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    public File dirFile;
    public FFmpeg ffmpeg;
    public boolean isEdit;

    public VideoMergeParams params;
    // the video as a file ffmpeg can open; tempCopy when it was copied from a content:// Uri
    public File inputFile;
    public File tempCopy;
    // image.mp4 to play first, or null
    public File cellClip;
    public File outputFile;
    // length of the whole output, for the progress
    public float totalSeconds;

    public MediaVideoAsyncTask(File dirFile, FFmpeg ffmpeg, boolean isEdit) {
        this.dirFile = dirFile;
        this.ffmpeg = ffmpeg;
        this.isEdit = isEdit;
    }

    @Override
    public File doInBackground(VideoMergeParams... merges) {
        // Only the first set of parameters is used.
        params = merges[0];
        Uri uri = params.videoUri;
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return new File(uri.getPath());
        }
        CacheUtil.createDir(CacheUtil.tempDir);
        // Named by the current millisecond, so copies of two merges do not collide.
        File copy = new File(CacheUtil.tempDir, "merge_" + System.currentTimeMillis() + ".mp4");
        try (InputStream in = BaseApplication.getContext().getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new FileNotFoundException(uri.toString());
            }
            try (OutputStream out = new FileOutputStream(copy)) {
                CacheUtil.copy(in, out);
            }
        } catch (IOException | RuntimeException e) {
            Log.e("MediaVideoAsyncTask", "cannot read " + uri, e);
            copy.delete();
            return null;
        }
        tempCopy = copy;
        return copy;
    }

    @Override
    public void onPostExecute(File input) {
        // Also fails when a file path does not exist.
        if (input == null || !input.isFile()) {
            fail("no video to merge: " + input);
            return;
        }
        inputFile = input;
        CacheUtil.createDir(dirFile);
        File clip = new File(dirFile, CELL_CLIP);
        // length() is 0 for a missing file, so a missing or empty image.mp4 means no clip; in edit
        // mode there never is one.
        cellClip = !isEdit && clip.length() > 0 ? clip : null;
        outputFile = new File(dirFile, "VID_" + System.currentTimeMillis() + ".mp4");

        // The first run only opens the inputs (ffmpeg then exits with "no output file") and prints their
        // durations, for the progress, and whether the video has sound.
        List<String> probe = new ArrayList<>(Arrays.asList("-hide_banner"));
        if (cellClip != null) {
            probe.addAll(Arrays.asList("-i", cellClip.getAbsolutePath()));
        }
        probe.addAll(Arrays.asList("-i", inputFile.getAbsolutePath()));
        // The probe has no output file, so ffmpeg always exits with an error; both outcomes carry
        // the report and go on to the merge.
        run(probe.toArray(new String[0]), new ExecuteBinaryResponseHandler() {
            @Override
            public void onSuccess(String message) {
                merge(message);
            }

            @Override
            public void onFailure(String message) {
                merge(message);
            }
        });
    }

    /** Runs the merge, with what the first ffmpeg run printed about the inputs. */
    public void merge(String probeOutput) {
        // Indexed by ffmpeg input number: 0 is the clip when there is one, otherwise the video.
        float[] seconds = new float[2];
        boolean[] audio = new boolean[2];
        readInputs(probeOutput, seconds, audio);
        int videoInput = cellClip == null ? 0 : 1;
        float cellSeconds = cellClip == null ? 0f : seconds[0];
        // A 3 s clip and a 12.5 s video give 15.5 s; time=00:00:07.75 then reports 50 %.
        totalSeconds = cellSeconds + seconds[videoInput];
        String[] command = buildCommand(cellSeconds, audio[videoInput]);
        Log.d("MediaVideoAsyncTask", "ffmpeg " + String.join(" ", command));
        run(command, new ExecuteBinaryResponseHandler() {
            @Override
            public void onProgress(String line) {
                Matcher m = TIME.matcher(line);
                // With no durations read totalSeconds is 0 and no progress is posted.
                if (m.find() && totalSeconds > 0) {
                    AppUtils.post(new ExtraEvent(1004, Math.min(100f, toSeconds(m) * 100f / totalSeconds)));
                }
            }

            @Override
            public void onSuccess(String message) {
                deleteTempCopy();
                AppUtils.post(new ExtraEvent(1003, outputFile.getAbsolutePath()));
            }

            @Override
            public void onFailure(String message) {
                // The partial output is deleted before the failure is reported.
                outputFile.delete();
                fail(message);
            }
        });
    }

    /**
     * The ffmpeg arguments (without the program name) of the merge: the video scaled to the frame the vertices
     * give and laid over a square of the background colour at its place (parts outside are cut off), as
     * H.264 yuv420p at 30 fps with the video's sound as AAC. With a cell clip, the clip (scaled to the output size,
     * silent) comes first. Sizes are rounded down to even numbers, which H.264 in yuv420p needs.
     */
    public String[] buildCommand(float cellSeconds, boolean videoHasAudio) {
        int width = even(params.width);
        int height = even(params.height);
        float[] v = params.vertices;
        // Four vertices of five floats each, x then y first, from -1 to 1 with y pointing up.
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i < 4; i++) {
            minX = Math.min(minX, v[i * 5]);
            maxX = Math.max(maxX, v[i * 5]);
            minY = Math.min(minY, v[i * 5 + 1]);
            maxY = Math.max(maxY, v[i * 5 + 1]);
        }
        int x = Math.round((minX + 1f) / 2f * width);
        // y is flipped to ffmpeg's top-down axis. At 1080 x 1080 with x from -0.5 to 0.5 and y
        // from 0 to 1: x 270, y 0, frame 540 x 540.
        int y = Math.round((1f - maxY) / 2f * height);
        int frameWidth = even(Math.round((maxX - minX) / 2f * width));
        int frameHeight = even(Math.round((maxY - minY) / 2f * height));
        // Alpha is dropped: six hex digits of RGB; Locale.US keeps ASCII digits.
        String background = String.format(Locale.US, "0x%06X", params.backgroundColor & 0xFFFFFF);
        int videoInput = cellClip == null ? 0 : 1;
        // The colour source never ends; shortest=1 stops the output when the video ends.
        String place = "color=c=" + background + ":s=" + width + "x" + height + ":r=" + FRAME_RATE + "[bg];"
                + "[" + videoInput + ":v]scale=" + frameWidth + ":" + frameHeight + ",setsar=1[v];"
                + "[bg][v]overlay=x=" + x + ":y=" + y + ":shortest=1,format=yuv420p";

        // -y overwrites an existing output file instead of waiting for an answer.
        List<String> cmd = new ArrayList<>(Arrays.asList("-y"));
        String filter;
        boolean withAudio = videoHasAudio;
        if (cellClip == null) {
            cmd.addAll(Arrays.asList("-i", inputFile.getAbsolutePath()));
            filter = place + "[out]";
        } else {
            cmd.addAll(Arrays.asList("-i", cellClip.getAbsolutePath(), "-i", inputFile.getAbsolutePath()));
            // both parts get the same size, pixel format, rate and time base, or concat runs off
            String same = "fps=" + FRAME_RATE + ",settb=AVTB,setpts=PTS-STARTPTS";
            filter = place + "," + same + "[v1];"
                    + "[0:v]scale=" + width + ":" + height + ",setsar=1,format=yuv420p," + same + "[v0];";
            if (withAudio) {
                // A silent 44.1 kHz stereo track as long as the clip gives concat audio for both
                // parts; the video's sound is converted to the same format.
                filter += "aevalsrc=0:c=stereo:s=44100:d=" + cellSeconds + "[a0];"
                        + "[1:a]aformat=sample_rates=44100:channel_layouts=stereo,asetpts=PTS-STARTPTS[a1];"
                        + "[v0][a0][v1][a1]concat=n=2:v=1:a=1[out][aout]";
            } else {
                // Without sound in the video the output is silent, clip included.
                filter += "[v0][v1]concat=n=2:v=1:a=0[out]";
            }
        }
        cmd.addAll(Arrays.asList("-filter_complex", filter, "-map", "[out]"));
        if (cellClip == null) {
            // The ? makes the map optional: a video without sound gives no error.
            cmd.addAll(Arrays.asList("-map", "0:a?"));
        } else if (withAudio) {
            cmd.addAll(Arrays.asList("-map", "[aout]"));
        }
        // ultrafast favours speed over file size; +faststart moves the index to the front of the
        // file.
        cmd.addAll(Arrays.asList("-c:v", "libx264", "-preset", "ultrafast", "-c:a", "aac",
                "-movflags", "+faststart", outputFile.getAbsolutePath()));
        return cmd.toArray(new String[0]);
    }

    public void run(String[] command, ExecuteBinaryResponseHandler handler) {
        try {
            // One command at a time; a second one while a run is busy ends in fail().
            ffmpeg.execute(command, handler);
        } catch (FFmpegCommandAlreadyRunningException e) {
            fail(e.getMessage());
        }
    }

    public void fail(String message) {
        Log.e("MediaVideoAsyncTask", "merge failed: " + message);
        deleteTempCopy();
        AppUtils.post(new ExtraEvent(1005));
    }

    public void deleteTempCopy() {
        if (tempCopy != null) {
            tempCopy.delete();
            tempCopy = null;
        }
    }

    /** Reads the duration in seconds and whether there is sound of input 0 and 1 from ffmpeg's report. */
    public static void readInputs(String report, float[] seconds, boolean[] audio) {
        int input = -1;
        // A Duration line counts for the last Input line above it; lines before any Input are not
        // counted.
        for (String line : report.split("\n")) {
            Matcher m = INPUT.matcher(line.trim());
            if (m.find()) {
                input = Integer.parseInt(m.group(1));
                continue;
            }
            m = DURATION.matcher(line);
            if (m.find() && input >= 0 && input < seconds.length) {
                seconds[input] = toSeconds(m);
            }
            m = AUDIO.matcher(line);
            if (m.find()) {
                // The first number of Stream #n:m is the input, so this marks input n as having
                // sound.
                int stream = Integer.parseInt(m.group(1));
                if (stream < audio.length) {
                    audio[stream] = true;
                }
            }
        }
    }

    private static float toSeconds(Matcher m) {
        // 00:01:02.50 gives 62.5 seconds.
        return Integer.parseInt(m.group(1)) * 3600f + Integer.parseInt(m.group(2)) * 60f
                + Float.parseFloat(m.group(3));
    }

    private static int even(int n) {
        // 721 gives 720, 1 and 0 give 2, the smallest size allowed.
        return Math.max(2, n - n % 2);
    }
}

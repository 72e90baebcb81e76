// Stand-in for libffmpeg (FFmpegAndroid) FFmpeg: runs the host's ffmpeg program (Debian's /usr/bin/ffmpeg, or
// `ffmpeg` on PATH) with ProcessBuilder instead of a bundled Android binary. Real video files come out.
// Callbacks are delivered on the main Looper (under Robolectric: idle the main looper to receive them); on a plain
// JVM without a main Looper they are called on the worker thread.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    private static FFmpeg instance;

    private volatile boolean running;

    private FFmpeg() {
    }

    /**
     * The context is ignored here; the real library keeps it to find the ffmpeg binary it installs
     * into the app's files.
     */
    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /** Succeeds when an ffmpeg program exists on this machine. */
    public void loadBinary(final FFmpegLoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        if (findBinary() == null) {
            throw new FFmpegNotSupportedException("no ffmpeg program: install it (apt-get install ffmpeg)");
        }
        Handler main = mainHandler();
        deliver(main, handler::onStart);
        deliver(main, handler::onSuccess);
        deliver(main, handler::onFinish);
    }

    /** Runs ffmpeg with the given arguments (without the program name) on a background thread. */
    public void execute(String[] cmd, final FFmpegExecuteResponseHandler handler)
            throws FFmpegCommandAlreadyRunningException {
        synchronized (this) {
            if (running) {
                throw new FFmpegCommandAlreadyRunningException("an ffmpeg command is already running");
            }
            running = true;
        }
        final Handler main = mainHandler();
        final String binary = findBinary();
        final List<String> args = new ArrayList<>();
        args.add(binary == null ? "ffmpeg" : binary);
        args.addAll(Arrays.asList(cmd));
        deliver(main, handler::onStart);
        Thread worker = new Thread(() -> {
            StringBuilder output = new StringBuilder();
            boolean ok;
            try {
                Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
                // No input: an unexpected prompt (e.g. "Overwrite? [y/N]") reads EOF instead of hanging.
                process.getOutputStream().close();
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                        final String progress = line;
                        deliver(main, () -> handler.onProgress(progress));
                    }
                }
                ok = process.waitFor() == 0;
            } catch (IOException e) {
                output.append(e.getMessage());
                ok = false;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                output.append("interrupted");
                ok = false;
            }
            running = false;
            final String result = output.toString();
            if (ok) {
                deliver(main, () -> handler.onSuccess(result));
            } else {
                deliver(main, () -> handler.onFailure(result));
            }
            deliver(main, handler::onFinish);
        }, "ffmpeg");
        worker.setDaemon(true);
        worker.start();
    }

    private static String findBinary() {
        File debian = new File("/usr/bin/ffmpeg");
        if (debian.canExecute()) {
            return debian.getPath();
        }
        String path = System.getenv("PATH");
        if (path != null) {
            for (String dir : path.split(File.pathSeparator)) {
                File candidate = new File(dir, "ffmpeg");
                if (candidate.canExecute()) {
                    return candidate.getPath();
                }
            }
        }
        return null;
    }

    private static Handler mainHandler() {
        Looper looper = Looper.getMainLooper();
        return looper == null ? null : new Handler(looper);
    }

    private static void deliver(Handler main, Runnable callback) {
        if (main == null) {
            callback.run();
        } else {
            main.post(callback);
        }
    }
}

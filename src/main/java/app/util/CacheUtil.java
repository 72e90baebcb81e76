package app.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.norletor.gridpost.BaseApplication;

import app.util.helper.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's cache folders and the files in them. The folders are under the app's external cache dir (the internal
 * cache dir when there is no external storage); createDir makes one when it is needed.
 */
public class CacheUtil {

    /**
     * FileProvider.getUriForFile accepts only an authority matching a declared provider, and only
     * for files under that provider's configured paths.
     */
    public static final String AUTHORITY = "com.norletor.gridpost.fileprovider";

    // A content:// Uri that other apps may read, or null without a file
    public static Uri getUri(String mimeType, File file) {
        if (file == null) return null;
        return FileProvider.getUriForFile(BaseApplication.getContext(), AUTHORITY, file);
    }

    // the app's external cache dir; the grid cells' videos (AddVideoGridActivity) are in numbered folders in it
    public static final File cacheDir = baseDir();
    // copies of picked media that ffmpeg reads
    public static final File tempDir = new File(cacheDir, "temp");
    // made with the others by the video editor before a merge
    public static final File workDir = new File(cacheDir, "work");
    public static final File outputDir = new File(cacheDir, "output");
    // merged videos of the single-post editor (VideoPartPickFragment from the main screen)
    public static final File videoDir = new File(cacheDir, "video");
    public static final File imageDir = new File(cacheDir, "image");
    // tiles of the crop screen, emptied when a new crop starts
    public static final File firstCache = new File(cacheDir, "crop1");
    public static final File secondCache = new File(cacheDir, "crop2");
    public static final File thirdCache = new File(cacheDir, "crop3");
    public static final File fourthCache = new File(cacheDir, "crop4");
    // where "save to album" copies go: the public DCIM folder, not the cache
    public static final File albumDir = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "GridPost");

    /**
     * getExternalCacheDir returns null when external storage is unavailable, and then the internal
     * cache is used. This runs once in static init, so the choice holds for the whole process.
     */
    private static File baseDir() {
        Context context = BaseApplication.getContext();
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    /**
     * This makes missing parent folders too. It returns dir whether or not the folder now exists.
     */
    public static File createDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    // Deletes a file, or a folder with all it holds. Nothing happens when it is null or absent.
    public static void delete(File file) {
        // A null file is ignored. Folders go with their contents.
        if (file != null) {
            AppUtils.deleteRecursive(file.getPath());
        }
    }

    // the same as delete(File)
    public static void deleteFile(File file) {
        delete(file);
    }

    // the same as delete(File)
    public static void deleteDir(File dir) {
        delete(dir);
    }

    // Empties a folder and keeps it.
    public static void clear(File dir) {
        // listFiles is null when dir is absent or not a folder, and then nothing is deleted. dir
        // itself always stays.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
    }

    public static void copyFile(File source, File target) throws IOException {
        // FileOutputStream fails inside a missing folder, so target's folders are made first. An
        // existing target is overwritten.
        File dir = target.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        // Both streams are closed even when the copy throws.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
        }
    }

    // Copies a file into a content Uri, e.g. a new MediaStore row.
    public static void copyToUri(File source, Uri target) throws IOException {
        // A null Uri, as from a failed MediaStore insert, fails the same way as a missing file.
        if (target == null) {
            throw new FileNotFoundException("no Uri to copy " + source + " to");
        }
        try (InputStream in = new FileInputStream(source);
             OutputStream out = BaseApplication.getContext().getContentResolver().openOutputStream(target)) {
            // openOutputStream may return null. Try-with-resources skips closing a null resource,
            // so this throw is the only report.
            if (out == null) {
                throw new FileNotFoundException(target.toString());
            }
            copy(in, out);
        }
    }

    // the same as copyToUri(File, Uri)
    public static void copyToGallery(File source, Uri target) throws IOException {
        copyToUri(source, target);
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[64 * 1024];
        int n;
        // read returns 0 only for a zero-length buffer, so with this 64 KiB buffer the loop ends
        // exactly at end of stream.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}

package app.util;

import android.net.Uri;

import androidx.core.content.FileProvider;

import com.norletor.gridpost.BaseApplication;

import java.io.File;

/**
 * The app's cache folders and the files in them.
 */
public class CacheUtil {

    public static final String AUTHORITY = "com.norletor.gridpost.fileprovider";

    // A content:// Uri that other apps may read, or null without a file
    public static Uri getUri(String mimeType, File file) {
        if (file == null) return null;
        return FileProvider.getUriForFile(BaseApplication.getContext(), AUTHORITY, file);
    }
}

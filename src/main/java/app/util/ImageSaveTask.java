package app.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;

import app.event.FileEvent;
import app.util.helper.AppUtils;

/**
 * Saves one cell bitmap as a PNG in dir (and to the album when saveState is set), then posts
 * FileEvent(1002, index, file) and, for the tasks whose index is lastIndex or below, the caller's
 * done event. Callers count their indexes down: the share screen saves pieces n..1 and waits for
 * piece 1; the grid screen passes its highest slot, so every cell reports.
 */
public class ImageSaveTask extends AsyncTask<Bitmap, Void, File> {
    public final File dir;
    public final int index;
    public final int lastIndex;
    public final boolean saveState;
    public final boolean highQuality;
    public final FileEvent done;

    public ImageSaveTask(File dir, int index, int lastIndex, boolean saveState, boolean highQuality, FileEvent done) {
        this.dir = dir;
        this.index = index;
        this.lastIndex = lastIndex;
        this.saveState = saveState;
        this.highQuality = highQuality;
        this.done = done;
    }

    @Override
    public File doInBackground(Bitmap... bitmaps) {
        // Only bitmaps[0] is used, so each task saves exactly one cell.
        return AppUtils.saveBitmap(bitmaps[0], dir, highQuality, saveState);
    }

    @Override
    public void onPostExecute(File file) {
        // This runs on the main thread. The cell's own event is posted before done.
        AppUtils.post(new FileEvent(1002, index, file));
        // With the share screen's countdown n..1 and lastIndex 1, only piece 1 posts done. With
        // the grid's highest slot as lastIndex, every cell does.
        if (index <= lastIndex) {
            AppUtils.post(done);
        }
    }
}

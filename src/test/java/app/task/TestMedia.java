package app.task;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import com.android.billingclient.api.BillingClient;
import com.norletor.gridpost.BaseApplication;
import com.norletor.gridpost.R;
import com.norletor.gridpost.widget.TextureVideoView;

import app.purchase.SubscriptionManager;
import app.util.CacheUtil;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Test media made with the host's ffmpeg, ffprobe read-back, and waiting for the ffmpeg callbacks. */
public final class TestMedia {

    static String run(String... cmd) throws Exception {
        // Stdout and stderr are merged into one stream.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // The output is read in full before waitFor, so a process with much output cannot block on
        // a full pipe.
        String out = new String(p.getInputStream().readAllBytes());
        // A non-zero exit fails the test and shows the command with its output.
        assertTrue(Arrays.toString(cmd) + "\n" + out, p.waitFor() == 0);
        return out.trim();
    }

    /** A 2 s 320x240 clip with sound. */
    public static File clip(File dir) throws Exception {
        File f = new File(dir, "clip.mp4");
        // testsrc and sine each run 2 s, and -shortest ends the file with the shorter input.
        // yuv420p replaces the 4:4:4 that libx264 would keep for testsrc's RGB.
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=s=320x240:d=2:r=15", "-f", "lavfi",
                "-i", "sine=d=2", "-shortest", "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p",
                "-c:a", "aac", f.getPath());
        return f;
    }

    /** A 300x200 picture. */
    public static File picture(File dir) throws Exception {
        File f = new File(dir, "picture.png");
        // -y overwrites the file, so repeated calls in the same folder are fine.
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=s=300x200", "-frames:v", "1", f.getPath());
        return f;
    }

    /** "codec,width,height" of the first video stream, e.g. "h264,320,320". */
    public static String probe(File f) throws Exception {
        // csv=p=0 prints only the values, e.g. "h264,200,200".
        return run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=codec_name,width,height", "-of", "csv=p=0", f.getPath());
    }

    public static double seconds(File f) throws Exception {
        // The container's duration in seconds, as decimal text, e.g. "3.000000".
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", f.getPath()));
    }

    /** The first frame of a video, decoded. */
    public static Bitmap firstFrame(File video) throws Exception {
        // The PNG is written beside the video, with ".png" appended to its name.
        File png = new File(video.getParentFile(), video.getName() + ".png");
        run("ffmpeg", "-y", "-v", "error", "-i", video.getPath(), "-frames:v", "1", png.getPath());
        return BitmapFactory.decodeFile(png.getPath());
    }

    /** The size of the newest item of a MediaStore collection (what "save to album" wrote). */
    public static int newestInAlbum(Context context, Uri collection) throws Exception {
        // Sorted by _id descending, so the first row is the newest item. An empty collection fails
        // the assertion.
        try (Cursor c = context.getContentResolver().query(collection, new String[]{"_id"}, null, null, "_id DESC")) {
            assertTrue(c.moveToFirst());
            Uri item = ContentUris.withAppendedId(collection, c.getLong(0));
            try (InputStream in = context.getContentResolver().openInputStream(item)) {
                return in.readAllBytes().length;
            }
        }
    }

    /**
     * One external storage for all tests, as a device has one (CacheUtil keeps the folders of the first test that
     * used it, Robolectric makes new ones per test); FileProvider reads its roots anew; clicks are let through (a
     * test that failed in a click leaves ButterKnife's debouncer shut).
     */
    public static void reset() {
        // Re-enables the debouncer first, so clicks during the rest of the setup go through.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        File storage = CacheUtil.cacheDir.getParentFile();
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /**
     * Every controller from start() is kept here until finishAll().
     */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    /** Opens a screen as the system would; finishAll() closes them, so none stays on the EventBus. */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // the main screen's permissions, as granted by the user
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup() runs the screen through create, start, resume and visible.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Billing back to no catalogue and nothing owned, with no manager or plans left from the last test. */
    public static void resetBilling() {
        BillingClient.testReset();
        BaseApplication.inAppPurchase = null;
        SubscriptionManager.subDetails = null;
    }

    public static void finishAll() {
        // Takes each screen down in lifecycle order, then empties the list so the next test starts
        // with none.
        for (ActivityController<?> c : started) c.pause().stop().destroy();
        started.clear();
    }

    /** Waits for the activity to start the given screen (other starts are skipped) and gives its intent. */
    public static Intent started(Activity from, Class<?> screen) throws InterruptedException {
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            // Drains every started intent and keeps the last one for screen. All the others are
            // discarded.
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                // Implicit intents such as ACTION_VIEW have no component, so they are skipped.
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The picker the activity opened hands back uri; gives the picker's intent. */
    public static Intent pick(Activity host, Uri uri) {
        // Throws NullPointerException when the activity started nothing for a result.
        Intent picker = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        // Runs whatever the result handler posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    /** A click, then the main looper idles (ButterKnife's debouncing lets the next click through then). */
    public static void click(View v) {
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** ll_gp on the main screen, then the item of its camera / album chooser (0 camera, 1 album). */
    public static void gridPost(Activity main, int item) {
        click(main.findViewById(R.id.ll_gp));
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.itemList);
        // The dialog's list is measured and laid out at 480 x 800, so view holders exist for
        // findViewHolderForAdapterPosition.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        click(list.findViewHolderForAdapterPosition(item).itemView);
    }

    /** The editor's video: its SurfaceTexture comes, the player (a w x h video) prepares. */
    public static void prepare(TextureVideoView video, int w, int h) {
        // Every source reports 2000 ms, with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), video.getWidth(), video.getHeight());
        // The video size is set on the player's shadow, so the view sees a w x h video.
        ReflectionHelpers.setField(shadowOf(video.mediaPlayer), "videoWidth", w);
        ReflectionHelpers.setField(shadowOf(video.mediaPlayer), "videoHeight", h);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void touch(View v, int action, float x, float y) {
        // downTime 0 and metaState 0. The same call serves both down and up.
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** A finger down and up at (x, y), then the view's next frame (Robolectric lays out but does not draw). */
    public static void tap(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
        // Drawn onto a scratch bitmap of the view's own size.
        v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper (where the ffmpeg stand-in calls back) until done, at most 90 s. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The 90 s deadline is counted on the wall clock, not the looper's clock.
        long end = System.currentTimeMillis() + 90_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            // Idled after each sleep, so callbacks posted from other threads meanwhile get run.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

/*
 * Drives the rewarded video that hides the watermark through two screens: the crop screen, reached
 * from the main screen's grid-post flow and a picked picture, and GridImageActivity, opened
 * directly by intent. Vungle.setTestFill decides whether the ad load succeeds, and AsyncTasks run
 * inline, so one main-looper idle after "watch" lets the load, its reward and its effects finish.
 * The tests then check that the loading dialog closed, whether the share intent carries
 * ISNOWATERMARK, and what PaletteSource's tile list holds. tearDown puts the fill and the task
 * shadow back and closes screens opened through TestMedia.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.norletor.gridpost.BaseApplication;
import com.norletor.gridpost.R;
import com.norletor.gridpost.activity.CropActivity;
import com.norletor.gridpost.activity.GridImageActivity;
import com.norletor.gridpost.activity.MainActivity;
import com.vungle.warren.Vungle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

import app.palette.PaletteSource;
import app.task.TestMedia;

/** S3: the rewarded video that removes the watermark, on the crop screen and on GridImageActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RewardedAdTest {

    @Before
    public void setUp() {
        // AsyncTask work runs on the calling thread, so background work is done by the time idle()
        // returns and its results can be asserted at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Static state is reset so the crop flow and the tile list don't carry over from an
        // earlier test; dropping the PaletteSource instance keeps tiles cut earlier from being
        // counted here.
        BaseApplication.isInstagram = false;
        PaletteSource.instance = null;
        // ButterKnife's click debouncer is static; a test that ended right after a click leaves it off
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void tearDown() {
        // Test fill is static; if it stayed on, the no-fill test would get an ad and a reward.
        Vungle.setTestFill(false);
        // Undoes the inline executor set in setUp.
        ShadowPausedAsyncTask.reset();
        // the grid screen leaves the EventBus, so later tests' events don't reach it
        TestMedia.finishAll();
    }

    static void idle() {
        // Runs every task posted to the main looper, including the callbacks of the ad load.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String picture(String name) throws Exception {
        // A plain 300 x 300 picture written as PNG to the cache folder; only its path is passed
        // on, as the picked file or as an intent extra.
        Bitmap bmp = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xFF3366CC);
        File file = new File(BaseApplication.getContext().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Main screen, grid post (rate later lifts the gate), a picked picture: the crop screen in WeChat mode. */
    static CropActivity cropInWeChatMode() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Item 1 is the album. This first tap shows the rate dialog instead of the picker.
        TestMedia.gridPost(main, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRateLater).performClick();
        // After "later", the same tap reaches the photo picker.
        TestMedia.gridPost(main, 1);
        // Handing back the file Uri makes the main screen start CropActivity, which is then built
        // from that started intent.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(picture("picked.png")))));
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Cleared so that later reads see only what the crop screen starts after Next.
        shadowOf(crop).clearNextStartedActivities();
        return crop;
    }

    /** Next, then "watch" on the video popup. */
    static void nextAndWatch(CropActivity crop) {
        crop.findViewById(R.id.btnCropNext).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.seeVideo).performClick();
        // The loading dialog is still up before idling, which shows the load runs asynchronously.
        assertTrue(crop.adsDialog.isShowing());
        idle();
    }

    @Test
    public void cropWatchedAdCutsTilesWithoutWatermark() throws Exception {
        // With fill on, the load succeeds and the reward arrives during idle().
        Vungle.setTestFill(true);
        CropActivity crop = cropInWeChatMode();
        nextAndWatch(crop);
        assertFalse(crop.adsDialog.isShowing());
        Intent share = shadowOf(crop).getNextStartedActivity();
        assertTrue(share.getBooleanExtra("ISNOWATERMARK", false));
        // Nine tiles: the 3 x 3 cut went ahead after the reward.
        assertEquals(9, PaletteSource.getInstance().regions.size());
        // no tile got a watermarked copy
        assertNull(PaletteSource.getInstance().regions.get(8).resultBitmap);
    }

    @Test
    public void cropAdWithoutFillLeavesTheWatermark() throws Exception {
        // Fill stays off, as tearDown leaves it, so the ad load fails.
        CropActivity crop = cropInWeChatMode();
        nextAndWatch(crop);
        // the load failed: no reward, no tiles; the loading dialog closes
        assertNull(shadowOf(crop).getNextStartedActivity());
        assertTrue(PaletteSource.getInstance().regions.isEmpty());
        assertFalse(crop.adsDialog.isShowing());
        // the ad service not started yet: no load, so no loading dialog
        ReflectionHelpers.setStaticField(Vungle.class, "initialized", false);
        // Next and "watch" again, now with the ad service marked as not started.
        crop.findViewById(R.id.btnCropNext).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.seeVideo).performClick();
        assertFalse(crop.adsDialog.isShowing());
        // Put back so the static flag doesn't reach later tests in the same JVM.
        ReflectionHelpers.setStaticField(Vungle.class, "initialized", true);
    }

    @Test
    public void gridImageWatchedAdRemovesTheWatermark() throws Exception {
        Vungle.setTestFill(true);
        // opened as AddVideoGridActivity's Next opens it (the way there is job P4's)
        Intent intent = new Intent(BaseApplication.getContext(), GridImageActivity.class)
                .putExtra("FILE_NAME", picture("grid.png")).putExtra("WIDTH", 3).putExtra("HEIGHT", 3);
        // Started through TestMedia so tearDown's finishAll destroys it and takes it off the
        // EventBus.
        GridImageActivity grid = TestMedia.start(GridImageActivity.class, intent);
        // Before any ad, the grid draws the watermark.
        assertTrue(grid.gridView.showWatermark);
        grid.btnNoWatermark.performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.seeVideo).performClick();
        // Choosing to watch closes the popup and shows the grid screen's own loading dialog.
        assertFalse(popup.isShowing());
        assertTrue(grid.adDialog.isShowing());
        idle();
        assertFalse(grid.adDialog.isShowing());
        // The reward hides the watermark and the button that offered to remove it.
        assertFalse(grid.gridView.showWatermark);
        assertEquals(View.GONE, grid.btnNoWatermark.getVisibility());
    }
}

package com.norletor.gridpost.activity;

import static app.task.TestMedia.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norletor.gridpost.BaseApplication;
import com.norletor.gridpost.R;
import com.norletor.gridpost.fragment.VideoPartPickFragment;

import com.tencent.mmkv.MMKV;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import app.core.main.dialog.AppNotInstalledDialog;
import app.dialog.RateUsDialog;
import app.media.ImageRegion;
import app.palette.PaletteSource;
import app.task.TestMedia;
import app.util.CacheUtil;

/** P4 and V1: the Instagram grid from the main screen, a cell with a video, GridImageActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class InstagramGridTest {
    /**
     * The picture and clip files are made under this folder, which is emptied after each test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private CropActivity crop;

    @Before
    public void setUp() {
        PaletteSource.getInstance().release();
        TestMedia.reset();
    }

    @After
    public void tearDown() {
        // isInstagram is static and the Instagram tab sets it, so it is cleared here; otherwise
        // the next test would start in Instagram mode.
        BaseApplication.setIsInstagram(false);
        TestMedia.finishAll();
    }

    /** Instagram tab, ll_gp (gate: "rate later"), the picture picked: the crop screen. */
    private void toCrop() throws Exception {
        // Tab 1 of the indicator is Instagram; it must be chosen before ll_gp so the flow leads to
        // the Instagram crop screen.
        MainActivity main = TestMedia.start(MainActivity.class, null);
        CommonNavigator tabs = (CommonNavigator) ((MagicIndicator) main.findViewById(R.id.magic_indicator1)).getChildAt(0);
        tabs.getTitleContainer().getChildAt(1).performClick();
        // The first tap only shows the rate dialog and starts no picker. The second tap, after
        // "later", gets through.
        TestMedia.gridPost(main, 1);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnRateLater));
        TestMedia.gridPost(main, 1);
        TestMedia.pick(main, Uri.fromFile(TestMedia.picture(tmp.getRoot())));
        crop = TestMedia.start(CropActivity.class, TestMedia.started(main, CropActivity.class));
    }

    /** The crop screen's Next. */
    private AddVideoGridActivity toGrid() throws Exception {
        toCrop();
        click(crop.findViewById(R.id.btnCropNext));
        AddVideoGridActivity grid = TestMedia.start(AddVideoGridActivity.class, TestMedia.started(crop, AddVideoGridActivity.class));
        // A 3 x 3 grid gives 9 cells, numbered 0 to 8.
        assertEquals(9, grid.gridView.gridItems.size());
        return grid;
    }

    /** Selects a cell; album (gate: "rate later"), then the cell's own album area; the clip picked, placed, merged. */
    private ImageRegion giveCellAVideo(AddVideoGridActivity grid, int cell) throws Exception {
        ImageRegion item = grid.gridView.gridItems.get(cell);
        // Two pixels inside the top-left corner selects the cell. It is clear of the album area
        // near the centre-left and the clear area at the bottom right.
        TestMedia.tap(grid.gridView, item.bounds.left + 2, item.bounds.top + 2);
        // Checked before the click, so the click below is the one that turns the album on.
        assertFalse(grid.stvInsAlbum.isSelected());
        click(grid.stvInsAlbum);
        // The album button has the same rate gate as ll_gp on the main screen.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnRateLater));
        TestMedia.tap(grid.gridView, item.bounds.left + item.bounds.width() * 0.4f, item.bounds.exactCenterY());
        // The picker is asked for video only.
        assertEquals("video/*", TestMedia.pick(grid, Uri.fromFile(TestMedia.clip(tmp.getRoot()))).getType());
        VideoPartPickFragment editor = null;
        // Only one editor is expected; if there were several, the last one found would be used.
        for (Fragment f : grid.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoPartPickFragment) editor = (VideoPartPickFragment) f;
        }
        // A 320 x 240 landscape clip, so the editor has to fit a wide frame into a square cell.
        TestMedia.prepare(editor.videoView, 320, 240);
        click(editor.getView().findViewById(R.id.center));
        click(editor.getView().findViewById(R.id.save));
        // Merging finishes off the main thread. The cell's text holds the output path once it is
        // done.
        TestMedia.idleUntil(() -> !item.isTextEmpty());
        // the cell's video: square, as wide as the screen (the tile clip in front needs MediaCodec's encoder)
        assertEquals("h264,360,360", TestMedia.probe(new File(item.text)));
        return item;
    }

    @Test
    public void allPatternsBeginWithTheMaskPictures() throws Exception {
        toCrop();
        click(crop.btnGalleryRadio);
        RecyclerView layouts = ShadowDialog.getLatestDialog().findViewById(R.id.itemList);
        layouts.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layouts.layout(0, 0, 480, 800);
        // Measured and laid out by hand, because a RecyclerView that was never laid out has no
        // view holder to find.
        click(layouts.findViewHolderForAdapterPosition(9).itemView);
        // row 14 is a mask picture, not a grid: tapped, it masks the 3 x 3 crop
        Bitmap plain = crop.cropImageView.getCroppedImage();
        PictureJobsTest.tapItem(crop.maskList, 14, R.id.item_img);
        assertEquals(3, crop.cropImageView.getAspectRatioHeight());
        assertFalse(crop.cropImageView.getCroppedImage().sameAs(plain));
    }

    @Test
    public void cellGetsAVideo_playsIt_isCleared() throws Exception {
        AddVideoGridActivity grid = toGrid();
        ImageRegion item = giveCellAVideo(grid, 4);
        click(grid.stvInsPlay);
        assertEquals(item.text, shadowOf(grid.videoView).getVideoPath());
        // The shadow VideoView never prepares by itself, so onPrepared is fired by hand before the
        // isPlaying check.
        shadowOf(grid.videoView).getOnPreparedListener().onPrepared(null);
        assertTrue(grid.videoView.isPlaying());
        // the cell's clear area (bottom-right third): the cell is empty, its folder gone
        File dir = new File(item.text).getParentFile();
        // Four pixels inside the bottom-right corner falls in the clear area.
        TestMedia.tap(grid.gridView, item.bounds.right - 4, item.bounds.bottom - 4);
        assertTrue(item.isTextEmpty());
        assertFalse(dir.exists());
    }

    @Test
    public void gridPostsTheCellsInOrder_savesThemAll_dropsTheWatermark() throws Exception {
        AddVideoGridActivity grid = toGrid();
        giveCellAVideo(grid, 0);
        click(grid.findViewById(R.id.next));
        GridImageActivity post = TestMedia.start(GridImageActivity.class, TestMedia.started(grid, GridImageActivity.class));
        // save: every cell, the video cell (the last slot) as its MP4
        click(post.btnSave);
        // Slots fill in the background; the test waits until none is null.
        TestMedia.idleUntil(() -> !Arrays.asList(post.savedFiles).contains(null));
        for (File f : post.savedFiles) assertTrue(f.length() > 0);
        // Slot = 8 - cell, so the video in cell 0 lands in slot 8.
        assertTrue(post.savedFiles[8].getName().endsWith(".mp4"));
        // post in order, the last cell first: out of order is refused; no Instagram app: the install hint
        List<ImageRegion> cells = post.gridView.gridItems;
        // Cell 7 before cell 8 is out of order.
        TestMedia.tap(post.gridView, cells.get(7).contentRect.centerX(), cells.get(7).contentRect.centerY());
        assertEquals(post.getString(R.string.label_share_11), ShadowToast.getTextOfLatestToast());
        TestMedia.tap(post.gridView, cells.get(8).contentRect.centerX(), cells.get(8).contentRect.centerY());
        // Cell 8 is in order, but no Instagram package is installed yet.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AppNotInstalledDialog);
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        shadowOf(post.getPackageManager()).installPackage(instagram);
        // Cell 7 now goes through; its stream is savedFiles[1], because slot = 8 - 7.
        TestMedia.tap(post.gridView, cells.get(7).contentRect.centerX(), cells.get(7).contentRect.centerY());
        // The started intent is a chooser, and the send intent sits in its EXTRA_INTENT.
        Intent send = shadowOf(post).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.instagram.android", send.getPackage());
        assertEquals(CacheUtil.getUri("image/*", post.savedFiles[1]), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // no watermark, for one who is VIP by now (the rewarded video for others: RewardedAdTest):
        // the crop screen behind cuts the tiles again without it
        assertEquals(View.VISIBLE, post.btnNoWatermark.getVisibility());
        MMKV.mmkvWithID("VV").encode("v", true);
        click(post.btnNoWatermark);
        assertTrue(TestMedia.started(crop, ShareImageActivity.class).getBooleanExtra("ISNOWATERMARK", false));
        assertNull(PaletteSource.getInstance().regions.get(8).resultBitmap);
    }

    /** Before Android 10 too, a clip from the album (a content Uri without extension) is placed and merged as a video. */
    @Test
    public void cellVideoFromTheAlbumBeforeAndroid10_isPlacedAndMergedAsAVideo() throws Exception {
        AddVideoGridActivity grid = toGrid();
        ImageRegion item = grid.gridView.gridItems.get(4);
        TestMedia.tap(grid.gridView, item.bounds.left + 2, item.bounds.top + 2);
        click(grid.stvInsAlbum);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnRateLater));
        TestMedia.tap(grid.gridView, item.bounds.left + item.bounds.width() * 0.4f, item.bounds.exactCenterY());
        // A content Uri with no file extension. The resolver hands back the clip's bytes through
        // the supplier registered below.
        Uri clip = Uri.parse("content://media/external/video/media/9");
        File file = TestMedia.clip(tmp.getRoot());
        shadowOf(grid.getContentResolver()).registerInputStreamSupplier(clip, () -> {
            try { return new FileInputStream(file); } catch (Exception e) { throw new RuntimeException(e); }
        });
        TestMedia.pick(grid, clip);
        VideoPartPickFragment editor = null;
        for (Fragment f : grid.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoPartPickFragment) editor = (VideoPartPickFragment) f;
        }
        TestMedia.prepare(editor.videoView, 320, 240);
        // SDK_INT is lowered to P only around the editor's clicks. The finally block always
        // restores it, so later tests do not run on the old-API paths.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            click(editor.getView().findViewById(R.id.center));
            // The clip's 240-pixel height is scaled to the view's width, filling the square. For a
            // 360-pixel view that is 360 / 240 = 1.5.
            assertEquals(editor.videoView.viewWidth / 240f, editor.videoView.scale, 0.01f);
            click(editor.getView().findViewById(R.id.re));
            click(editor.getView().findViewById(R.id.save));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        TestMedia.idleUntil(() -> !item.isTextEmpty());
        assertEquals("h264,360,360", TestMedia.probe(new File(item.text)));
    }

    /** Next: the grid screen, with Instagram installed. */
    private GridImageActivity toPost(AddVideoGridActivity grid) throws Exception {
        click(grid.findViewById(R.id.next));
        // The package is installed after the screen starts, so the posting taps below reach
        // Instagram.
        GridImageActivity post = TestMedia.start(GridImageActivity.class, TestMedia.started(grid, GridImageActivity.class));
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        shadowOf(post.getPackageManager()).installPackage(instagram);
        return post;
    }

    private static void tapCell(GridImageActivity post, int cell) {
        ImageRegion c = post.gridView.gridItems.get(cell);
        // Aims at the centre of contentRect rather than bounds, the area a cell's post tap uses.
        TestMedia.tap(post.gridView, c.contentRect.centerX(), c.contentRect.centerY());
    }

    @Test
    public void cellsPostedBeforeSaveAll_saveAllSavesTheRest_saysSoOnce() throws Exception {
        GridImageActivity post = toPost(toGrid());
        // the last cell posted twice (the second time from its saved file), the next one once
        tapCell(post, 8);
        // Cell 8 is posted first, into slot 0; cell 7 goes into slot 1.
        TestMedia.idleUntil(() -> post.savedFiles[0] != null);
        tapCell(post, 8);
        tapCell(post, 7);
        TestMedia.idleUntil(() -> post.savedFiles[1] != null);
        click(post.btnSave);
        TestMedia.idleUntil(() -> !Arrays.asList(post.savedFiles).contains(null));
        assertFalse(post.loadingDialog.isShowing());
        // Filtered by activity, because the shadow keeps the dialogs of every screen from earlier
        // in the test.
        assertEquals(1, ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof RateUsDialog && ((RateUsDialog) d).activity == post).count());
    }

    @Test
    public void videoCellPostedBeforeSaveAll_notWhileItsFileIsGone() throws Exception {
        AddVideoGridActivity grid = toGrid();
        File video = new File(giveCellAVideo(grid, 8).text), aside = new File(video.getPath() + ".aside");
        GridImageActivity post = toPost(grid);
        // the video cell is posted first; with its file gone the post fails and the cell stays unsaved
        assertTrue(video.renameTo(aside));
        tapCell(post, 8);
        // A failed post leaves no loading dialog open and slot 0 still empty.
        assertFalse(post.loadingDialog.isShowing());
        assertNull(post.savedFiles[0]);
        assertTrue(aside.renameTo(video));
        tapCell(post, 8);
        // With the file back, the same tap saves cell 8's video into slot 0 as its MP4.
        assertTrue(post.savedFiles[0].getName().endsWith(".mp4"));
        click(post.btnSave);
        TestMedia.idleUntil(() -> !Arrays.asList(post.savedFiles).contains(null));
    }

    @Test
    public void onlyAVideoCellLeftToSave_saveAllEnds() throws Exception {
        AddVideoGridActivity grid = toGrid();
        giveCellAVideo(grid, 0);
        GridImageActivity post = toPost(grid);
        // Cells 8 down to 1 go into slots 0 to 7, each awaited before the next tap so the order
        // holds. Only cell 0, the video, is left for slot 8.
        for (int cell = 8; cell > 0; cell--) {
            int slot = 8 - cell;
            tapCell(post, cell);
            TestMedia.idleUntil(() -> post.savedFiles[slot] != null);
        }
        click(post.btnSave);
        // No wait here: saving the one remaining video cell is finished by the time the click
        // returns.
        assertTrue(post.savedFiles[8].getName().endsWith(".mp4"));
        assertFalse(post.loadingDialog.isShowing());
    }

    /** The system's part of startActivityIfNeeded: the activity is started for a result. */
    @Implements(Activity.class)
    public static class StartedIfNeeded extends ShadowActivity {
        @Implementation
        protected boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
            // Routed through startActivityForResult so getNextStartedActivityForResult sees the
            // camera intent. Returning true reports that it was started.
            realActivity.startActivityForResult(intent, requestCode, options);
            return true;
        }
    }

    /** Record (a camera app is there): it writes the capture to the file given and answers OK with no data. */
    @Test
    @Config(shadows = StartedIfNeeded.class)
    public void cellRecordsAVideo_thePartPickerGetsTheCapture() throws Exception {
        AddVideoGridActivity grid = toGrid();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // Without a resolving camera activity, Record would have nothing to start.
        shadowOf(grid.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), camera);
        ImageRegion item = grid.gridView.gridItems.get(4);
        TestMedia.tap(grid.gridView, item.bounds.left + 2, item.bounds.top + 2);
        click(grid.stvInsRecord);
        Intent record = shadowOf(grid).getNextStartedActivityForResult().intent;
        Uri out = record.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The Uri's last path segment names the file in camera_photo under the external cache. The
        // folder must already exist when the request is made.
        File capture = new File(grid.getExternalCacheDir(), "camera_photo/" + out.getLastPathSegment());
        assertTrue(capture.getParentFile().isDirectory());
        Files.copy(TestMedia.clip(tmp.getRoot()).toPath(), capture.toPath());
        // No data intent is returned, so the screen must take the capture from the output it chose
        // itself.
        shadowOf(grid).receiveResult(record, Activity.RESULT_OK, null);
        // Runs the posted work that adds the part picker.
        shadowOf(Looper.getMainLooper()).idle();
        VideoPartPickFragment editor = null;
        for (Fragment f : grid.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoPartPickFragment) editor = (VideoPartPickFragment) f;
        }
        // The editor gets the output Uri's string, not anything from a result intent.
        assertEquals(out.toString(), editor.getArguments().getString("VIDEO_PATH"));
    }
}

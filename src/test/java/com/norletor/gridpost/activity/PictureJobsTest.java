package com.norletor.gridpost.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.task.TestMedia.click;
import static app.task.TestMedia.finishAll;
import static app.task.TestMedia.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.norletor.gridpost.BaseApplication;
import com.norletor.gridpost.R;
import com.norletor.gridpost.fragment.MaskColorFragment;
import com.norletor.gridpost.mine.OpenVipActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

import app.palette.PaletteSource;
import app.ui.MediaPickerActivity;
import app.task.TestMedia;
import app.util.helper.AppUtils;

/** Jobs P1-P3: a picture picked from the main screen, cropped, cut into tiles and saved / shared. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureJobsTest {

    @Before
    public void setUp() {
        // tasks run at once; each waits a millisecond first, as a real save does, so files named by the time differ
        ShadowPausedAsyncTask.overrideExecutor(r -> { SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 1); r.run(); });
        // Set directly, without setIsInstagram, before any screen starts.
        BaseApplication.isInstagram = false;
        PaletteSource.getInstance().release();
    }

    @After
    public void tearDown() {
        // Undoes the executor override, so other test classes get the normal paused AsyncTask.
        ShadowPausedAsyncTask.reset();
        finishAll();
        TestMedia.resetBilling();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A w x h picture, left half red and right half blue, as a file:// Uri the picker hands back. */
    static Uri picture(int w, int h) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        // Columns from w / 2 to the end are blue. For w = 600, that is columns 300 to 599.
        for (int x = w / 2; x < w; x++) for (int y = 0; y < h; y++) bmp.setPixel(x, y, Color.BLUE);
        // Always the same file name, so each call overwrites the previous picture.
        File file = new File(BaseApplication.getContext().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Hands the picker's result to the activity that asked for it and opens the crop screen it starts. */
    static CropActivity pick(MediaPickerActivity host, Uri uri, String panorama) {
        Intent picker = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        Intent crop = shadowOf(host).getNextStartedActivity();
        // "0" is the grid flow from ll_gp; "1" is the panorama flow from ll_pa.
        assertEquals(panorama, crop.getStringExtra("Panorama"));
        return start(CropActivity.class, crop);
    }

    static void tapItem(RecyclerView list, int position, int viewId) {
        list.scrollToPosition(position);
        // Keeps the current height and fixes the width at 480. After scrolling, a layout pass must
        // run before the holder at the position exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + 480, list.getBottom());
        click(list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId));
    }

    /** Next in WeChat mode: the watch-video popup, skip it; the tiles are cut and ShareImageActivity opens. */
    static ShareImageActivity nextAndSkip(CropActivity crop, int tiles) {
        click(crop.findViewById(R.id.btnCropNext));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        click(popup.findViewById(R.id.jumpOver));
        assertFalse(popup.isShowing());
        Intent share = shadowOf(crop).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        // Defaults to true, so a missing extra fails as well as a true one.
        assertFalse(share.getBooleanExtra("ISNOWATERMARK", true));
        assertEquals(tiles, share.getIntExtra("IMANUM", 0));
        assertEquals(tiles, PaletteSource.getInstance().regions.size());
        return start(ShareImageActivity.class, share);
    }

    /** Save on ShareImageActivity: every tile is a PNG of the given size in its folder. */
    static void saveTiles(ShareImageActivity share, int w, int h) {
        click(share.findViewById(R.id.btn_save));
        assertTrue(share.saved);
        for (File f : share.imageFiles) {
            assertTrue(f.getParentFile().equals(share.tempDir) && f.exists());
            Bitmap tile = BitmapFactory.decodeFile(f.getPath());
            assertEquals(w + "x" + h, tile.getWidth() + "x" + tile.getHeight());
        }
        // Matching the count means the folder holds no file other than the tiles.
        assertEquals(share.imageFiles.length, share.tempDir.listFiles().length);
    }

    /** ll_gp on the main screen: not VIP or pro, so the rate dialog comes first; "later" lets the next tap through. */
    static CropActivity gridFromMain(Uri picture) {
        MainActivity main = start(MainActivity.class, null);
        TestMedia.gridPost(main, 1);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnRateLater));
        TestMedia.gridPost(main, 1);
        return pick(main, picture, "0");
    }

    @Test
    public void p1GridPostFromPhoto() throws Exception {
        CropActivity crop = gridFromMain(picture(600, 900));
        // a 3-row colour pattern, in a colour from the list
        tapItem(crop.maskList, 28, R.id.item_img);
        tapItem(crop.colorList, 3, R.id.item_color);
        // Position 3 holds a colour resource id, which is resolved here to the int the pixels are
        // compared with.
        int colour = crop.getResources().getColor((Integer) crop.colorAdapter.getData().get(3));
        ShareImageActivity share = nextAndSkip(crop, 9);
        // 600 / 3 = 200, so each of the 3 x 3 tiles is 200 x 200.
        saveTiles(share, 200, 200);
        // tiles keep the picture (red left, blue right) or the pattern's colour; the last one has the watermark
        Bitmap last = PaletteSource.getInstance().regions.get(8).getBitmap();
        // The watermark draws into a new bitmap, so the result is not the source bitmap.
        assertTrue(last != PaletteSource.getInstance().regions.get(8).sourceBitmap);
        boolean coloured = false;
        for (int i = 0; i < 9; i++) {
            // (100, 100) is the centre of a 200 x 200 tile.
            int p = PaletteSource.getInstance().regions.get(i).sourceBitmap.getPixel(100, 100);
            coloured |= p == colour;
            assertTrue(p == colour || p == Color.RED || p == Color.BLUE);
        }
        assertTrue(coloured);
        // share to WeChat (installed): a chooser with the first tile through the file provider
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(share.getPackageManager()).installPackage(wx);
        click(share.findViewById(R.id.share_wx));
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mm", send.getPackage());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString()
                .endsWith(share.imageFiles[0].getName()));
        // leaving the share screen: it no longer takes the next screen's events
        click(share.findViewById(R.id.back));
        finishAll();
        assertFalse(EventBus.getDefault().isRegistered(share));
    }

    @Test
    public void p2PanoramaForAVip() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        // not VIP or pro: the ad-loading dialog (already up since onResume; closed with back) shows again, no picker
        main.adLoadingDialog.onBackPressed();
        assertFalse(main.adLoadingDialog.isShowing());
        click(main.findViewById(R.id.ll_pa));
        assertTrue(main.adLoadingDialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        main.adLoadingDialog.onBackPressed();
        // VIP through the billing stand-in: Me, open VIP, subscribe to the preselected plan, which the account buys
        BillingClient.testAddSku("gridpost.v1.half_year.all_features", "US$11.99", 11_990_000L);
        BillingClient.testAddPurchase("gridpost.v1.half_year.all_features");
        click(main.findViewById(R.id.rb_me));
        click(main.minePage.tvOpen);
        OpenVipActivity vip = start(OpenVipActivity.class, shadowOf(main).getNextStartedActivityForResult().intent);
        idle();
        click(vip.findViewById(R.id.btn_sub));
        assertTrue(AppUtils.isVInitialized());
        vip.finish();
        click(main.findViewById(R.id.rb_main));
        // past the gate: the picker in mode 1
        click(main.findViewById(R.id.ll_pa));
        // A 1200 x 300 picture cut into 4 strips gives 300 x 300 tiles (1200 / 4).
        CropActivity crop = pick(main, picture(1200, 300), "1");
        // the 4-strip panorama; Next cuts it at once, without the watermark
        tapItem(crop.maskList, 2, R.id.item_img);
        assertEquals(4, crop.cropImageView.getAspectRatioWidth());
        click(crop.findViewById(R.id.btnCropNext));
        Intent share = shadowOf(crop).getNextStartedActivity();
        assertTrue(share.getBooleanExtra("ISNOWATERMARK", false));
        assertEquals(4, share.getIntExtra("IMANUM", 0));
        saveTiles(start(ShareImageActivity.class, share), 300, 300);
    }

    @Test
    public void p3MaskColour() throws Exception {
        CropActivity crop = gridFromMain(picture(300, 300));
        tapItem(crop.maskList, 28, R.id.item_img);
        // colour list item 0 opens MaskColorFragment
        tapItem(crop.colorList, 0, R.id.item_color);
        MaskColorFragment panel = crop.maskColorFragment;
        assertTrue(panel.isAdded() && !panel.isHidden());
        // single colour: yellow, a quarter along the colour bar; the pattern's cells come back yellow
        click(panel.getView().findViewById(R.id.btn_single_color));
        touch(panel.startColorPicker, 0.25f);
        click(panel.getView().findViewById(R.id.apply));
        assertTrue(panel.isHidden());
        Bitmap cropped = crop.cropImageView.getCroppedImage();
        int yellow = 0;
        // Samples at 50, 150 and 250 on both axes: the centre of each 100-pixel cell of the 300 x
        // 300 crop.
        for (int x = 50; x < 300; x += 100) for (int y = 50; y < 300; y += 100) if (cropped.getPixel(x, y) == Color.YELLOW) yellow++;
        assertTrue(yellow > 0);
        // gradient: preset 0 (the one shown selected when the panel opens) from white to black, then preset 2
        tapItem(crop.colorList, 0, R.id.item_color);
        click(panel.getView().findViewById(R.id.btn_gradient_color));
        touch(panel.endColorPicker, 1);
        click(panel.getView().findViewById(R.id.apply));
        Bitmap gradient = crop.cropImageView.getCroppedImage();
        assertFalse(gradient.sameAs(cropped));
        tapItem(crop.colorList, 0, R.id.item_color);
        tapItem(panel.shaderList, 2, R.id.item);
        click(panel.getView().findViewById(R.id.apply));
        assertEquals(2, panel.shaderView.getSelectShaderPosition());
        assertFalse(crop.cropImageView.getCroppedImage().sameAs(gradient));
    }

    static void touch(View bar, float fraction) {
        // x is a fraction of the bar's width; 0.25 of a 400-pixel bar is 100. Only ACTION_DOWN at
        // y = 1 is sent, with no UP.
        float x = bar.getWidth() * fraction;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
    }
}

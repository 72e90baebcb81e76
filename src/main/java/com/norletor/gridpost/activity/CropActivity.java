/*
 * Lets the user crop an image file into a grid of three columns by one to seven rows, or into a
 * single-row panorama, and lay masks, colors or gradients over it before splitting it into tiles
 * for sharing. onCreate reads the file name and panorama flag from the intent and sets up the crop
 * view. After that, work is driven by bus events handled in onDialogEvent and onMaskEvent and by
 * button clicks in onViewClicked. The next button stores the cropped bitmap; SaveImageTask or
 * GridSplitTask then process it off the main thread. Each task reports back by posting a
 * PhotoEvent (1008 or 1009), which onMaskEvent turns into the next activity.
 */
package com.norletor.gridpost.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norletor.gridpost.BaseApplication;
import com.norletor.gridpost.R;
import com.norletor.gridpost.fragment.MaskColorFragment;
import com.naver.android.helloyako.imagecrop.view.ImageCropView;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import androidx.fragment.app.FragmentTransaction;

import app.adapter.ColorPickerAdapter;
import app.adapter.MaskGridAdapter;
import app.adapter.decoration.GridSpacingDecoration;
import app.event.PhotoEvent;
import app.event.SimpleEvent;
import app.media.ImageRegion;
import app.palette.PaletteSource;
import app.ui.MediaPickerActivity;
import app.util.CacheUtil;
import app.util.ListDialogItemListener;

import app.util.helper.AppUtils;

import java.io.File;
import java.util.ArrayList;

import widget.loading.LoadingDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CropActivity extends MediaPickerActivity {
    /**
     * Splits the bitmap passed to execute into ImageRegion tiles numbered from 1 and publishes the
     * list through PaletteSource before posting event 1009 with the noWatermark flag. It is an
     * inner class, so it reads panoramaMode and the crop view's color grid from the enclosing
     * activity.
     */
    public class GridSplitTask extends AsyncTask<Bitmap, Void, Void> {
        public boolean noWatermark = false;

        public GridSplitTask(boolean noWatermark) {
            this.noWatermark = noWatermark;
        }

        @Override  // android.os.AsyncTask
        public Void doInBackground(Bitmap... params) {
            int bitmapWidth = params[0].getWidth();
            int bitmapHeight = params[0].getHeight();
            // Tile size uses integer division, so leftover pixels are dropped: a 1000x1000 grid
            // image gives 333x333 tiles and its last pixel column and row are never copied, while
            // a 1200x400 panorama with a four-entry color grid gives 300x400 tiles.
            Point bmpSize = CropActivity.this.panoramaMode.equals("1") ?
                    new Point(bitmapWidth / CropActivity.this.cropImageView.getColorGrid().length, bitmapHeight) :
                    new Point(bitmapWidth / 3, bitmapHeight / 3);
            // The target area for every drawn tile, anchored at 0,0 with one tile's size.
            Rect clipRect = new Rect(0, 0, bmpSize.x, bmpSize.y);
            ArrayList<ImageRegion> result = new ArrayList<>();
            // Decoded only when a watermark is wanted; when noWatermark is true it stays null, and
            // the branches that draw it are skipped.
            Bitmap watermark = !this.noWatermark ? BitmapFactory.decodeResource(CropActivity.this.getResources(), R.drawable.ic_watermark) : null;
            if (CropActivity.this.panoramaMode.equals("1")) {
                Log.d("test_", "------------------------------------------------------全景图");
                int index = 1;
                for (int i = 0; i < CropActivity.this.cropImageView.getColorGrid().length; i++) {
                    Bitmap bmp;
                    Canvas canvas;
                    Rect destRect;
                    ImageRegion region = new ImageRegion();
                    bmp = Bitmap.createBitmap(bmpSize.x, bmpSize.y, Bitmap.Config.ARGB_8888);
                    canvas = new Canvas(bmp);
                    destRect = new Rect(bmpSize.x * i, 0, bmpSize.x * (i + 1), bmpSize.y);
                    // destRect acts as the source area here: the i-th vertical slice of the input
                    // is copied into clipRect on the new tile, so for 300 px tiles and i = 2 that
                    // is x from 600 to 900.
                    canvas.drawBitmap(params[0], destRect, clipRect, null);
                    region.clipRect = new Rect(bmpSize.x * i, 0, bmpSize.x * (i + 1), bmpSize.y);
                    region.sourceBitmap = bmp;
                    // position holds the 1-based tile position, not a pixel offset.
                    region.position = index;
                    result.add(region);
                    index++;

                    // The last tile also gets a copy with the watermark drawn over its lower third
                    if (!this.noWatermark && i == CropActivity.this.cropImageView.getColorGrid().length - 1) {
                        bmp = Bitmap.createBitmap(bmpSize.x, bmpSize.y, Bitmap.Config.ARGB_8888);
                        canvas = new Canvas(bmp);
                        destRect = new Rect(bmpSize.x * i, 0, bmpSize.x * (i + 1), bmpSize.y);
                        canvas.drawBitmap(params[0], destRect, clipRect, null);
                        // With a tile height of 400, the watermark fills y 266 to 400, because
                        // (400 / 3) * 2 = 266 after integer division.
                        Rect bounds = new Rect(0, (bmpSize.y / 3) * 2, bmpSize.x, bmpSize.y);
                        canvas.drawBitmap(watermark, null, bounds, null);
                        // resultBitmap is set only here, so the other panorama tiles keep whatever
                        // ImageRegion starts with.
                        region.resultBitmap = bmp;
                    }
                }
                // The list is stored before doInBackground returns, so it is in place by the time
                // onPostExecute posts 1009.
                PaletteSource.getInstance().regions = result;
            } else {
                Log.d("test_", "------------------------------------------------------九宫图");
                int index = 1;
                int row = 0;
                while (row < 3) {
                    int col = 0;
                    while (col < 3) {
                        ImageRegion region;
                        region = new ImageRegion();
                        Log.d("test_", "------------------------------------------------------九宫图 bmpSize.x: " + bmpSize.x + " bmpSize.y: " + bmpSize.y);
                        region.clipRect = new Rect(bmpSize.x * col, bmpSize.y * row, bmpSize.x * (col + 1), bmpSize.y * (row + 1));
                        // Grid tiles take their source straight from the input as a subset; for
                        // example, row 1, col 2 with 300 px tiles starts at x 600, y 300.
                        region.sourceBitmap = Bitmap.createBitmap(params[0], bmpSize.x * col, bmpSize.y * row, bmpSize.x, bmpSize.y);
                        // Only the bottom-right tile of the 3x3 grid carries the watermark
                        if (!this.noWatermark && (row + 1) * (col + 1) == 9) {
                            Bitmap bmp;
                            Canvas canvas;
                            Rect destRect;
                            bmp = Bitmap.createBitmap(bmpSize.x, bmpSize.y, Bitmap.Config.ARGB_8888);
                            canvas = new Canvas(bmp);
                            destRect = new Rect(bmpSize.x * col, bmpSize.y * row, bmpSize.x * (col + 1), bmpSize.y * (row + 1));
                            // The watermarked copy redraws the same cell into a fresh bitmap, so
                            // sourceBitmap itself stays free of the watermark.
                            canvas.drawBitmap(params[0], destRect, clipRect, null);
                            Rect bounds = new Rect(0, (bmpSize.y / 3) * 2, bmpSize.x, bmpSize.y);
                            canvas.drawBitmap(watermark, null, bounds, null);
                            region.resultBitmap = bmp;
                        }
                        region.position = index;
                        result.add(region);
                        index++;
                        col++;
                    }
                    row++;
                }
                PaletteSource.getInstance().regions = result;
            }
            return null;
        }

        @Override // android.os.AsyncTask
        public void onPostExecute(Void result) {
            Log.d("test_", "------------------------------------------------------图片分享");
            // Runs on the main thread after the split; the flag travels with the event and becomes
            // the ISNOWATERMARK extra in onMaskEvent.
            AppUtils.post(new PhotoEvent(1009, noWatermark));
        }
    }

    /**
     * Writes the bitmap into outDir, creating the directory first, then posts event 1008 with
     * the file path.
     */
    public static class SaveImageTask extends AsyncTask<Bitmap, Void, File> {
        /**
         * Forwarded to AppUtils.saveBitmap; btnCropNext passes false.
         */
        public boolean highQuality = true;
        public File outDir = null;

        public SaveImageTask(File dir, boolean highQuality) {
            this.outDir = dir;
            this.highQuality = highQuality;
        }

        @Override // android.os.AsyncTask
        public File doInBackground(Bitmap... images) {
            // The directory is created on the worker thread before saving, because callers such as
            // btnCropNext pass getExternalCacheDir() as it is.
            if (!this.outDir.exists()) {
                this.outDir.mkdirs();
            }
            return AppUtils.saveBitmap(images[0], this.outDir, true, this.highQuality);
        }

        @Override // android.os.AsyncTask
        public void onPostExecute(File file) {
            // The path arrives at case 1008 of onMaskEvent, which forwards event.text to
            // AddVideoGridActivity as FILE_NAME.
            AppUtils.post(new PhotoEvent(1008, file.getAbsolutePath()));
        }
    }

    @BindView(R.id.btnGalleryRadio)
    public ImageView btnGalleryRadio;

    @BindView(R.id.btnGalleryRadom)
    public ImageView btnGalleryRandom;

    /**
     * Assigned only when btnCropNext is pressed; events 1010 and 1011 split whatever it holds, so
     * they expect that press to have happened first.
     */
    public Bitmap croppedBitmap;

    @BindView(R.id.colorList)
    public RecyclerView colorList;

    @BindView(R.id.linearLayout)
    public View colorPickViewGroup;

    @BindView(R.id.CropImageView)
    public ImageCropView cropImageView;

    @BindView(R.id.maskAlphaSeekBar)
    public IndicatorSeekBar maskAlphaSeekBar;

    @BindView(R.id.maskList)
    public RecyclerView maskList;

    /**
     * Shown by event 1012 and dismissed by event 1013.
     */
    public LoadingDialog adsDialog;
    public ColorPickerAdapter colorAdapter;
    /**
     * Row count chosen with btnGalleryRandom; it is 3 by default and set to 1 in panorama mode.
     */
    public int gridType = 3;
    /**
     * Cycles from 1 to 7 on each press of btnGalleryRandom.
     */
    public int galleryIndex = 0;
    /**
     * Shown when btnCropNext starts a save and dismissed when event 1008 arrives.
     */
    public LoadingDialog saveDialog;
    /**
     * Shown and hidden through switchFragment in response to events 1003, 1004 and 1005.
     */
    public MaskColorFragment maskColorFragment;
    public MaskGridAdapter maskAdapter;
    /**
     * Comes from the "Panorama" intent extra, with "1" meaning panorama; "0" (grid) when a starter
     * leaves the extra out.
     */
    public String panoramaMode;

    /**
     * With add true, hides f. Otherwise shows f, adding it to id_content first when it is not
     * added yet. Every path commits.
     */
    public final void switchFragment(Fragment f, boolean add) {
        // The animations are set before the hide, show or add, so they apply to this transaction's
        // operation.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.anim_fragment_in, R.anim.anim_fragment_out, R.anim.anim_fragment_in, R.anim.anim_fragment_out);
        if (add) {
            transaction.hide(f);
            transaction.commit();
        } else if (f.isAdded()) {
            transaction.show(f);
            transaction.commit();
        } else {
            transaction.add(R.id.id_content, f, null);
            transaction.show(f);
            transaction.commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_2);
        // Must run before any @BindView field is read below.
        ButterKnife.bind(this);
        // Undone in onDestroy; the @Subscribe handlers below depend on this registration.
        AppUtils.register(this);
        String fileName = getIntent().getStringExtra("FILE_NAME");
        this.panoramaMode = getIntent().hasExtra("Panorama") ? getIntent().getStringExtra("Panorama") : "0";
        // All four caches are emptied each time this screen is created.
        CacheUtil.clear(CacheUtil.firstCache);
        CacheUtil.clear(CacheUtil.secondCache);
        CacheUtil.clear(CacheUtil.thirdCache);
        CacheUtil.clear(CacheUtil.fourthCache);
        if (BaseApplication.isInstagram) {
            this.btnGalleryRadio.setVisibility(View.VISIBLE);
            this.btnGalleryRandom.setVisibility(View.VISIBLE);
        } else {
            this.btnGalleryRadio.setVisibility(View.INVISIBLE);
            this.btnGalleryRandom.setVisibility(View.INVISIBLE);
        }
        // The slider is the mask's transparency: 0 (where it starts) leaves the mask solid.
        maskAlphaSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Uses integer math: progress 50 gives 255 - 12750 / 100 = 255 - 127 = 128, and
                // progress 100 gives 0, which is fully transparent.
                cropImageView.setMaskAlpha(255 - seekParams.progress * 255 / 100);
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            }
        });
        this.cropImageView.setImageFilePath(fileName);
        // The default is three columns by three rows; panorama mode below replaces it with 3 by 1.
        this.cropImageView.setAspectRatio(3, 3, 0);

        this.maskAdapter = new MaskGridAdapter(this);
        this.maskList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        this.maskList.addItemDecoration(new GridSpacingDecoration(AppUtils.dpToPxScaled(5), 3));
        this.maskList.setAdapter(this.maskAdapter);

        this.colorAdapter = new ColorPickerAdapter(this, false);
        this.colorList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        this.colorList.addItemDecoration(new GridSpacingDecoration(AppUtils.dpToPxScaled(5), 3));
        this.colorList.setAdapter(this.colorAdapter);

        this.maskColorFragment = new MaskColorFragment();
        this.saveDialog = new LoadingDialog(this, "Loading......");
        this.adsDialog = new LoadingDialog(this, getResources().getString(R.string.label_load_ads));
        // Panorama mode returns early, so the color picker is shown only for grids.
        if (this.panoramaMode.equals("1")) {
            this.maskAdapter.setGridMode(10);
            this.maskAdapter.grayscale = true;
            this.gridType = 1;
            this.cropImageView.setAspectRatio(3, 1, 0);
            this.btnGalleryRadio.setVisibility(View.INVISIBLE);
            this.btnGalleryRandom.setVisibility(View.INVISIBLE);
            this.colorPickViewGroup.setVisibility(View.INVISIBLE);
            return;
        }
        this.colorPickViewGroup.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogEvent(SimpleEvent event) {
        int i;
        int bestRows = 0;
        switch (event.what) {
            case 0:
                this.maskAdapter.setGridMode(event.what);
                // Pick the row count (1..7) whose crop leaves the smallest unused margin
                bestRows = -1;
                int smallestGap = 0;
                // For i rows, gridWidth is the height a full-width crop of 3 columns by i rows
                // would need. If that exceeds the image height, the crop is limited by height and
                // the gap is the horizontal margin; otherwise the gap is the vertical margin. For
                // a 1080x1920 image, 5 rows need about 1800 px (gap 60), and 6 rows need 2160, so
                // the crop is 960 wide (gap 60). The strict comparison keeps the first of the two,
                // 5.
                for (i = 1; i <= 7; i++) {
                    float numRows = i;
                    float numCols = 3;
                    float ratio = numRows / numCols;
                    int imgWidth = cropImageView.imageWidth;
                    int gridWidth = (int) (((float) imgWidth) * ratio);
                    int imgHeight = cropImageView.imageHeight;
                    int cropWidthOrHeight = gridWidth > imgHeight ? (int) (((float) imgHeight) / ratio) : gridWidth;
                    int smallGap;
                    if (gridWidth > imgHeight) {
                        smallGap = (imgWidth - cropWidthOrHeight) / 2;
                    } else {
                        smallGap = (imgHeight - gridWidth) / 2;
                    }
                    // i == 1 seeds smallestGap from the first result, since its starting value of
                    // 0 would otherwise never be beaten.
                    if (i == 1 || smallGap < smallestGap) {
                        bestRows = i;
                        smallestGap = smallGap;
                    }
                }
                cropImageView.setAspectRatio(3, bestRows, 0);
                return;
            case 1:
                this.maskAdapter.setGridMode(event.what);
                this.cropImageView.setAspectRatio(3, 3, 0);
                return;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                this.maskAdapter.setGridMode(event.what);
                // What values 2 to 8 become rows 1 to 7; this matches the "setGridMode(i + 1)"
                // pairing used by btnGalleryRandom.
                this.cropImageView.setAspectRatio(3, event.what - 1, 0);
                return;
            // Changes only the mask mode and keeps the current crop ratio.
            case 9:
                this.maskAdapter.setGridMode(event.what);
                return;
            default:
                return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMaskEvent(PhotoEvent event) {
        switch (event.what) {
            case 1001:
                if (event.bitmap == null) {
                    return;
                }
                // A mask bitmap is applied to a three-row crop, so any other row count is reset to
                // 3 first.
                if (this.cropImageView.getAspectRatioHeight() != 3) {
                    this.cropImageView.setAspectRatio(3, 3, 0);
                }
                this.cropImageView.setMaskBmp(event.bitmap);
                return;
            case 1002:
                // The color arrives in event.width.
                this.cropImageView.setMaskColor(event.width);
                return;
            case 1003:
                switchFragment(this.maskColorFragment, false);
                this.maskAlphaSeekBar.setVisibility(View.INVISIBLE);
                return;
            case 1004:
                this.maskAlphaSeekBar.setVisibility(View.VISIBLE);
                switchFragment(this.maskColorFragment, true);
                return;
            case 1005:
                // A height of 1003 means a plain color. Any other value is the gradient: the shader
                // index comes from scale, the start and end colors from pixels[0] and pixels[1].
                if (event.height == 1003) {
                    this.cropImageView.setMaskColor(event.width);
                } else {
                    this.cropImageView.setMaskShader(event.scale, event.pixels[0], event.pixels[1]);
                }
                this.maskAlphaSeekBar.setVisibility(View.VISIBLE);
                switchFragment(this.maskColorFragment, true);
                return;
            case 1006:
                // Rows come from ids.length / 3 by integer division: 9 ids give 3 rows, 21 give 7,
                // and 10 would also give 3.
                if (this.cropImageView.getAspectRatioHeight() != event.ids.length / 3) {
                    this.cropImageView.setAspectRatio(3, event.ids.length / 3, 0);
                }
                // Resets the mask color before the new color grid is applied.
                this.cropImageView.setMaskColor(getResources().getColor(R.color.mask_origin));
                this.cropImageView.setColorGrid(event.ids);
                return;
            case 1007:
                Log.e("dbg", "" + event.ids.length);
                // The panorama ratio is ids.length by 1, so four ids give a 4:1 crop; the width is
                // then also set separately.
                this.cropImageView.setAspectRatio(event.ids.length, 1, event.ids.length);
                this.cropImageView.setAspectRatioWidth(event.ids.length);
                this.cropImageView.setColorGrid(event.ids);
                return;
            case 1008:
                Log.e("dbg", "cropImageView.getAspectRatioHeight(): " + this.cropImageView.getAspectRatioHeight());
                Intent intent = new Intent(this, AddVideoGridActivity.class);
                intent.putExtra("FILE_NAME", event.text);
                // AddVideoGridActivity receives the current rows as GRID_TYPE and columns as
                // NUMBER_BLOCK; the saveDialog that btnCropNext opened closes here, once the save
                // has finished.
                intent.putExtra("GRID_TYPE", this.cropImageView.getAspectRatioHeight());
                intent.putExtra("NUMBER_BLOCK", this.cropImageView.getAspectRatioWidth());
                startActivity(intent);
                this.saveDialog.dismiss();
                return;
            case 1009:
                Intent intent2 = new Intent(this, ShareImageActivity.class);
                intent2.putExtra("ISNOWATERMARK", event.flag);
                if (this.panoramaMode.equals("1")) {
                    // IMANUM matches the tile count GridSplitTask produced: one per color grid
                    // entry in panorama mode, nine otherwise.
                    intent2.putExtra("IMANUM", this.cropImageView.getColorGrid().length);
                } else {
                    intent2.putExtra("IMANUM", 9);
                }
                startActivity(intent2);
                return;
            case 1010:
                // A true flag splits without a watermark; otherwise the video popup is shown and
                // nothing is split yet.
                if (event.flag) {
                    new GridSplitTask(true).execute(this.croppedBitmap);
                    return;
                } else {
                    AppUtils.showVideoPopup(this, new int[]{R.string.label_popup_video_ad_title_1, R.string.label_popup_video_ad_content_1});
                    return;
                }
            case 1011:
                // This code always splits with the watermark.
                new GridSplitTask(false).execute(this.croppedBitmap);
                return;
            case 1012:
                this.adsDialog.show();
                return;
            case 1013:
                this.adsDialog.dismiss();
                return;
            case 2000:
                finish();
                return;
            default:
                return;
        }
    }

    @OnClick({R.id.btnGalleryRadio, R.id.btnGalleryRadom, R.id.btnCropBack, R.id.btnCropNext})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnCropBack:
                finish();
                return;
            case R.id.btnCropNext:
                // Kept in a field because the later events 1010 and 1011 split this same bitmap.
                this.croppedBitmap = this.cropImageView.getCroppedImage();
                if (BaseApplication.isInstagram) {
                    this.saveDialog.show();
                    // Saves at lower quality into the external cache directory; saveDialog stays
                    // up until event 1008 arrives.
                    new SaveImageTask(getExternalCacheDir(), false).execute(this.croppedBitmap);
                    return;
                }
                AppUtils.showVideoPopup(this, new int[]{R.string.label_popup_video_ad_title_1, R.string.label_popup_video_ad_content_1});
                return;
            case R.id.btnGalleryRadio:
                Dialog listDialog = AppUtils.createShareDialog(this, R.array.dialog_list, R.layout.dialog_bottom_list_layout);
                // The listener is attached to the shared AppUtils.gridAdapter after
                // createShareDialog returns and is given the dialog it acts for.
                AppUtils.gridAdapter.setOnItemClickListener(new ListDialogItemListener(listDialog));
                AppUtils.setupDialogWindow(listDialog);
                return;
            case R.id.btnGalleryRadom:
                // A press at 6 leads to 7 rows and mask mode 8, the same pairing onDialogEvent
                // uses for value 8.
                if (this.galleryIndex == 7) {
                    this.galleryIndex = 0;
                }
                int i = this.galleryIndex + 1;
                this.galleryIndex = i;
                this.gridType = i;
                this.maskAdapter.setGridMode(i + 1);
                this.cropImageView.setAspectRatio(3, this.gridType, 0);
                return;
            default:
                return;
        }
    }
}

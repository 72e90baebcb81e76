/*
 * Shows a picture split into grid cells and lets the user save every cell or share one cell at a
 * time. onCreate decodes the picture from the path in the intent, sizes the grid from the WIDTH
 * and HEIGHT extras and gives savedFiles one slot per cell. A save click starts a chain of
 * saveGridItem calls that walks the regions of the PaletteSource singleton by savedCount; image
 * cells finish later through onFileEvent, while video cells are copied at once and the chain
 * recurses directly. A share arrives as a MediaEvent with what 1005, saves the cell first if its
 * slot is empty, and ends in shareItem. savedFiles, savedCount, totalCount and saveAll are the
 * state these paths share, and the flipped flags set while sharing are cleared in onDestroy.
 */
package com.norletor.gridpost.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norletor.gridpost.BaseApplication;
import com.norletor.gridpost.R;
import com.norletor.gridpost.widget.grid.GridImageView;

import androidx.fragment.app.FragmentActivity;

import app.util.helper.AppUtils;
import app.storage.AppConfig;
import app.palette.PaletteSource;
import app.core.main.dialog.AppNotInstalledDialog;
import app.dialog.RateUsDialog;
import app.event.FileEvent;
import app.event.MediaEvent;
import app.event.PhotoEvent;
import app.media.ImageRegion;
import app.util.AnimationUtil;
import app.util.CacheUtil;
import app.common.CloseClickListener;
import app.util.ImageSaveTask;
import app.common.SeeVideoClickListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import widget.loading.LoadingDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GridImageActivity extends FragmentActivity {
    @BindView(R.id.btn_no_watermark)
    public TextView btnNoWatermark;
    @BindView(R.id.btn_save)
    public TextView btnSave;
    /**
     * Folder named by the launch time in milliseconds under the external cache; it is handed to
     * ImageSaveTask and is the target folder for copied videos.
     */
    public File cacheDir;
    public LoadingDialog adDialog;
    @BindView(R.id.gridView)
    public GridImageView gridView;
    public int gridType = 3;

    public LoadingDialog loadingDialog;

    //save
    public File[] savedFiles;
    /**
     * Region index the save-all chain handles next; it only grows while saveAll is true.
     */
    public int savedCount = 0;
    /**
     * True during a save-all chain and false after a share request; the chain moves on only while
     * it is true.
     */
    public boolean saveAll = false;
    /**
     * Read once, when the activity is built, from whatever regions the singleton holds then; each
     * cell saved for a share (what 1003) lowers it by one.
     */
    public int totalCount = PaletteSource.getInstance().regions.size();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_image_save_share);
        ButterKnife.bind(this);
        // Each extra falls back to 3 when the intent lacks it, so a bare intent gives a 3x3 grid.
        gridType = getIntent().getIntExtra("GRID_TYPE", 3);
        String bitmapPath = getIntent().getStringExtra("FILE_NAME");
        Bitmap bitmap = BitmapFactory.decodeFile(bitmapPath);
        gridView.setBitmap(bitmap);
        // A new folder for each launch, so cached files from earlier launches are never reused; it
        // is not created here, and the video path creates it before copying.
        cacheDir = new File(this.getExternalCacheDir(), "/" + System.currentTimeMillis());
        gridView.setAspectRatioWidth(getIntent().getIntExtra("WIDTH", 3));
        gridView.setAspectRatioHeight(getIntent().getIntExtra("HEIGHT", 3));
        loadingDialog = new LoadingDialog(this, "SAVE......");
        // Registration lets onGridEvent and onFileEvent receive posted events; onDestroy undoes
        // it.
        AppUtils.register(this);
        // One slot per cell: slot indexes in the other methods come from width times height.
        savedFiles = new File[gridView.getAspectRatioWidth() * gridView.getAspectRatioHeight()];
        adDialog = new LoadingDialog(this , getResources().getString(R.string.label_load_ads));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The no-watermark button is hidden once V is initialized or when the grid no longer draws
        // a watermark.
        if (AppUtils.isVInitialized() || !gridView.showWatermark) {
            btnNoWatermark.setVisibility(View.GONE);
        } else {
            btnNoWatermark.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flipped flags set while sharing, so a later screen sees every region as not
        // yet shared.
        PaletteSource source = PaletteSource.getInstance();
        for (int i = 0; i < source.regions.size(); i++) {
            source.regions.get(i).flipped = false;
        }
        AppUtils.unregister(this);
    }

    @OnClick({R.id.btn_no_watermark, R.id.btn_save, R.id.back, R.id.home})
    public void onViewClicked(View view) {
        AnimationUtil.pressAnimation(view);
        switch (view.getId()) {
            case R.id.btn_save:
                loadingDialog.show();
                // Set before the scan so each finished cell in the chain advances savedCount.
                saveAll = true;
                boolean allSaved = true;
                // Any empty slot means work remains; with no empty slot every cell is already
                // saved and nothing starts.
                for (int i = 0; i < savedFiles.length; ++i) {
                    File file = savedFiles[i];
                    if (file == null) {
                        allSaved = false;
                        break;
                    }
                }
                if (allSaved) {
                    Toast.makeText(this, "You have saved", Toast.LENGTH_SHORT).show();
                    loadingDialog.dismiss();
                    break;
                }
                // Starts a chain: each finished cell triggers the next through onFileEvent
                // (images) or a recursive call (videos).
                saveGridItem(savedCount, 1001, true);
                break;
            case R.id.btn_no_watermark:
                if (AppUtils.isVInitialized()) {
                    AppUtils.post(new PhotoEvent(1010, true));
                } else {
                    // Without V initialized, a dialog with a see-video button and a close button
                    // is shown instead of posting the event.
                    final Dialog dialog = new Dialog(this);
                    View layout = LayoutInflater.from(this).inflate(R.layout.popup_video_watermark, null);
                    dialog.setContentView(layout);
                    layout.findViewById(R.id.seeVideo).setOnClickListener(new SeeVideoClickListener(this, dialog, true));
                    layout.findViewById(R.id.clean).setOnClickListener(new CloseClickListener(dialog));
                    AppUtils.setupDialogWindow(dialog);
                }

                break;
            case R.id.back:
                finish();
                break;
            case R.id.home:
                // Clears the shared regions and both cache folders, then posts code 2000 on both
                // event types before closing.
                PaletteSource.getInstance().clear();
                CacheUtil.deleteDir(CacheUtil.imageDir);
                CacheUtil.deleteDir(CacheUtil.videoDir);
                AppUtils.post(new MediaEvent(2000));
                AppUtils.post(new PhotoEvent(2000));
                finish();
                break;
        }
    }


    /**
     * Priority 1 lets this subscriber get each MediaEvent before main-thread subscribers with the
     * default priority; codes 2001 and 2002 show and hide the ad dialog, and 2003 drops the
     * watermark.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onGridEvent(MediaEvent event) {
        Log.e("GridImage", "onGridEvent");
        if (event.what == 1005) {
            // grid cells are numbered in reverse order of the regions
            int currentIdx = gridView.getAspectRatioWidth() * gridView.getAspectRatioHeight() - 1 - event.value;
            for (int i = 0; i < PaletteSource.getInstance().regions.size(); i++) {
                // For a 3x3 grid, i = 0 reads region 8 and i = 8 reads region 0, so the loop walks
                // regions from last to first.
                int regionIdx = gridView.getAspectRatioWidth() * gridView.getAspectRatioHeight() - 1 - i;
                ImageRegion region = PaletteSource.getInstance().regions.get(regionIdx);

                // A cell can be shared only after every earlier cell in this order is flipped;
                // with currentIdx 6, cells 0 to 5 must all be flipped or the toast ends the loop.
                if (!region.flipped && currentIdx > i) {
                    Toast.makeText(this, getResources().getString(R.string.label_share_11), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (currentIdx == i) {

                    // An empty slot means the cell is saved first with code 1003, and the share
                    // follows from onFileEvent or, for a video, at the end of saveGridItem.
                    if (savedFiles[i] == null) {
                        if (!region.flipped) {
                            PaletteSource.getInstance().regions.get(regionIdx).flipped = true;
                        }
                        loadingDialog.show();
                        // Keeps this single save from advancing savedCount.
                        saveAll = false;
                        saveGridItem(regionIdx, 1003, false);
                    } else {
                        if (!region.flipped) {
                            PaletteSource.getInstance().regions.get(regionIdx).flipped = true;
                        }
                        // Regions with empty text are images; the others hold a video path in
                        // text.
                        String mimetype = region.isTextEmpty() ? "image/*" : "video/*";
                        shareItem(mimetype, i);
                    }
                }
            }
        }else if(event.what == 2001){
            adDialog.show();
        }else if (event.what == 2002){
            adDialog.dismiss();
        } else if (event.what == 2003){
            gridView.setShowWatermark(false);
            btnNoWatermark.setVisibility(View.GONE);
        }
    }

    /**
     * @param count     当前第几个
     * @param what      保存还是分享
     * @param saveState 是否真正的保存了，如果分享就是false
     */
    public void saveGridItem(int count, int what, boolean saveState) {
        // The slot index mirrors the region index: in a 3x3 grid, region count 0 lands in slot 8
        // and count 8 in slot 0.
        int containerIdx = gridView.getAspectRatioWidth() * gridView.getAspectRatioHeight() ;
        containerIdx --;
        containerIdx -= count;
        // A filled slot makes the whole call do nothing.
        if (savedFiles[containerIdx] == null) {

            ImageRegion region = PaletteSource.getInstance().regions.get(count);

            // The bitmap for an image region comes from gridView.getCellBitmap for this region
            // index.
            if (region.isTextEmpty()) {
                // Images are saved off the main thread and the result arrives as a FileEvent in
                // onFileEvent.
                new ImageSaveTask(cacheDir, containerIdx, gridView.getAspectRatioWidth() * gridView.getAspectRatioHeight() - 1, saveState, true, new FileEvent(what, count)).execute(gridView.getCellBitmap(count));

            } else {
                String video = region.text;
                String filepath = this.cacheDir.getAbsolutePath();
                Log.d("copy File", video + "   " + filepath);
                File dir = new File(filepath);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                // Timestamped file name for the local copy inside cacheDir.
                String filename = "/VID_" + System.currentTimeMillis() + ".mp4";
                String targetPath = filepath + filename;

                try {

                    InputStream inStream = new FileInputStream(video); //读入原文件

                    FileOutputStream outStream = new FileOutputStream(targetPath);
                    byte[] buffer = new byte[1024];
                    int length;
                    // Copies in 1 KB chunks until read returns zero or -1.
                    while ((length = inStream.read(buffer)) > 0) {
                        outStream.write(buffer, 0, length);
                    }
                    inStream.close();
                    outStream.close();
                    // Inserts a new entry in the shared external video collection and copies the
                    // cached file into it; the display name is timestamped again, so it can differ
                    // from the cached file's name.
                    ContentValues values = new ContentValues();
                    filename = "VID_" + System.currentTimeMillis() + ".mp4";
                    values.put(MediaStore.Files.FileColumns.DISPLAY_NAME, filename);
                    values.put("description", filename);
                    values.put(MediaStore.Files.FileColumns.MIME_TYPE, "video/mp4");
                    Uri uri = BaseApplication.getContext().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    CacheUtil.copyToGallery(new File(targetPath), uri);
                    if (saveAll) savedCount ++;
                    // Ends the save-all chain when every region not shared has been counted or
                    // when this was a single share.
                    if(savedCount >= totalCount || !saveAll) {
                        loadingDialog.dismiss();
                    }else {
                        saveGridItem(savedCount, 1001, true);
                    }
                } catch (Exception e) {
                    // On failure the slot stays empty, so a later save or share tries the cell
                    // again.
                    loadingDialog.dismiss();
                    return;
                }
                // The recursion above runs first, so this slot is filled only after the later
                // cells of the chain are handled.
                File targetFile = new File(targetPath);
                savedFiles[containerIdx] = targetFile;
                // A shared cell leaves the save-all total and is shared right away.
                if (what == 1003) {
                    totalCount -= 1;
                    loadingDialog.dismiss();
                    shareItem("video/*", containerIdx);
                }
            }

        }

    }

    /**
     * @param event 异步回调的信息处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFileEvent(FileEvent event) {
        switch (event.what) {
            case 1002:
                // event.count is used directly as the slot index here.
                savedFiles[event.count] = event.file;
                if (saveAll) savedCount += 1;
                // Compares with totalCount, which shrinks with each cell saved for a share, as the
                // video path does.
                if (savedCount < totalCount && saveAll) {
                    saveGridItem(savedCount, 1001, true);
                } else {
                    loadingDialog.dismiss();
                }
                break;
            case 1003:
                totalCount -= 1;
                loadingDialog.dismiss();
                // Converts the region index back to a slot index: in a 3x3 grid, count 2 maps to
                // slot 6.
                shareItem("image/*", (gridView.getAspectRatioWidth() * gridView.getAspectRatioHeight() - 1) - event.count);
                break;
            case 1001:
                // Every cell's task reports; only the last cell of the save-all chain tells the
                // user.
                if (savedCount < totalCount) break;
                loadingDialog.dismiss();
                Toast.makeText(this, "save success ", Toast.LENGTH_SHORT).show();
                AppConfig preferences = AppConfig.getInstance();
                // The rating dialog appears only while pro is not unlocked.
                if (!preferences.isProUnlocked()) {
                    final Dialog dialog = new RateUsDialog(this, false);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                }
                break;

        }
    }

    public void shareItem(String type, int position) {
        // When the share call returns false, the Instagram-missing dialog is shown in its place.
        boolean shared = AppUtils.shareContent(this, 1005, 2002, "com.instagram.android", type, savedFiles[position]);
        if (!shared) {
            final Dialog dialog = new AppNotInstalledDialog(this);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }
    }
}

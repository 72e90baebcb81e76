/*
 * Shows the edited picture's regions in two grids and saves or shares them as image files. A save
 * or share click starts one ImageSaveTask per region of PaletteSource, each carrying a FileEvent.
 * The results arrive in onFileEvent on the main thread: 1002 stores each written file in
 * imageFiles, while 1001 or 1003 marks the batch saved, closes the loading dialog and, for 1003,
 * shares imageFiles[0]. After the first such event, saving is skipped and sharing goes straight to
 * imageFiles[0]. PaletteSource must hold at least imageCount regions while the screen is open, and
 * it is cleared when the screen is destroyed.
 */
package com.norletor.gridpost.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norletor.gridpost.R;
import com.norletor.gridpost.view.SelTextView;

import app.util.helper.AppUtils;
import app.storage.AppConfig;
import app.adapter.ShareImageAdapter;
import app.adapter.decoration.GridSpacingDecoration;
import app.palette.PaletteSource;
import app.dialog.RateUsDialog;
import app.event.FileEvent;
import app.event.PhotoEvent;
import app.media.ImageRegion;
import app.util.ImageSaveTask;

import java.io.File;

import widget.loading.LoadingDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareImageActivity extends Activity {
    @BindView(R.id.btn_save) public SelTextView btnSave;
    @BindView(R.id.imgList) public RecyclerView imgList;
    @BindView(R.id.gridList) public RecyclerView gridList;

    public ShareImageAdapter imgAdapter;
    public ShareImageAdapter gridAdapter;
    public LoadingDialog saveDialog;
    /**
     * Becomes true on the first 1001 or 1003 event; from then on saveImages returns at once, and
     * shareImages shares the stored file without generating the images again.
     */
    public boolean saved;
    /**
     * Reset when a batch starts, so that if several 1001 events arrive for one batch, only the
     * first shows the save toast.
     */
    public boolean saveToastShown = false;
    /**
     * A folder named by the current milliseconds under the external cache directory, so each
     * opening of the screen gets its own output folder for ImageSaveTask.
     */
    public File tempDir;
    public int imageCount;
    /**
     * One slot per image, indexed by image number minus one and null until that image's 1002 event
     * arrives; slot 0 is the file that both share paths send.
     */
    public File imageFiles[];

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
        ButterKnife.bind(this);
        tempDir = new File(getExternalCacheDir(),
            "/" + System.currentTimeMillis());
        // Sets how many tasks each batch starts and the size of imageFiles; an intent without
        // extras fails here.
        imageCount = getIntent().getExtras().getInt("IMANUM");
        imgAdapter = new ShareImageAdapter(true);
        gridAdapter = new ShareImageAdapter(true, true);
        imgList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 5));
        imgList.setHasFixedSize(true);
        imgList.addItemDecoration(new GridSpacingDecoration(AppUtils.dpToPx(this, 5.0f) / 2, 0));
        imgList.setItemAnimator(new DefaultItemAnimator());
        imgList.setAdapter(imgAdapter);

        gridList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        gridList.setHasFixedSize(true);
        gridList.addItemDecoration(new GridSpacingDecoration(AppUtils.dpToPx(this, 5.0f) / 2, 0));
        gridList.setItemAnimator(new DefaultItemAnimator());
        gridList.setAdapter(gridAdapter);

        saveDialog = new LoadingDialog(this, "SAVE......");
        AppUtils.register(this);
        imageFiles = new File[imageCount];
    }

    @Override public void onDestroy() {
        super.onDestroy();
        AppUtils.unregister(this);
        PaletteSource.getInstance().clear();
    }

    @OnClick({
        R.id.back, R.id.share_weibo, R.id.share_qq, R.id.share_wx, R.id.home, R.id.btn_save
    }) public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                PaletteSource.getInstance().clear();
                finish();
                break;
            case R.id.home:
                AppUtils.post(new PhotoEvent(2000));
                finish();
                break;
            case R.id.btn_save:
                saveImages(1001);
                break;
            case R.id.share_weibo:
                shareImages(1003, 1006);
                break;
            case R.id.share_wx:
                shareImages(1003, 1009);
                break;
            case R.id.share_qq:
                // The save batch starts first, then the target is picked: with only
                // com.tencent.mobileqq installed it is 1008, with com.qzone installed (with or
                // without the other) it is 1007, and with neither only an error toast is shown.
                saveImages(1001);
                if (!AppUtils.isAppInstalled(this, "com.qzone")
                    && !AppUtils.isAppInstalled(this, "com.tencent.mobileqq")) {
                    AppUtils.showToast(this,
                        this.getResources().getString(R.string.label_error_qq_2), Toast.LENGTH_SHORT);
                } else if (!AppUtils.isAppInstalled(this, "com.qzone")
                    && AppUtils.isAppInstalled(this, "com.tencent.mobileqq")) {
                    shareImages(1003, 1008);
                } else {
                    shareImages(1003, 1007);
                }
                break;
            default:
                break;
        }
    }

    public void saveImages(int event) {
        if (saved) return;
        saveDialog.show();
        saveToastShown = false;
        // Counts down, so an imageCount of 3 calls generateImage for 3, 2, then 1; share target 0
        // means the batch only saves.
        for (int i = imageCount; i > 0; i--) {
            generateImage(i, event, 0);
        }
    }

    public void shareImages(int event, int shareEvent) {
        if (saved) {
            AppUtils.shareContent(ShareImageActivity.this, shareEvent, 2002,
                AppUtils.getSharePackageName(shareEvent), "image/*", imageFiles[0]);
        } else {
            saveDialog.show();
            saveToastShown = false;
            for (int i = imageCount; i > 0; i--) {
                generateImage(i, event, shareEvent);
            }
        }
    }

    /**
     * num is 1-based: num 1 reads region 0 and fills slot 0. An image whose slot is already filled
     * gets no new task and so sends no event.
     */
    public void generateImage(int num, int event, int shareEvent) {
        Log.e("test_", "index长度为：" + num);
        Log.e("test_", "getGridItems："
            + PaletteSource.getInstance().regions.size());
        if (imageFiles[num - 1] == null) {
            ImageRegion imageRegion =
                PaletteSource.getInstance().regions.get(num - 1);

            new ImageSaveTask(tempDir, num, 1, true, true,
                new FileEvent(event, num, shareEvent)).execute(imageRegion.getBitmap());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onFileEvent(FileEvent event) {
        switch (event.what) {
            case 1001:
                btnSave.setSelected(true);
                saved = true;
                saveDialog.dismiss();
                if (!saveToastShown) {
                    Toast.makeText(this, getResources().getString(R.string.label_save),
                        Toast.LENGTH_SHORT).show();
                    saveToastShown = true;
                }
                // The rate dialog appears only while pro is not unlocked, and its window
                // background is made transparent before it is shown.
                if (!AppConfig.getInstance().isProUnlocked()) {
                    Dialog dialog = new RateUsDialog(this, false);
                    Window window = dialog.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                }

                break;
            // Unlike 1001, this toast is not limited by saveToastShown, and event.total is what
            // picks the share target passed to shareContent.
            case 1003:
                btnSave.setSelected(true);
                saved = true;
                Toast.makeText(this, getResources().getString(R.string.label_save),
                    Toast.LENGTH_SHORT).show();
                saveDialog.dismiss();
                int sharePackage = event.total;
                AppUtils.shareContent(ShareImageActivity.this, sharePackage,
                    2002, AppUtils.getSharePackageName(sharePackage), "image/*",
                    imageFiles[0]);
                break;
            case 1002:
                // a single image has been written; remember its file
                imageFiles[event.count - 1] = event.file;
                break;
        }
    }
}

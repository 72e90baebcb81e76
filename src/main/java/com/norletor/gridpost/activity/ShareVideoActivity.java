/*
 * Previews a finished video or picture and saves it to the device gallery or hands it to a share
 * target. onCreate builds the preview: when videoFile exists, it uses a frame of the video with a
 * play icon, and otherwise it uses the picture from IMAGE_PATH. The save, QQ, Weibo and WeChat
 * buttons go through saveAndShare. On the first successful call, saveAndShare copies the file into
 * a new MediaStore row and sets saved and savedFile; later calls only share savedFile. The cached
 * video is deleted when the screen is destroyed.
 */
package com.norletor.gridpost.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norletor.gridpost.BaseApplication;
import com.norletor.gridpost.R;
import com.norletor.gridpost.view.SelTextView;

import app.util.helper.AppUtils;
import app.storage.AppConfig;
import app.palette.PaletteSource;
import app.dialog.RateUsDialog;
import app.event.ExtraEvent;
import app.util.CacheUtil;
import app.main.core.util.CanvasPool;

import java.io.File;
import java.io.IOException;

import widget.loading.LoadingDialog;

public class ShareVideoActivity extends Activity {
    @BindView(R.id.btn_save) public SelTextView btnSave;
    @BindView(R.id.video_img) public ImageView videoImg;
    @BindView(R.id.video_img1) public ImageView videoImg1;

    /**
     * saved turns true only after a copy succeeds; savedFile is the source file that was copied,
     * and each later share sends it.
     */
    public boolean saved;
    public File savedFile;
    public File videoFile;
    public File imageFile;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_video);
        ButterKnife.bind(this);
        new LoadingDialog(this, "SAVE......");
        // Both path extras must be present, because a null path makes new File throw
        // NullPointerException.
        videoFile = new File(getIntent().getExtras().getString("VIDEO_PATH"));
        imageFile = new File(getIntent().getExtras().getString("IMAGE_PATH"));
        try {
            // When the video exists it is used, even if the picture also exists; the picture is
            // only the fallback.
            if (videoFile != null && videoFile.exists()) {
                // preview: first video frame with a play icon drawn over its middle third
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(videoFile.getPath());
                Bitmap bitmap = retriever.getFrameAtTime();
                retriever.release();
                Bitmap play = BitmapFactory.decodeResource(getResources(), R.drawable.play_);
                // A new ARGB_8888 bitmap of the frame's size gives the canvas a mutable target:
                // the frame is drawn at 0,0, and the icon is scaled into rectF over it.
                Bitmap tempBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                // For a 900-wide frame left is 300 and right 600; the icon is that 300 square,
                // centred in the frame's height.
                float left = tempBitmap.getWidth() * 1.0f / 3;
                float right = 2 * left;
                RectF rectF = new RectF(left, (tempBitmap.getHeight() - left) / 2, right, (tempBitmap.getHeight() + left) / 2);
                // The canvas is borrowed from CanvasPool and given back after the two draws; the
                // result stays in tempBitmap, which both previews share.
                Canvas canvas = CanvasPool.obtain();
                canvas.setBitmap(tempBitmap);
                canvas.drawBitmap(bitmap,0,0,null);
                canvas.drawBitmap(play,null,rectF,null);
                CanvasPool.release(canvas);
                videoImg.setImageBitmap(tempBitmap);
                videoImg1.setImageBitmap(tempBitmap);
            } else {
                if (imageFile != null && imageFile.exists()) {
                    // The picture path is read again for each view, so each ImageView gets its own
                    // Drawable.
                    videoImg.setImageDrawable(Drawable.createFromPath(
                            getIntent().getExtras().getString("IMAGE_PATH")));
                    videoImg1.setImageDrawable(Drawable.createFromPath(
                            getIntent().getExtras().getString("IMAGE_PATH")));
                }
            }
        } catch (IllegalArgumentException | IOException e) {
            e.printStackTrace();
            Log.w("error===>", e.toString());
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // The cached video is deleted on every exit; savedFile, this file, is what the
        // later shares use.
        CacheUtil.delete(videoFile);
    }

    @OnClick({
        R.id.back, R.id.share_weibo, R.id.share_qq, R.id.share_wx, R.id.home, R.id.btn_save,
    }) public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Back clears PaletteSource before finishing; home does not clear it, and posts
                // ExtraEvent(1007) instead.
                PaletteSource.getInstance().clear();
                finish();
                break;
            case R.id.home:
                AppUtils.post(new ExtraEvent(1007));
                finish();
                break;
            case R.id.btn_save:
                saveAndShare(0);
                break;
            case R.id.share_qq:
                // Saving first means that, when the save succeeds, saved is already true and the
                // following call shares savedFile directly; if the save failed, the second call
                // tries the whole save again.
                saveAndShare(0);
                if (!AppUtils.isAppInstalled(this, "com.qzone")
                    && !AppUtils.isAppInstalled(this, "com.tencent.mobileqq")) {
                    AppUtils.showToast(this,
                            this.getResources().getString(R.string.label_error_qq_2), Toast.LENGTH_SHORT);
                } else if (!AppUtils.isAppInstalled(this, "com.qzone")
                        && AppUtils.isAppInstalled(this, "com.tencent.mobileqq")) {
                    saveAndShare(1008);
                } else {
                    saveAndShare(1007);
                }
                break;
            case R.id.share_weibo:
                saveAndShare(1006);
                break;
            case R.id.share_wx:
                saveAndShare(1009);
                break;
            default:
                break;
        }
    }

    /**
     * shareTarget 0 only saves; other values pick a share target. After the first save, calls share
     * without copying again.
     */
    public void saveAndShare(int shareTarget) {
        if (saved) {
            if (videoFile != null && videoFile.exists()) {
                AppUtils.shareContent(ShareVideoActivity.this, shareTarget, 2002,
                    AppUtils.getSharePackageName(shareTarget), "video/*", savedFile);
            } else {
                AppUtils.shareContent(ShareVideoActivity.this, shareTarget, 2002,
                    AppUtils.getSharePackageName(shareTarget), "image/*", savedFile);
            }
        } else {
            try {
                // Each first save inserts a new gallery row named from the current time, for
                // example VID_ followed by the milliseconds and .mp4, and then copies the cache
                // file into it.
                ContentValues values = new ContentValues();
                Uri uri;
                if (videoFile != null && videoFile.exists()) {
                    String name = "VID_" + System.currentTimeMillis() + ".mp4";
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                    values.put(MediaStore.Video.Media.DESCRIPTION, name);
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
                    uri = BaseApplication.getContext()
                        .getContentResolver()
                        .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    // savedFile is the file copied (a MediaStore Uri's path is none); share targets get
                    // that path.
                    savedFile = videoFile;
                    CacheUtil.copyToUri(videoFile, uri);
                } else {
                    // the editor's picture is a PNG
                    String name = "VID_" + System.currentTimeMillis() + ".png";
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                    values.put(MediaStore.Images.Media.DESCRIPTION, name);
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                    uri = BaseApplication.getContext()
                        .getContentResolver()
                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    savedFile = imageFile;
                    CacheUtil.copyToUri(imageFile, uri);
                }
                // These lines run only after copyToUri has returned; an IOException skips them, so
                // saved stays false and the next click retries.
                saved = true;
                btnSave.setSelected(true);
                Toast.makeText(ShareVideoActivity.this,
                    getResources().getString(R.string.label_save), Toast.LENGTH_SHORT).show();
                // On a first save, 0 offers the rate dialog when pro is not unlocked, 1006 shares
                // the file, and any other target only launches its app; a later click on that
                // target takes the saved branch and shares savedFile.
                if (shareTarget == 0) {
                    if (!AppConfig.getInstance().isProUnlocked()) {
                        Dialog dialog = new RateUsDialog(this, false);
                        Window window = dialog.getWindow();
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();
                    }
                } else if (shareTarget == 1006) {
                    AppUtils.shareContent(ShareVideoActivity.this, shareTarget,
                        2002, AppUtils.getSharePackageName(shareTarget), (videoFile != null && videoFile.exists()) ? "video/*" : "image/*",
                        savedFile);
                } else {
                    AppUtils.launchApp(this, AppUtils.getSharePackageName(shareTarget));
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.w("error===>", e.toString());
                Toast.makeText(ShareVideoActivity.this,
                    getResources().getString(R.string.label_fail), Toast.LENGTH_SHORT).show();
            }
        }
    }
}

/*
 * Shows one finished file, given as a VideoPlayEntity whose name is its path, and lets the user
 * save it to the gallery or share it to com.instagram.android. onResume picks the mode from the
 * file extension: a video MIME type plays the file in a loop in videoView and hides pictureView,
 * and any other type is shown in pictureView. Save and share both use pictureView's visibility to
 * choose an image or video MediaStore row, copy the file into it, and remove the row on failure.
 * Share then passes the file to AppUtils.shareContent. The file is deleted on back and when the
 * screen is destroyed.
 */
package com.norletor.gridpost.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norletor.gridpost.BaseApplication;
import com.norletor.gridpost.R;
import com.norletor.gridpost.model.VideoPlayEntity;

import app.ads.AdsUtils;
import app.util.helper.AppUtils;
import app.core.main.dialog.AppNotInstalledDialog;
import app.ui.MediaPickerActivity;
import app.util.AdCallback;
import app.util.AdManager;
import app.util.CacheUtil;

import java.io.File;
import java.io.IOException;

public class VideoSaveActivity extends MediaPickerActivity implements View.OnTouchListener {
    @BindView(R.id.videoView)
    public VideoView videoView;
    @BindView(R.id.pictureView)
    public ImageView pictureView;
    @BindView(R.id.maskTop)
    public RelativeLayout maskTop;
    @BindView(R.id.ad_content)
    public FrameLayout adContainer;

    /**
     * Read from the videoEntity extra in onCreate; onResume, onViewClicked and onDestroy all use
     * entity.name as a file path, so the extra must be present.
     */
    public VideoPlayEntity entity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_video_play);
        ButterKnife.bind(this);
        entity = getIntent().getParcelableExtra("videoEntity");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cache file is deleted even if it was never saved; a gallery copy made earlier by
        // copyToUri is a separate file and stays.
        CacheUtil.delete(new File(entity.name));
    }

    @OnClick({
            R.id.share, R.id.back, R.id.btn_save
    })
    public void onViewClicked(View view) {
        ContentValues values;
        Uri uri;
        switch (view.getId()) {
            case R.id.back:
                // Back deletes the file and closes the screen; onDestroy deletes it again.
                CacheUtil.delete(new File(entity.name));
                finish();
                break;
            case R.id.btn_save:
                values = new ContentValues();
                // pictureView's visibility, set in onResume, stands for the file's type here: for
                // example, a .png path leaves it visible, so a PNG row is inserted in the image
                // collection.
                if (pictureView.getVisibility() == View.VISIBLE) {
                    String name = "VID_" + System.currentTimeMillis() + ".png";
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                    values.put(MediaStore.Images.Media.DESCRIPTION, name);
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                    uri = BaseApplication.getContext()
                            .getContentResolver()
                            .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    String name = "VID_" + System.currentTimeMillis() + ".mp4";
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                    values.put(MediaStore.Video.Media.DESCRIPTION, name);
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
                    uri = BaseApplication.getContext()
                            .getContentResolver()
                            .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                }
                try {
                    // On an IOException the inserted row is removed and a failure toast shown
                    // instead.
                    CacheUtil.copyToUri(new File(entity.name), uri);
                } catch (IOException e) {
                    e.printStackTrace();
                    // insert may return null, so the row is only removed when one was created.
                    if (uri != null) getContentResolver().delete(uri, null, null);
                    Toast.makeText(this, getResources().getString(R.string.label_fail), Toast.LENGTH_SHORT).show();
                    break;
                }
                Toast.makeText(this, "SAVE TO ALBUM", Toast.LENGTH_SHORT).show();
                break;
            case R.id.share:
                // Share repeats the save steps, so each share click inserts a new gallery row
                // before sharing.
                values = new ContentValues();
                if (pictureView.getVisibility() == View.VISIBLE) {
                    String name = "VID_" + System.currentTimeMillis() + ".png";
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                    values.put(MediaStore.Images.Media.DESCRIPTION, name);
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                    uri = BaseApplication.getContext()
                            .getContentResolver()
                            .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    String name = "VID_" + System.currentTimeMillis() + ".mp4";
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                    values.put(MediaStore.Video.Media.DESCRIPTION, name);
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
                    uri = BaseApplication.getContext()
                            .getContentResolver()
                            .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                }
                try {
                    CacheUtil.copyToUri(new File(entity.name), uri);
                } catch (IOException e) {
                    e.printStackTrace();
                    if (uri != null) getContentResolver().delete(uri, null, null);
                    Toast.makeText(this, getResources().getString(R.string.label_fail), Toast.LENGTH_SHORT).show();
                    break;
                }
                // Instagram could not be opened: show the install hint dialog instead
                if (!AppUtils.shareContent(this, 1005, 2002, "com.instagram.android",
                        pictureView.getVisibility() == View.VISIBLE ? "image/*" : "video/*", new File(entity.name))) {
                    Dialog dialog = new AppNotInstalledDialog(this);
                    Window window = dialog.getWindow();
                    // The dialog's window background is made transparent before the dialog is
                    // shown.
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner loads only on that channel and only without VIP (as on the main screen).
        if (BaseApplication.isGoogleChannel() && !AppUtils.isVInitialized()) {
            FrameLayout adContent = findViewById(R.id.ad_content);
            AdManager adManager = AdManager.getInstance();
            AdsUtils.loadBanner(this, adContent, new AdCallback(adManager));
        }
        // Runs on every resume, so returning to the screen sets the path again and playback
        // restarts once prepared. For /cache/out.mp4 the extension is mp4 and the type is
        // video/mp4; a name that MimeTypeMap cannot map gives null and falls to the picture
        // branch.
        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(entity.name);
        String mimeType = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(fileExtension);
        if (mimeType != null && mimeType.contains("video")) {
            pictureView.setVisibility(View.GONE);
            videoView.setVideoPath(entity.name);
            // Playback is started from the prepared callback, after setVideoPath has loaded the
            // file.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    videoView.start();
                }
            });
            // loop playback
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (VideoSaveActivity.this.videoView != null) {
                        videoView.start();
                    }
                }
            });
        } else {
            // Any non-video type, including an unknown one, is decoded from the path as a
            // Drawable.
            pictureView.setVisibility(View.VISIBLE);
            pictureView.setImageDrawable(Drawable.createFromPath(entity.name));
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}

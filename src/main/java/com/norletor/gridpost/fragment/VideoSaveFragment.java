/*
 * Previews one media file passed in by argument and lets the user copy it into the album or share
 * it. onCreateView inflates the layout itself and binds the fields. It then checks the MIME type
 * from the file name and either plays the video in a loop between two mask bands or shows the file
 * as an image. Save and share share savedFile, so one successful copy serves both buttons. The
 * source file at playEntity.name is deleted on back and again in onDestroy. The unbinder created
 * in onCreateView is released in onDestroyView.
 */
package com.norletor.gridpost.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norletor.gridpost.R;
import com.norletor.gridpost.model.VideoPlayEntity;

import app.ui.fragments.BaseFragment;
import app.core.main.dialog.AppNotInstalledDialog;
import app.util.CacheUtil;
import app.util.helper.AppUtils;

import java.io.File;
import java.io.IOException;

/**
 * It also acts as the root view's touch listener, so that every touch on the root is consumed.
 */
public class VideoSaveFragment extends BaseFragment implements View.OnTouchListener {

    @BindView(R.id.videoView)
    public VideoView videoView;
    @BindView(R.id.pictureView)
    public ImageView pictureView;
    @BindView(R.id.maskTop)
    public RelativeLayout maskTop;
    @BindView(R.id.maskBottom)
    public LinearLayout maskBottom;
    @BindView(R.id.ad_content)
    public FrameLayout adContainer;

    /**
     * Read from the "VIDEO_ENTITY" argument. name is used as the file path and count as the pixel
     * height of each mask band.
     */
    public VideoPlayEntity playEntity;

    /**
     * Null until a copy into CacheUtil.albumDir succeeds. After that, save only shows a toast and
     * share reuses this file.
     */
    public File savedFile;
    public Unbinder unbinder;


    @Override
    public int getLayoutId() {
        // Returns 0 because onCreateView is overridden and inflates layout_video_play directly.
        // The four init hooks below are left empty.
        return 0;
    }

    @Override
    public void initWidgets() {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root takes no layout params from container.
        View view=inflater.inflate(R.layout.layout_video_play,null);
        // The arguments must hold a VideoPlayEntity under "VIDEO_ENTITY". Otherwise playEntity is
        // null and playEntity.name throws a few lines down.
        playEntity = (VideoPlayEntity) getArguments().get("VIDEO_ENTITY");
        // Binding has to come before anything below touches videoView, pictureView or the masks.
        unbinder= ButterKnife.bind(this, view);
        view.setOnTouchListener(this);
        // Example: a name ending in ".mp4" gives extension "mp4" and type "video/mp4", which takes
        // the video branch. An unknown extension gives a null type and falls through to the image
        // branch.
        String extension = MimeTypeMap.getFileExtensionFromUrl(playEntity.name.toString());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if(mimeType!=null&&mimeType.contains("video")){
            pictureView.setVisibility(View.GONE);
            videoView.setVideoPath(playEntity.name);
            // Playback starts as soon as the player is prepared, with no play button involved.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    videoView.start();
                }
            });
            // Restarting on completion makes the video loop. The null check covers a completion
            // that arrives after unbind has cleared the field.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (videoView != null) {
                        videoView.start();
                    }
                }
            });

            // Both masks get height count. The bottom one is pinned to the parent's bottom edge,
            // so the two bands frame the video.
            RelativeLayout.LayoutParams maskTopParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, playEntity.count);
            RelativeLayout.LayoutParams maskBottomParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, playEntity.count);
            maskBottomParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            maskTop.setLayoutParams(maskTopParam);
            maskBottom.setLayoutParams(maskBottomParam);

            WindowManager windowManager = requireActivity().getWindowManager();
            RelativeLayout.LayoutParams vvLp = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            vvLp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            int windowHeight = windowManager.getDefaultDisplay().getHeight();
            int count = playEntity.count;
            // The video fills the window height minus both bands and is pushed down by one band.
            // Example: a 2000 px window with count 250 gives a 1500 px video with a 250 px top
            // margin.
            vvLp.height = windowHeight - count * 2;
            vvLp.setMargins(0, count, 0, 0);
            videoView.setLayoutParams(vvLp);
        }else {
            // Not a video: the picture view is shown and its drawable is decoded straight from the
            // file path.
            pictureView.setVisibility(View.VISIBLE);
            pictureView.setImageDrawable(Drawable.createFromPath(playEntity.name));
        }

        return view;
    }

    @Override
    public boolean needsEventBus() {
        return false;
    }

    @OnClick({R.id.back,R.id.btn_save, R.id.share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Back leaves the screen and then deletes the source file.
                requireActivity().onBackPressed();
                CacheUtil.deleteFile(new File(playEntity.name));
                break;
            case R.id.btn_save: {
                if (savedFile==null){
                    // The name is "VID_", the current time in milliseconds and ".mp4". The
                    // extension is fixed whatever the source type.
                    savedFile = new File(CacheUtil.albumDir, "VID_" +System.currentTimeMillis() + ".mp4");
                    try {
                        CacheUtil.copyFile(new File(playEntity.name),savedFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // No album copy: the partial file goes, and the next press copies again.
                        CacheUtil.deleteFile(savedFile);
                        savedFile = null;
                        Toast.makeText(requireActivity(), R.string.label_fail, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // The scan asks the media store to index the new file so it shows up in the
                    // album.
                    MediaScannerConnection.scanFile(requireContext(), new String[] {savedFile.getAbsolutePath()}, null, null);
                    Toast.makeText(requireActivity(), "SAVE TO ALBUM", Toast.LENGTH_SHORT).show();
                }else {
                    // A copy already exists from an earlier save or share, so nothing is copied
                    // again.
                    Toast.makeText(requireActivity(), "SAVED TO ALBUM", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case R.id.share: {
                // Share makes the same album copy if none exists yet, but without the success
                // toast. It then shares that copy rather than the source file.
                if (savedFile==null){
                    savedFile = new File(CacheUtil.albumDir, "VID_" +System.currentTimeMillis() + ".mp4");
                    try {
                        CacheUtil.copyFile(new File(playEntity.name),savedFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                        CacheUtil.deleteFile(savedFile);
                        savedFile = null;
                        Toast.makeText(requireActivity(), R.string.label_fail, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    MediaScannerConnection.scanFile(requireContext(), new String[] {savedFile.getAbsolutePath()}, null, null);
                }
                // When shareContent returns false, AppNotInstalledDialog is shown with a transparent
                // window background.
                if (!AppUtils.shareContent(requireActivity(), 1005, 2002, "com.instagram.android", "video/*", savedFile)) {
                    Dialog dialog = new AppNotInstalledDialog(requireActivity());
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                }
            }
            break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true marks every event on the root as handled, so the root keeps getting the
        // rest of each gesture and its own touch handling does not run.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The source file is deleted here as well, after super.onDestroy() has run.
        CacheUtil.deleteFile(new File(playEntity.name));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields. The completion listener's null check depends on this.
        unbinder.unbind();
    }
}

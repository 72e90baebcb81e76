/*
 * Lets the user fill each cell of an image grid with a video clip and preview it. onCreate lays
 * the grid out from the row and column counts in the launching Intent. The four cell buttons post
 * numbered events whose codes onGridEvent handles, and it stores the chosen cell in selectedItem
 * and selectedIndex before it starts a gallery pick or a camera capture. When a video comes back,
 * onActivityResult encodes the cell's still image into an mp4 on a background task and opens
 * VideoPartPickFragment on the returned video. A later 1006 event stores the produced file path as
 * the cell's text, and after every event except 2000 the button states are recomputed from the
 * selected cell.
 */
package com.norletor.gridpost.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaMuxer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norletor.gridpost.R;
import com.norletor.gridpost.fragment.VideoPartPickFragment;
import com.norletor.gridpost.view.SelTextView;
import com.norletor.gridpost.widget.grid.GridVideoView;

import app.util.helper.AppUtils;
import shared.grid.app.encoder.VideoEncoder;
import app.event.MediaEvent;
import app.media.ImageRegion;
import app.palette.PaletteSource;
import app.ui.MediaPickerActivity;
import app.ui.VideoCompletionListener;
import app.ui.VideoPreparedListener;
import app.util.AnimationUtil;
import app.util.CacheUtil;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddVideoGridActivity extends MediaPickerActivity {

    @BindView(R.id.videoView)
    public VideoView videoView;
    @BindView(R.id.stv_ins_album)
    public SelTextView stvInsAlbum;
    @BindView(R.id.stv_ins_record)
    public SelTextView stvInsRecord;
    @BindView(R.id.stv_ins_play)
    public SelTextView stvInsPlay;
    @BindView(R.id.stv_ins_delete)
    public SelTextView stvInsDelete;

    @BindView(R.id.imageView)
    public ImageView imageView;

    /**
     * Cell taken from the last 1001, 1002 or 1004 event. onActivityResult and the 1006 event both
     * act on it and on selectedIndex, so both must be set before the pick or capture starts.
     */
    public ImageRegion selectedItem;
    @BindView(R.id.gridView)
    public GridVideoView gridView;
    public int screenWidth;

    /**
     * Number of grid rows, read from GRID_TYPE with a default of 3; it is used as the aspect
     * height.
     */
    public int gridType = 3;

    /**
     * Number of grid columns, read from NUMBER_BLOCK; it is used as the aspect width.
     */
    public int blockCount = 0;

    public int selectedIndex;

    /**
     * Gates only the back and next buttons; each cell action button is gated by its own selected
     * state instead.
     */
    public boolean clickEnabled = true;

    // where the camera app writes the last video capture; it answers with no data Uri
    public Uri captureUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_video_grid);
        ButterKnife.bind(this);
        AppUtils.register(this);

        gridType = getIntent().getIntExtra("GRID_TYPE", 3);
        Log.e("test_", "---------地址：" + getIntent().getStringExtra("FILE_NAME"));
        // The same FILE_NAME image feeds both the grid and the background imageView, and next
        // passes the path on unchanged to GridImageActivity.
        Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("FILE_NAME"));
        Log.e("test_", "---------bitmap=是否不为空：" + (bitmap != null));
        Log.e("test_", "---------bitmap=大小：" + bitmap.getWidth());
        Log.e("test_", "---------bitmap=大小：" + bitmap.getHeight());
        Log.e("test_", "---------GridItems=大小：" + gridView.getGridItems().size());
        Log.e("test_", "---------gridType：" + gridType);
        gridView.setBitmap(bitmap);

        int size =  getIntent().getIntExtra("NUMBER_BLOCK",3);
        blockCount = size;
        gridView.aspectRatioWidth = size;
        gridView.aspectRatioHeight = gridType;
        // aspectRatio is rows over columns, so GRID_TYPE 1 with NUMBER_BLOCK 3 gives 1 / 3 ≈ 0.33.
        // All three fields are set before layoutGrid so that it computes the cells from them.
        gridView.aspectRatio = gridType * 1.0F / size;
        gridView.layoutGrid();
        gridView.invalidate();

        imageView.setImageBitmap(bitmap);

        screenWidth = getResources().getDisplayMetrics().widthPixels;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (videoView.isPlaying()) {
            videoView.suspend();
        }

        // Cache and temp directories are wiped and the shared palette released when the screen is
        // destroyed, after any running playback is suspended.
        CacheUtil.deleteDir(CacheUtil.cacheDir);
        CacheUtil.deleteDir(CacheUtil.tempDir);

        PaletteSource.getInstance().release();
        AppUtils.unregister(this);
    }

    @OnClick({R.id.stv_ins_album, R.id.stv_ins_record, R.id.stv_ins_play, R.id.stv_ins_delete, R.id.back, R.id.next})
    public void onViewClicked(View view) {
        // A cell action is ignored while its button is selected, which is how the refresh at the
        // end of onGridEvent marks it unavailable. The album, record and play buttons post codes
        // 1001, 1002 and 1004, which onGridEvent handles along with the selected index and cell.
        switch (view.getId()) {
            case R.id.back:
                if(clickEnabled){
                    finish();
                }
                break;
            case R.id.stv_ins_album:
                if (!stvInsAlbum.isSelected())
                    AppUtils.postEvent(1001, gridView.getSelectedIndex(), gridView.getSelectedGridItem());
                break;
            case R.id.stv_ins_record:
                if (!stvInsRecord.isSelected())
                    AppUtils.postEvent(1002, gridView.getSelectedIndex(), gridView.getSelectedGridItem());
                break;
            case R.id.stv_ins_play:
                if (!stvInsPlay.isSelected())
                    AppUtils.postEvent(1004, gridView.getSelectedIndex(), gridView.getSelectedGridItem());
                break;
            case R.id.stv_ins_delete:
                if (!stvInsDelete.isSelected()) {
                    // Delete posts code 1003 with the cell's video file, and that handler removes
                    // the file's parent folder. The cell's text is then emptied and written back
                    // so the grid redraws the cell as empty.
                    ImageRegion imageRegion = gridView.getSelectedGridItem();
                    File file = new File(imageRegion.text);
                    EventBus.getDefault().post(new MediaEvent(1003, file));


                    imageRegion.text = "";
                    gridView.setGridItemIntoItems(imageRegion);
                    gridView.invalidate();
                }
                break;
            case R.id.next:
                if(clickEnabled){
                    Log.e("ljs","next");
                    Intent intent = new Intent(this,GridImageActivity.class);
                    intent.putExtra("FILE_NAME",getIntent().getStringExtra("FILE_NAME"));
                    // GRID_TYPE is sent as the larger side, so a 2-row, 3-column grid sends 3,
                    // with WIDTH 3 and HEIGHT 2.
                    intent.putExtra("GRID_TYPE",Math.max(gridType,blockCount));
                    intent.putExtra("WIDTH",blockCount);
                    intent.putExtra("HEIGHT",gridType);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 把格子图片编码成 mp4 视频
     */
    public class EncodeTask extends AsyncTask<Void, Void, Void> {


        /**
         * Holds the codec, muxer, input surface and frame state shared by doInBackground and
         * onPostExecute, which runs later on the main thread.
         */
        public VideoEncoder encoder;


        /**
         * Only the first bitmap is handed to the encoder; any further varargs are not used.
         */
        public EncodeTask(Context context, int width, int height, File out, Bitmap... bitmaps) {
            encoder = new VideoEncoder(context, width, height, out, bitmaps[0]);
        }

        @Override
        public Void doInBackground(Void... params) {
            // The codec is started before the muxer is created. The track index is reset to -1 and
            // muxerStarted to false to mark that no track is added and the muxer has not started
            // yet.
            VideoEncoder videoEncoder = encoder;
            videoEncoder.codec.start();
            try {
                videoEncoder.muxer = new MediaMuxer(videoEncoder.outputFile.getCanonicalPath(),
                        MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            } catch (IOException e) {
                e.printStackTrace();
            }
            videoEncoder.trackIndex = -1;
            videoEncoder.muxerStarted = false;
            videoEncoder.drawFrame(videoEncoder.frameBitmap);
            // One frame is drawn before the loop and one after each non-final drain, so frameCount
            // 30 gives 31 draws of the same bitmap.
            for (int i = 0; i < videoEncoder.frameCount; i++) {
                videoEncoder.drainEncoder(false);
                videoEncoder.drawFrame(videoEncoder.frameBitmap);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            VideoEncoder videoEncoder = encoder;
            // The final drain with true runs on the main thread after all frames are drawn, and
            // then the output file is handed to the media scanner.
            videoEncoder.drainEncoder(true);
            MediaScannerConnection.scanFile(videoEncoder.context,
                    new String[]{videoEncoder.outputFile.getAbsolutePath()}, null, null);
            MediaMuxer muxer = videoEncoder.muxer;
            if (muxer != null) {
                // MediaMuxer.stop throws if the muxer was never started, so it is called only when
                // muxerStarted is set; release and clearing the fields happen either way.
                if (videoEncoder.muxerStarted) {
                    muxer.stop();
                }
                videoEncoder.muxer.release();
                videoEncoder.muxer = null;
                videoEncoder.muxerStarted = false;
            }
            // The codec and input surface are released after the muxer and set to null, so a
            // repeated cleanup skips them.
            MediaCodec codec = videoEncoder.codec;
            if (codec != null) {
                codec.stop();
                videoEncoder.codec.release();
                videoEncoder.codec = null;
            }
            Surface surface = videoEncoder.inputSurface;
            if (surface != null) {
                surface.release();
                videoEncoder.inputSurface = null;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int width;
        // Only RESULT_OK results are handled; a cancelled pick or capture leaves the cell
        // unchanged.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 1001:
                        // The still image of cell selectedIndex is encoded as a screenWidth-square
                        // video into <external cache>/<index>/image.mp4, so cell 4 goes to
                        // .../4/image.mp4. The part picker opens at once on that folder and the
                        // picked video Uri, without waiting for the task.
                        width = screenWidth;
                        new EncodeTask(getApplicationContext(), width, width,
                                new File(getExternalCacheDir(), "" + selectedIndex + "/image.mp4"), gridView.getCellBitmap(selectedIndex)).execute();

                        showPartPicker(new File(getExternalCacheDir(), "" + selectedIndex + "").getAbsolutePath(), data.getData().toString());
                        break;
                    case 10086:
                    /**
                     *  多媒体录制视频回调
                     */
                        width = screenWidth;
                        new EncodeTask(getApplicationContext(), width, width,
                                new File(getExternalCacheDir(), "" + selectedIndex + "/image.mp4"), gridView.getCellBitmap(selectedIndex)).execute();

                        // The camera may answer without a data Uri, so the Uri prepared in the
                        // 1002 event is used instead.
                        showPartPicker(new File(getExternalCacheDir(), "" + selectedIndex + "").getAbsolutePath(), (data != null && data.getData() != null ? data.getData() : captureUri).toString());
                        break;

                }
                break;
        }
    }


    /**
     * Adds the picker over id_content with the same in and out animations for entering and
     * popping. It goes on the back stack so that Back removes it.
     */
    public final void showPartPicker(String filePath, String uri) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.anim_fragment_in,
                R.anim.anim_fragment_out,
                R.anim.anim_fragment_in,
                R.anim.anim_fragment_out);
        transaction.add(R.id.id_content, VideoPartPickFragment.newInstance(filePath, uri, false), null);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGridEvent(MediaEvent event) {

        switch (event.what) {

            case 1006:
                // 1006 carries a finished file: its path becomes the remembered cell's text, and
                // that cell replaces the item at selectedIndex.
                selectedItem.text = event.file.getAbsolutePath();
                gridView.gridItems.set(selectedIndex, selectedItem);
                gridView.invalidate();
                break;

            case 1001:
                selectedItem = event.item;
                selectedIndex = event.value;

                pickMedia("video");
                break;

            case 1002:

                selectedItem = event.item;
                selectedIndex = event.value;
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                // Capture starts only if some app handles ACTION_VIDEO_CAPTURE. The output is a
                // timestamped mp4 under camera_photo in external cache; its parent folder is
                // created first, it is shared through FileProvider with write permission, and it
                // is kept in captureUri for result 10086.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    File videoFile = new File(getExternalCacheDir().getAbsolutePath() + "/camera_photo" + "/camera_" + System.currentTimeMillis() + ".mp4");
                    videoFile.getParentFile().mkdirs();
                    // The authority string must match the FileProvider declared for the app, or
                    // getUriForFile throws IllegalArgumentException.
                    Uri fileUri = FileProvider.getUriForFile(getApplicationContext(), "com.norletor.gridpost.fileprovider", videoFile);
                    captureUri = fileUri;
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

                    startActivityIfNeeded(intent, 10086);
                }


                break;
            case 1004:
                selectedItem = event.item;
                selectedIndex = event.value;

                // Cell bounds are relative to the grid, so the grid's left and top are added to
                // place the player over the cell. For example, bounds left 120, top 0 in a grid at
                // (0, 200) give margins of 120 and 200.
                Rect bounds = selectedItem.bounds;
                final String path = selectedItem.text;

                AnimationUtil.animateView(videoView, 600, null);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
                params.width = bounds.width();
                params.height = bounds.height();
                int left = bounds.left + gridView.getLeft();
                int top = bounds.top + gridView.getTop();
                params.setMargins(left, top, 0, 0);
                videoView.setLayoutParams(params);
                videoView.setVideoPath(path);
                videoView.setOnPreparedListener(new VideoPreparedListener(this));
                videoView.setOnCompletionListener(new VideoCompletionListener(this));
                break;
            case 1003:
                // Removes the whole folder that holds the deleted cell's file, not just the file.
                CacheUtil.deleteDir(event.file.getParentFile());
                break;
            case 2000:
                finish();
                break;

        }

        // 关闭页面时不再刷新按钮状态
        if (event.what != 2000) {
            // No selected cell disables all four actions, an empty cell allows only album and
            // record, and a filled cell enables all four. Selected means disabled for
            // onViewClicked.
            ImageRegion imageRegion = gridView.getSelectedGridItem();
            if (imageRegion == null) {
                stvInsAlbum.setSelected(true);
                stvInsRecord.setSelected(true);
                stvInsPlay.setSelected(true);
                stvInsDelete.setSelected(true);
            } else if (imageRegion.isTextEmpty()) {
                stvInsAlbum.setSelected(false);
                stvInsRecord.setSelected(false);
                stvInsPlay.setSelected(true);
                stvInsDelete.setSelected(true);
            } else {
                stvInsAlbum.setSelected(false);
                stvInsRecord.setSelected(false);
                stvInsPlay.setSelected(false);
                stvInsDelete.setSelected(false);
            }
        }

        // Any running playback is suspended and the player hidden at the end of every event.
        if (videoView.isPlaying()) {
            videoView.suspend();
            videoView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Playback is suspended whenever the screen stops being visible.
        if (videoView.isPlaying())
            videoView.suspend();
    }
}

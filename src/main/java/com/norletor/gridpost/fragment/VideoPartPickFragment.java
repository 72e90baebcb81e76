/*
 * Lets the user position a picked video or image inside a frame, pick a background colour, and
 * then either export a snapshot or hand the video to an FFmpeg merge task. onCreateView reads the
 * fragment arguments and decides between video and image by path and MIME type. For an image, it
 * decodes a downsampled, EXIF-rotated bitmap off the main thread. onViewClicked centres, resets or
 * saves the content while isPreviewMode is true. Merge progress and results arrive as ExtraEvent
 * callbacks, which update the seek bar, route the output path through further events, and pop the
 * fragment.
 */
package com.norletor.gridpost.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.norletor.gridpost.BaseApplication;
import com.norletor.gridpost.CustomImageView;
import com.norletor.gridpost.R;
import com.norletor.gridpost.activity.ShareVideoActivity;
import com.norletor.gridpost.model.VideoPlayEntity;
import com.norletor.gridpost.widget.TextureVideoView;
import com.warkiz.widget.IndicatorSeekBar;

import app.adapter.ColorPickerAdapter;
import app.adapter.decoration.GridSpacingDecoration;
import app.event.ExtraEvent;
import app.event.MediaEvent;
import app.event.VideoEvent;
import app.task.MediaVideoAsyncTask;
import app.task.VideoEditorRect;
import app.task.VideoMergeParams;
import app.ui.fragments.BaseFragment;
import app.ui.fragments.VideoPartPickerListener;
import app.util.AnimationUtil;
import app.util.CacheUtil;
import app.util.helper.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import widget.loading.LoadingDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoPartPickFragment extends BaseFragment {
 @BindView(R.id.rootView)
  public ConstraintLayout rootView;
  @BindView(R.id.seekBar)
  public IndicatorSeekBar seekBar;
  @BindView(R.id.ad_content)
  public FrameLayout adContent;

  @BindView(R.id.cl_imageView_wrapper)
  public ConstraintLayout clImageViewWrapper;
  @BindView(R.id.imageView)
  public CustomImageView imageView;
  @BindView(R.id.colorList)
  public RecyclerView colorList;
  /**
   * Obtained and given its binary in onCreateView, then passed to MediaVideoAsyncTask when a video
   * save starts.
   */
  public FFmpeg ffmpegInstance;
  /**
   * Set when a video save starts and compared with endTime when an ExtraEvent with what 1003
   * arrives, to report the elapsed seconds.
   */
  public long startTime;
  public long endTime;
  @BindView(R.id.videoView)
  public TextureVideoView videoView;

  public ColorPickerAdapter colorAdapter;

  @BindView(R.id.mergeView)
  public View mergeView;
  @BindView(R.id.maskTop)
  public LinearLayout maskTop;


  /**
   * Derived from videoPath in onCreateView; together with mimeType it feeds the "video" substring
   * test repeated in onCreateView and onViewClicked.
   */
  public String fileExtension;
  public String mimeType;
  /**
   * Gates every button in onViewClicked; the merge animation's end callback sets it false, and
   * nothing in this class sets it back to true, so the buttons stop responding once a video save
   * begins.
   */
  public boolean isPreviewMode=true;
  @Override
public int getLayoutId() {
    return 0;
  }

  @Override
public void initViews() {

  }

  @Override
public void initListeners() {

  }

  @Override
public void initWidgets() {

  }

  @Override
public void initData() {

  }

  @Override
public boolean needsEventBus() {
    return false;
  }

  public Unbinder unbinder;

  /**
   * Starts as white, is replaced by ExtraEvent 1006, and is copied into VideoMergeParams when a
   * video is saved.
   */
  public int backgroundColor=Color.WHITE;
  public String videoPath;
  /**
   * Empty until saveBitmapToFile writes a PNG; ShareResultTask reads it afterwards, so it still
   * holds the empty string if the write failed.
   */
  public String imagePath="";
    /**
     * Built from the DIR_PATH argument, handed to MediaVideoAsyncTask, and deleted through
     * CacheUtil when the merge reports failure with event 1005.
     */
    public File dirFile;

    public VideoPartPickFragment() {
    }

  /**
   * Packs the three values into the arguments bundle under DIR_PATH, VIDEO_PATH and IS_EDIT;
   * onCreateView reads them back under the same keys, so the keys must stay in sync.
   */
  public static VideoPartPickFragment newInstance(String dirPath,String videoPath,boolean isEdit) {
    VideoPartPickFragment fragment = new VideoPartPickFragment();
    Bundle args = new Bundle();
    args.putString("DIR_PATH",dirPath);
    args.putString("VIDEO_PATH",videoPath);
    args.putBoolean("IS_EDIT",isEdit);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Set from the image view's height in onCreateView, overwritten by ExtraEvent 1001, and sent
   * along in VideoPlayEntity on the Instagram paths.
   */
  public int imageHeight;

  /**
   * Chooses where a finished merge result is posted in onVideoEvent, and is also passed to
   * MediaVideoAsyncTask.
   */
  public boolean isEditMode=false;


  @Override
  public void onPause() {
    // Releases the video player whenever the fragment pauses; the back-key handler and the event
    // callbacks also release it before popping.
    if (videoView!=null)
    {
      Log.e("test","llllllllllllllllllllllllllllllllllllllllllllllllllllllllllllllllllllllllllllllllll");
      videoView.release();

    }
    super.onPause();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Undoes the ButterKnife binding and the AppUtils registration made in onCreateView, so the
    // bound views and the event subscription do not outlive the view.
    unbinder.unbind();
    AppUtils.unregister(VideoPartPickFragment.this);
  }

  @Override
  public boolean onBackPressedSupport() {
    // The back key is handled here and also by the key listener set in onResume; both pop the
    // fragment and consume the press.
    pop();
    return true;
  }

  @Override
  public void onResume() {
    super.onResume();

    // The root view must be focusable and focused to receive key events; the listener acts only on
    // the ACTION_UP of BACK, so the matching DOWN is not consumed.
    getView().setFocusableInTouchMode(true);
    getView().requestFocus();
    getView().setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode==KeyEvent.KEYCODE_BACK)
        {
            if (videoView != null) {
                videoView.release();
            }
          pop();
          return true;
        }else
        {
          return false;
        }

      }
    });
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
          savedInstanceState)
  {
    // Inflated without a parent; ButterKnife binding and registration for events must happen
    // before any bound view or event is used below.
    View view=inflater.inflate(R.layout.layout_video_edit, null);
    unbinder = ButterKnife.bind(this,view);
    AppUtils.register(VideoPartPickFragment.this);
    videoPath=getArguments().getString("VIDEO_PATH");
    // The extension comes from the path text. For example, "/sdcard/a.mp4" gives "mp4", which
    // MimeTypeMap maps to "video/mp4"; an unknown extension leaves mimeType null.
    fileExtension = MimeTypeMap.getFileExtensionFromUrl(videoPath);
    mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
    // Treated as video if the path itself contains "video" or the MIME type does; any other path
    // goes to the image branch.
    if (videoPath.contains("video") || (mimeType != null && mimeType.contains("video"))) {
      Log.e("","mimeType != null && mimeType.contains(\"video\")");
      videoView.setVisibility(View.VISIBLE);
      imageView.setVisibility(View.INVISIBLE);
      videoView.setVideoPath(videoPath);
    } else {
      String path=videoPath;
      // Decoding waits for the first global layout so the image view is measured; the listener
      // removes itself after starting one AsyncTask.
      imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          new AsyncTask<Void, Void, Bitmap>() {
              @Override
              public Bitmap doInBackground(Void... params) {
                Bitmap bitmap= null;
                try {
                  // First tries the content resolver with the path parsed as a Uri; only an
                  // IOException from this call falls through to decoding the path as a plain file.
                  bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), Uri.parse(path));
                } catch (IOException e) {
                  e.printStackTrace();
                  Bitmap decodedBitmap = null;

                    // The fallback first reads only the bounds, then picks inSampleSize from the
                    // long side and the short-to-long ratio, so large photos are decoded at a
                    // fraction of their full size.
                    int sampleSize = 1;
                    int longSideSampleSize = 1;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    // A zero width or height means the bounds could not be read, and the task
                    // returns null, so onPostExecute leaves the image view unchanged.
                    if (!(options.outWidth == 0 || options.outHeight == 0)) {
                        int width = options.outWidth;
                        // Odd sides are rounded up to even before the ratio is taken; for example,
                        // a width of 3001 becomes 3002.
                        if (width % 2 == 1) {
                            width++;
                        }
                        int height = options.outHeight;
                        if (height % 2 == 1) {
                            height++;
                        }
                        Log.i("test_", "" + width+ "" + height);
                        int max = Math.max(width, height);
                        int min = Math.min(width, height);
                        Log.i("test_", " ------- longSide: " + max + "     shortSide: " + min);
                        float ratio = ((float) min) / ((float) max);
                        Log.i("test_", " ------- scale: " + ratio);
                        // Nearly square images, with a ratio above 0.5625. For example, 3000x4000
                        // gives a ratio of 0.75 and a max of 4000, which lands in the 1664 to 4989
                        // band, so sampleSize becomes 2; a max below 1664 keeps 1.
                        if (ratio <= 1.0d && ratio > 0.5625d) {
                            if (max >= 1664) {
                                // Trace of the inner bands: a max of exactly 4990 takes max/1920 =
                                // 2, a max between 4991 and 10239 takes 4, and a max of 10240 or
                                // more takes max/1920, for example 12000/1920 = 6.
                                if (max >= 1664 && max < 4990) {
                                    longSideSampleSize = 2;
                                } else if (max <= 4990 || max >= 10240) {
                                    longSideSampleSize = max / 1920;
                                    if (longSideSampleSize == 0) {
                                        longSideSampleSize = 1;
                                    }
                                } else {
                                    longSideSampleSize = 4;
                                }
                            }
                            sampleSize = longSideSampleSize;
                        } else if (ratio > 0.5625d || ratio <= 0.5d) {
                            sampleSize = (int) Math.ceil(max / (1920.0f / ratio));
                        } else {
                            // Ratios above 0.5 and up to 0.5625. For example, 2160x3840 gives
                            // 3840/1920 = 2; results below 1 are raised to 1.
                            sampleSize = max / 1920;
                            if (sampleSize == 0) {
                                sampleSize = 1;
                            }
                        }
                        options.inJustDecodeBounds = false;
                        options.inSampleSize = sampleSize;
                        // The loop decodes at the computed inSampleSize. If it runs out of memory,
                        // the catch raises the size by one and decodes again at once, then loops
                        // back to try once more.
                        boolean retry = true;
                        // on OutOfMemoryError decode again with a larger sample size
                        while (retry) {
                            try {
                                decodedBitmap = BitmapFactory.decodeFile(path, options);
                                retry = false;
                            } catch (OutOfMemoryError outOfMemoryError) {
                                retry = true;
                                options.inSampleSize++;
                                decodedBitmap = BitmapFactory.decodeFile(path, options);
                            }
                        }
                        if (decodedBitmap != null) {
                            try {
                                // The EXIF orientation tag decides the rotation; 90, 180 and 270
                                // are the only tags handled, and any other tag leaves the matrix
                                // as identity.
                                ExifInterface exifInterface = new ExifInterface(path);
                                Matrix matrix = new Matrix();
                                switch (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                                    case ExifInterface.ORIENTATION_ROTATE_180:
                                        matrix.postRotate(180.0f);
                                        break;
                                    case ExifInterface.ORIENTATION_ROTATE_90:
                                        matrix.postRotate(90.0f);
                                        break;
                                    case ExifInterface.ORIENTATION_ROTATE_270:
                                        matrix.postRotate(270.0f);
                                        break;
                                }
                                // Builds a rotated, filtered copy of the whole decoded bitmap;
                                // with the identity matrix it has the same content.
                                return Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(), matrix, true);
                            } catch (IOException exifException) {
                                // If the EXIF data cannot be read, the decoded bitmap is returned
                                // without rotation.
                                return decodedBitmap;
                            }
                        } else {
                            return decodedBitmap;
                        }
                    } else {
                        return null;
                    }
                }
                return bitmap;
        }

              @Override
              public void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                if (bitmap != null) {
                  Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                  imageView.setImageDrawable(drawable);
                }
              }
            }.execute();

          // Removing the listener here ensures each layout pass does not start another decode
          // task.
          imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
      });

      // Read right after the listener is added, before it fires; ExtraEvent 1001 replaces this
      // value later.
      imageHeight=imageView.getHeight();
    }

    String dirPath = getArguments().getString("DIR_PATH");
    dirFile=new File(dirPath);
    isEditMode=getArguments().getBoolean("IS_EDIT");

      this.ffmpegInstance = FFmpeg.getInstance(getContext());
      try {

        // Loads the FFmpeg binary with this fragment's listener. If the device is not supported,
        // the exception is only printed and setup continues.
        ffmpegInstance.loadBinary(new VideoPartPickerListener(this));
      } catch (FFmpegNotSupportedException ffmpegNotSupportedException) {
        ffmpegNotSupportedException.printStackTrace();
      }
    new LoadingDialog(getContext(),"Merge......");

      // Creates the four CacheUtil directories, in case they do not already exist.
      CacheUtil.createDir(CacheUtil.cacheDir );
      CacheUtil.createDir(CacheUtil.tempDir );
      CacheUtil.createDir(CacheUtil.outputDir );
      CacheUtil.createDir(CacheUtil.workDir );

    WindowManager windowManager = getActivity().getWindowManager();

    int screenW=windowManager.getDefaultDisplay().getWidth();
    int screenH=windowManager.getDefaultDisplay().getHeight();
    // The colour picker scrolls horizontally, with a 5dp scaled spacing and a span count of 3
    // passed to GridSpacingDecoration.
    colorAdapter = new ColorPickerAdapter(getContext(), true);

      colorList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
      int spacing = AppUtils.dpToPxScaled(5);
      int spanCount = 3;
    colorList.addItemDecoration(new GridSpacingDecoration(spacing, spanCount));
    colorList.setAdapter(colorAdapter);
    return view;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onVideoEvent(ExtraEvent event) {
    switch (event.what) {
      case 1001:
        // Handled on the main thread. event.index carries the new image height here, and carries a
        // colour in case 1006.
        imageHeight=event.index;
        break;
      case 1003:
        Log.e("","DialogHide");
        // Integer division drops the remainder; for example, 4500 ms gives 4 seconds. Nothing
        // below runs when event.label is null.
        endTime=System.currentTimeMillis();
        long seconds=(endTime-startTime)/1000;
        if (event.label!=null) {
          Toast.makeText(getContext(),"Merge is successful, Save to Album\n"+"Takes "+seconds+" seconds",Toast.LENGTH_SHORT).show();
          // event.label is the output path. In edit mode it is posted as VideoEvent 1003 with a
          // VideoPlayEntity when BaseApplication.isInstagram is set, otherwise as VideoEvent 1007;
          // outside edit mode it is posted as a MediaEvent 1006 holding a File.
          if (isEditMode)
          {
              if (BaseApplication.isInstagram)
            {
              VideoPlayEntity videoPlayEntity = new VideoPlayEntity(event.label,imageHeight);
              AppUtils.post(new VideoEvent(1003, videoPlayEntity));
            }else{
                  AppUtils.post(new VideoEvent(1007, event.label));
              }
          }else{
              AppUtils.post(new MediaEvent(1006, new File(event.label)));
          }
          // The player is released before pop in both the success and failure cases.
          videoView.release();
          pop();
        }

        break;
      case 1004:
        // event.ratio drives the merge progress shown on the seek bar, which becomes visible when
        // the merge animation ends.
        seekBar.setProgress(event.ratio);
        break;
      case 1005:
        // On failure the whole DIR_PATH directory is deleted before the fragment closes.
        Toast.makeText(getContext(),"Merge failed",Toast.LENGTH_SHORT).show();
        CacheUtil.deleteFile(dirFile);
        videoView.release();
        pop();
        break;
      case 1006:
        // The chosen colour is painted on both the wrapper and the image view, and stored so a
        // later video save uses it.
        backgroundColor=event.index;
        clImageViewWrapper.setBackgroundColor(backgroundColor);
        imageView.setBackgroundColor(backgroundColor);
        break;
      case 1007:
                    pop();
        break;
      default:
        break;
    }

  }


    @OnClick({R.id.center, R.id.re, R.id.save})
    public void onViewClicked(View view)
    {
        // Clicks are ignored once a video save has started and isPreviewMode has turned false.
        if (isPreviewMode)
        {

            switch (view.getId()) {

                case R.id.center:

                    // Toggles boundsEnabled and rescales the video so that its shorter side spans
                    // the view width, then centres it.
                    if (videoPath.contains("video") || (mimeType != null && mimeType.contains("video"))) {
                        videoView.boundsEnabled ^= true;
                        // For example, with a view width of 1080, a 720x1280 video gets a scale of
                        // 1.5, a scaled size of 1080x1920, a left of 0, and a top of (viewHeight -
                        // 1920)/2. A 1920x1080 video gets a scale of 1 and a left of -420.
                        int videoWidth = videoView.videoWidth;
                        int videoHeight = videoView.videoHeight;
                        // scale so that the shorter side fills the view
                        if (videoWidth < videoHeight) {
                            videoView.scale = videoView.viewWidth * 1.0f / videoWidth;
                        } else {
                            videoView.scale = videoView.viewWidth * 1.0f / videoHeight;
                        }
                        videoView.left = (videoView.viewWidth - videoView.videoWidth * videoView.scale) / 2.0f;
                        videoView.top = (videoView.viewHeight - videoView.videoHeight * videoView.scale) / 2.0f;
                        // The translation is the centred offset minus the values getEdge returns
                        // for 1002 and 1003; applyMatrix then applies the new state.
                        videoView.translation.set(videoView.left - videoView.getEdge(1002),
                                videoView.top - videoView.getEdge(1003));
                        videoView.scaledWidth = videoView.videoWidth * videoView.scale;
                        videoView.scaledHeight = videoView.videoHeight * videoView.scale;
                        videoView.applyMatrix();
                    } else {
                        // Toggles fullScreen, then picks a scale by the drawable's orientation;
                        // this assumes a drawable is set, which happens only after the async
                        // decode succeeds.
                        imageView.fullScreen ^= true;
                        int intrinsicWidth = imageView.getDrawable().getIntrinsicWidth();
                        int intrinsicHeight = imageView.getDrawable().getIntrinsicHeight();
                        // For a portrait drawable, the view width is divided by the intrinsic
                        // width. position is the centring offset in unscaled drawable units, and
                        // translateX and translateY centre the scaled size.
                        if (intrinsicWidth < intrinsicHeight) {
                            imageView.scale = imageView.getWidth() * 1.0f / imageView.getDrawable().getIntrinsicWidth();
                            imageView.position.set(-(imageView.getDrawable().getIntrinsicWidth() / 2.0f - imageView.getWidth() / 2.0f),
                                    -(imageView.getDrawable().getIntrinsicHeight() / 2.0f - imageView.getHeight() / 2.0f));
                            imageView.scaledWidth = imageView.getDrawable().getIntrinsicWidth() * imageView.scale;
                            imageView.scaledHeight = imageView.getDrawable().getIntrinsicHeight() * imageView.scale;
                            imageView.translateX = (imageView.getWidth() - imageView.scaledWidth) / 2.0f;
                            imageView.translateY = (imageView.getHeight() - imageView.scaledHeight) / 2.0f;
                            Log.e("test", "" + imageView.scale + "  " + imageView.position + "   " + imageView.scaledWidth
                                    + "  " + imageView.scaledHeight);
                        } else if (intrinsicWidth > intrinsicHeight) {
                            // For a landscape drawable, the view width is divided by the intrinsic
                            // height. position is the centred translate minus the values
                            // getMatrixValue returns for 1002 and 1003.
                            imageView.scale = imageView.getWidth() * 1.0f / imageView.getDrawable().getIntrinsicHeight();
                            imageView.translateX = (imageView.getWidth()
                                    - imageView.getDrawable().getIntrinsicWidth() * imageView.scale) / 2.0f;
                            imageView.translateY = (imageView.getHeight()
                                    - imageView.getDrawable().getIntrinsicHeight() * imageView.scale) / 2.0f;
                            imageView.position.set(imageView.translateX - imageView.getMatrixValue(1002),
                                    imageView.translateY - imageView.getMatrixValue(1003));
                            imageView.scaledWidth = imageView.getDrawable().getIntrinsicWidth() * imageView.scale;
                            imageView.scaledHeight = imageView.getDrawable().getIntrinsicHeight() * imageView.scale;
                        } else {
                            // For a square drawable, the smaller of the two axis scales is used,
                            // so the whole image fits.
                            float scaleX = imageView.getWidth() * 1.0f / imageView.getDrawable().getIntrinsicWidth();
                            float scaleY = imageView.getHeight() * 1.0f / imageView.getDrawable().getIntrinsicHeight();
                            imageView.scale = scaleX > scaleY ? scaleY : scaleX;
                            imageView.position = new PointF(
                                    imageView.getWidth() / 2.0f - imageView.getDrawable().getIntrinsicWidth() / 2.0f,
                                    imageView.getHeight() / 2.0f - imageView.getDrawable().getIntrinsicHeight() / 2.0f);
                        }
                        // Called after the new scale and position are set, in every branch.
                        imageView.restoreDefaultParams();
                    }
                    break;
                case R.id.re:

                    if (videoPath.contains("video") || (mimeType != null && mimeType.contains("video"))) {
                        // For video, bounds are switched off and the video is laid out again
                        // before the matrix is reapplied.
                        videoView.boundsEnabled=false;
                        videoView.layoutVideo();
                        videoView.applyMatrix();
                    } else {
                        // fit the whole image inside the view
                        float scaleX = imageView.getWidth() * 1.0f / imageView.getDrawable().getIntrinsicWidth();
                        float scaleY = imageView.getHeight() * 1.0f / imageView.getDrawable().getIntrinsicHeight();
                        // Takes the smaller scale so the whole image fits. For example, a
                        // 1080x1080 view and a 2000x1000 image give scaleX 0.54 and scaleY 1.08,
                        // so the scale is 0.54, and the position is (540 - 1000, 540 - 500) =
                        // (-460, 40).
                        imageView.scale = scaleX > scaleY ? scaleY : scaleX;
                        imageView.position = new PointF(
                                imageView.getWidth() / 2.0f - imageView.getDrawable().getIntrinsicWidth() / 2.0f,
                                imageView.getHeight() / 2.0f - imageView.getDrawable().getIntrinsicHeight() / 2.0f);
                        imageView.restoreDefaultParams();
                        imageView.fullScreen=false;
                    }
                    break;
                case R.id.save:
                    // Uses the same "video" test as onCreateView, so the branch chosen here
                    // matches the view that was shown.
                    boolean isVideo = videoPath.contains("video") || (mimeType != null && mimeType.contains("video"));


                    if (!isVideo) {
                        // For an image, the view is drawn onto a new ARGB_8888 bitmap of the
                        // view's size, on a white background.
                        imageView.setDrawingCacheEnabled(true);

                        imageView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                        final Bitmap snapshot = Bitmap.createBitmap(imageView.getWidth(),
                                imageView.getHeight(), Bitmap.Config.ARGB_8888);
                        //    创建画布
                        Canvas canvas = new Canvas(snapshot);
                        //    背景设置为白色，如果原图没背景的话，图片的背景默认为黑色的
                        canvas.drawColor(Color.WHITE);
                        //    内部实现是view.draw(canvas)，所以只要是展示在View上的任务东西都是可以保存到Bitmap的
                        imageView.draw(canvas);
                        imageView.destroyDrawingCache();
                        // The PNG is written on a plain thread, and ShareResultTask starts only
                        // after the write returns, so imagePath is already set when the task runs.
                        new Thread() {
                            @Override
                            public void run() {
                                saveBitmapToFile(imageView, snapshot);
                                ShareResultTask shareResultTask=new ShareResultTask(false);
                                shareResultTask.execute(snapshot);


                            }
                        }.start();

                    } else {
                        // Over 300 ms the merge view animates. When it ends, the seek bar appears,
                        // preview mode ends, and the video view's click is disabled.
                        AnimationUtil.animate( mergeView, 300, new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                seekBar.setVisibility(View.VISIBLE);
                                isPreviewMode=false;
                                videoView.setClick(false);
                            }
                        });

                        // Recorded before the merge starts, so the time reported by event 1003
                        // includes the whole FFmpeg run.
                        startTime = System.currentTimeMillis();

                        int viewWidth = videoView.viewWidth;
                        Uri videoUri = Uri.parse(videoView.videoPath);
                        VideoEditorRect helper = videoView.editorRect;
                        // Each of the four corners of the editor rect is mapped through mapPoint,
                        // then stored back into corners in the order top left, top right, bottom
                        // left, bottom right.
                        helper.corners[0] = helper.mapPoint(helper.topLeft);
                        helper.corners[1] = helper.mapPoint(helper.topRight);
                        helper.corners[2] = helper.mapPoint(helper.bottomLeft);
                        helper.corners[3] = helper.mapPoint(helper.bottomRight);
                        PointF[] corners = helper.corners;


                        // Each vertex takes five floats: the mapped x and y, a zero, then a pair
                        // of 0 or 1 values that differ per corner, as labelled.
                        float[] floats = new float[]{
                                corners[0].x, corners[0].y, 0, 0, 1,    //  <--  top left
                                corners[1].x, corners[1].y, 0, 1, 1,    //  <--  top right
                                corners[2].x, corners[2].y, 0, 0, 0,    //  <-- bottom left
                                corners[3].x, corners[3].y, 0, 1, 0};  //  <-- bottom right
                        // viewWidth is passed as both of the first two arguments, together with
                        // the video Uri and the vertex array; the chosen background colour is
                        // added afterwards.
                        VideoMergeParams videoMergeParams = new VideoMergeParams(viewWidth,viewWidth, videoUri,
                                floats);
                        videoMergeParams.backgroundColor=backgroundColor;


                        Log.e("","start MediaVideoAsyn");
                        // The merge runs in MediaVideoAsyncTask with the output directory, the
                        // loaded FFmpeg instance, and the edit flag.
                        MediaVideoAsyncTask mediaVideoAsyncTask = new MediaVideoAsyncTask(dirFile, ffmpegInstance, isEditMode);
                        mediaVideoAsyncTask.execute( videoMergeParams);
                    }

                    break;

                default:
                    break;
            }
        }
    }


    /**
     * Writes the bitmap as a PNG into the external cache directory, but only when external storage
     * is mounted. Any exception is printed, and the current imagePath is returned.
     */
    private String saveBitmapToFile(View view, Bitmap bitmap) {
      try {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
          Environment.getExternalStorageDirectory();
          // The file name is the current time in milliseconds plus ".png", so saves made at
          // different milliseconds do not overwrite each other.
          File file = new File(getContext().getExternalCacheDir(), Calendar.getInstance().getTimeInMillis() + ".png");

          FileOutputStream fos = new FileOutputStream(file);
          // imagePath is set before compressing, so it names the file even if the compress or
          // close step throws.
          imagePath = file.getAbsolutePath();
          bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
          fos.flush();
          fos.close();
        } else {
          throw new Exception("创建文件失败!");
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    return imagePath;
  }

    /**
     * Its background step does nothing, so its only effect is onPostExecute, which routes the
     * saved snapshot path.
     */
    public class ShareResultTask extends AsyncTask<Bitmap, String, Void> {

        public ShareResultTask(boolean hasClose) {
        }

        @Override
        public Void doInBackground(Bitmap... bitmaps) {
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // With BaseApplication.isInstagram set, the path and imageHeight are posted as
            // VideoEvent 1003. Otherwise ShareVideoActivity opens with IMAGE_PATH set and
            // VIDEO_PATH empty.
            if (BaseApplication.isInstagram) {
                VideoPlayEntity videoPlayEntity = new VideoPlayEntity(imagePath,imageHeight);
                AppUtils.post(new VideoEvent(1003,videoPlayEntity));
            }else
            {
                Intent intent=new Intent(getActivity(), ShareVideoActivity.class);
                intent.putExtra("IMAGE_PATH",imagePath);
                intent.putExtra("VIDEO_PATH", "");
                startActivity(intent,null);
            }
        }
    }




}

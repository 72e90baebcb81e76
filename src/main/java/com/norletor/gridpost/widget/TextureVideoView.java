/*
 * Plays one video on a TextureView and lets the user pan and pinch the frame, keeping its
 * on-screen corner in step with an editor rect and exporting the result for a merge. setVideoPath
 * only installs a surface listener. Once the texture is available, a Surface and a MediaPlayer are
 * made, and the gesture detectors are made with them, so touches do nothing before that.
 * layoutVideo sets a fit scale and a centered position, and each gesture passes through
 * updateTransform, which can clamp scale and position before applyMatrix commits them.
 * applyMatrix, getEdge and getEdgeWithMatrix build the matrix in the same order, which lets a
 * wanted corner be turned into a translation as left minus the untranslated corner.
 */
package com.norletor.gridpost.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.TextureView;
import android.widget.Toast;

import app.task.VideoEditorRect;
import app.event.ExtraEvent;
import app.media.FfmpegMergeEntity;
import video.VideoCompletionListener;
import video.VideoPreparedListener;
import app.util.helper.AppUtils;

public class TextureVideoView extends TextureView {
        /**
         * Made in createPlayer and nulled by release, so it is null before the texture is
         * available, after a setup failure and after the texture is destroyed.
         */
        public  MediaPlayer         mediaPlayer;
        public  String              videoPath;
        public  Surface             surface;
        /**
         * Video size used by all layout math; layoutVideo may replace both values with about the
         * view size when the video is an exact larger multiple of the view.
         */
        public  int                 videoWidth, videoHeight;
        /**
         * Frame size on screen at the current scale; layoutVideo and every touch up refresh it,
         * and the touch hit test and getEntity read it.
         */
        public  float               scaledWidth, scaledHeight;
        public  int                 viewWidth, viewHeight;
        public  int                 duration;
        /**
         * scaleX and scaleY are video-to-view size ratios applied after the user scale; scale is
         * the fit or gesture scale that updateTransform commits.
         */
        public  float               scaleX, scaleY, scale;
        /**
         * Pivot of the user scale, set to the middle of the view by integer division in
         * onSizeChanged.
         */
        public  float               centerX, centerY;
        /**
         * left and top are where the frame's top-left corner lands on screen, read back from the
         * matrix; boundLeft and boundTop are that corner without translation at the last applied
         * scale.
         */
        public  float               left, top, boundLeft, boundTop;
        /**
         * While false, updateTransform takes the gesture's scale and translation as they come,
         * with no clamping.
         */
        public  boolean             boundsEnabled = false;
        public  boolean             clickEnabled  = true;
        public  VideoEditorRect     editorRect;
        public  GestureDetector     gestureDetector = null;
        public  ScaleGestureDetector scaleDetector  = null;
        public  Matrix              matrix          = new Matrix();
        public  PointF              touchPoint      = new PointF();
        /**
         * Offset added after both scales; updateTransform replaces this reference with the vector
         * it is given, so the caller's PointF becomes the live translation.
         */
        public  PointF              translation     = new PointF(0f, 0f);
        /**
         * Set to 101 on a down inside the frame and back to 100 on any up; scroll and scale
         * gestures act only while it is 101.
         */
        public  int                 touchMode       = 100;

        public TextureVideoView(Context context) {
                super(context);
        }

        public TextureVideoView(Context context, AttributeSet attrs) {
                super(context, attrs);
        }

        public TextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
                super(context, attrs, defStyleAttr);
        }

        /**
         * Stores the path and defers the rest: a player is made only when the listener hears that
         * a texture is available, and made again for each new texture.
         */
        public void setVideoPath(String videoPath) {
                this.videoPath = videoPath;
                Log.d("test", "=====   hahahahahahaahha");
                setSurfaceTextureListener(new SurfaceTextureListener() {
                        @Override
                        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture,
                                        int width, int height) {
                                // The Surface wraps this texture and is handed to the player;
                                // release frees it together with the player.
                                surface = new Surface(surfaceTexture);
                                createPlayer();
                        }

                        @Override
                        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture,
                                        int width, int height) {
                        }

                        @Override
                        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                                // The player and surface made on this texture go with it; true lets
                                // the view release the texture. A new texture makes them anew.
                                release();
                                return true;
                        }

                        @Override
                        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
                        }
                });
        }

        private void createPlayer() {
                try {
                        // If setDataSource throws, the detectors below are never made, so on a
                        // first failure gestureDetector stays null and onTouchEvent ignores
                        // touches.
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setDataSource(getContext(), Uri.parse(videoPath));
                        mediaPlayer.setSurface(surface);
                        // Preparation runs in the background, so setup goes on at once; the
                        // prepared and completion listeners are given this view.
                        mediaPlayer.prepareAsync();
                        mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
                        mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));
                        gestureDetector = new GestureDetector(getContext(),
                                        new GestureListener());
                        scaleDetector = new ScaleGestureDetector(getContext(),
                                        new ScaleListener());
                } catch (Exception ex) {
                        ex.printStackTrace();
                        // On any failure the half-made player and the surface are freed and a
                        // toast shown; nothing retries until a new texture arrives.
                        release();
                        Toast.makeText(getContext(), "This video cannot be played", Toast.LENGTH_SHORT).show();
                }
        }

        @Override
        public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
                super.onSizeChanged(width, height, oldWidth, oldHeight);
                // Integer division sets the pivot, so a 1081 px wide view pivots at x 540.
                viewHeight = height;
                viewWidth = width;
                /**定点缩放控制点*/
                centerX = getWidth() / 2;
                centerY = getHeight() / 2;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
                // With no path, clicks off, or no player made yet, touches are consumed without
                // effect.
                if (TextUtils.isEmpty(videoPath) || !clickEnabled || gestureDetector == null){
                        return true;
                }
                // Both detectors see each event before the switch, so on a down their callbacks
                // still see the previous touchMode.
                gestureDetector.onTouchEvent(event);
                scaleDetector.onTouchEvent(event);
                switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_POINTER_DOWN:
                                touchPoint.set(event.getX(), event.getY());
                                // Strict hit test against the last known corner and size, e.g.
                                // left 0, top 656.25 and a 1080x607.5 frame accept a touch at y
                                // 700. A pointer down can also set 101 but never sets 100.
                                if (touchPoint.x > left && touchPoint.x < (left + scaledWidth)
                                                && touchPoint.y > top && touchPoint.y < top
                                                + scaledHeight) {
                                        /**触点在画面内*/
                                        touchMode = 101;
                                }
                                break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_POINTER_UP:
                                // Recomputed so the next down tests against the size the gesture
                                // left behind.
                                scaledWidth = videoWidth * scale;
                                scaledHeight = videoHeight * scale;
                                touchMode = 100;
                                break;
                }
                return true;
        }

        /**
         * @description 计算初始缩放并居中显示
         */
        public void layoutVideo() {
                // Ratios of video to view size, e.g. a 1920x1080 video in a 1080x1920 view gives
                // about 1.78 and 0.5625.
                scaleX = (videoWidth * 1.0f) / viewWidth;
                scaleY = (videoHeight * 1.0f) / viewHeight;
                // Only when both sides are larger exact multiples of the view, e.g. 2160x3840 in
                // 1080x1920, do the ratios become 1 and the video size become the view size,
                // truncated by the int cast.
                if (videoWidth > viewWidth && videoWidth % viewWidth == 0 && videoHeight > viewHeight
                                && videoHeight % viewHeight == 0) {
                        scaleX = 1;
                        scaleY = 1;
                        videoWidth = (int) ((viewWidth * 1.0f) / videoWidth * videoWidth);
                        videoHeight = (int) ((viewHeight * 1.0f) / videoHeight * videoHeight);
                }
                // The fit scale depends on orientation. Square and landscape videos fit the view
                // width. Portrait videos fit their height to the view width, e.g. 1080x1920 in a
                // 1080 wide view gives 0.5625.
                if (videoHeight == videoWidth) {
                        scale = (viewWidth * 1.0f) / videoWidth;
                } else if (videoHeight > videoWidth) {
                        scale = (viewWidth * 1.0f) / videoHeight;
                } else if (videoHeight < videoWidth) {
                        scale = (viewWidth * 1.0f) / videoWidth;
                }
                // Centers the fitted frame, e.g. 1920x1080 at scale 0.5625 in a 1080x1920 view
                // gives 1080x607.5, left 0 and top 656.25.
                scaledWidth = videoWidth * scale;
                scaledHeight = videoHeight * scale;
                left = (viewWidth - scaledWidth) / 2f;
                top = (viewHeight - scaledHeight) / 2f;
                // applyMatrix adds the translation after the same scales getEdge uses, so the
                // mapped corner comes out exactly at left and top.
                translation.set(left - getEdge(Key.LEFT), top - getEdge(Key.TOP));

                // The value is the top of a viewWidth square centered vertically, e.g. (1920 -
                // 1080) / 2 = 420; updateTransform clamps to the same band.
                AppUtils.post(new ExtraEvent(1001, (viewHeight - viewWidth) / 2));
        }

        public void release() {
                // Each part is freed once and then nulled, so repeat calls do nothing more; it
                // runs on texture loss and on setup failure.
                if (surface != null) {
                        surface.release();
                        surface = null;
                }
                if (mediaPlayer != null) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                }
        }

        /**
         * @description 设置缩放和移动矩阵
         */
        public void applyMatrix() {
                // Scale about the center, then scaleX and scaleY about the origin, then translate;
                // getEdge and getEdgeWithMatrix build the same order, and changing one alone
                // shifts the frame away from the bounds they compute.
                matrix.reset();
                matrix.postScale(scale, scale, centerX, centerY);
                matrix.postScale(scaleX, scaleY);
                matrix.postTranslate(translation.x, translation.y);
                // left and top must be read back before editorRect.update below, and editorRect
                // must be assigned before the first call.
                setLeftTop(matrix);
                // The editor rect (what the merge reads) gets the frame corner of this matrix.
                editorRect.update(left, top, this.scale);
                // The TextureView draws the video through this matrix from the next frame on.
                setTransform(matrix);
        }

        /**
         * @description 重新设置view的左上角的坐标
         * @param matrix
         */
        public void setLeftTop(Matrix matrix) {
                // Mapping an empty rect at the origin maps just the point (0,0), giving the
                // frame's corner on screen.
                RectF dst = new RectF();
                matrix.mapRect(dst);
                left = dst.left;
                top = dst.top;
                // Computed with the scale as of this call; updateTransform uses these to turn a
                // clamped corner back into a translation.
                boundLeft = getEdge(Key.LEFT);
                boundTop = getEdge(Key.TOP);
        }

        public class GestureListener extends GestureDetector.SimpleOnGestureListener {
                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
                        // distanceX is the previous position minus the current one, so subtracting
                        // moves the frame with the finger: a move 10 px right gives distanceX -10
                        // and translation.x grows by 10.
                        if (touchMode == 101) {
                                PointF vector = new PointF();
                                vector.x = translation.x - distanceX;
                                vector.y = translation.y - distanceY;
                                updateTransform(vector, scale);
                        }
                        return true;
                }
        }

        public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                        if (touchMode == 101) {
                                // E.g. 0.5 times a factor of 1.1 gives 0.55; the live translation
                                // object is passed, so clamping edits it in place.
                                float centerScale = scale * detector.getScaleFactor();
                                updateTransform(translation, centerScale);
                        }
                        return true;
                }
        }

        public void updateTransform(PointF vector, float centerScale) {
                // Frame size at the proposed scale, before any clamp.
                float tempWidth = centerScale * videoWidth;
                float tempHeight = centerScale * videoHeight;
                if (boundsEnabled) {
                        // Caps a landscape scale where the scaled height equals the view width and
                        // recenters, e.g. 1920x1080 in a 1080x1920 view caps at 1.0 with left -420
                        // and top 420.
                        if (tempWidth > viewWidth && centerScale > (viewWidth * 1.0f / videoHeight)
                                        && (videoWidth > videoHeight)) {
                                /**横图缩放上限*/
                                centerScale = (viewWidth * 1.0f / videoHeight);
                                tempWidth = centerScale * videoWidth;
                                tempHeight = centerScale * videoHeight;
                                left = ((viewWidth - tempWidth) / 2f);
                                top = ((viewHeight - tempHeight) / 2f);
                                vector.set(left - getEdge(Key.LEFT), top - getEdge(Key.TOP));
                        } else if (tempHeight > viewHeight) {
                                centerScale = viewWidth * 1.0f / videoWidth;
                                vector.set(0, 0);
                        }  else {
                                // Corner for the proposed scale and vector, computed without
                                // applying them.
                                left = getEdgeWithMatrix(vector, centerScale, Key.LEFT);
                                top = getEdgeWithMatrix(vector, centerScale, Key.TOP);
 
                                /**竖图处理*/
                                if(videoWidth < videoHeight){
                                        // A portrait frame stays inside the view horizontally:
                                        // past the left edge it snaps to 0, and a right edge
                                        // within 1 px of the view's right side, or beyond it,
                                        // snaps flush right.
                                        if(left < 0){
                                                left = 0;
                                                vector.x = 0 - boundLeft;
                                        }else if(left + tempWidth+1 > viewWidth){
                                                left = viewWidth - tempWidth;
                                                vector.x = left - boundLeft;
                                        }

                                }

                                /**横图处理*/
                                if (videoWidth > videoHeight  && centerScale < (viewWidth * 1.0f / videoHeight)) {
                                        /**限制横图的垂直可滑动范围*/
                                        if (top < 0) {
                                                // Below the cap a landscape frame is kept inside the
                                                // view vertically, and vector.y is rebuilt from
                                                // boundTop.
                                                top = 0;
                                                vector.y = 0 - boundTop;
                                        } else if (top + tempHeight > viewHeight) {
                                                top = viewHeight - tempHeight;
                                                vector.y = top - boundTop;
                                        }
                                }else if(videoWidth > videoHeight){
                                        // At the cap, top is kept within the centered square band,
                                        // 420 to 1500 in a 1080x1920 view, computed by integer
                                        // division.
                                        if (top < (viewHeight - viewWidth) / 2  ){
                                                top = (viewHeight - viewWidth) / 2;
                                                vector.y = top - boundTop;
                                        }else if(top + tempHeight >= (viewHeight - viewWidth) / 2 + viewWidth){
                                                top = (viewHeight - viewWidth) / 2 + viewWidth -tempHeight;
                                                vector.y = top - boundTop;
                                        }
                                        // At the cap the frame must also cover the full width:
                                        // left at most 0 and right edge at least viewWidth.
                                        if (left > 0) {
                                                left = 0;
                                                vector.x = 0 - boundLeft;
                                        } else if (left + tempWidth < viewWidth) {
                                                left = viewWidth - tempWidth;
                                                vector.x = left - boundLeft;
                                        }
                                }
                                // Only when a scaled side equals the view's exactly are portrait
                                // and square frames pinned to cover the band; a square at fit
                                // width 1080 in a 1920 view ends at top 420 either way.
                                if(tempWidth == viewWidth || tempHeight == viewHeight){
                                        if(videoWidth <= videoHeight){
                                                if (top >= (viewHeight - viewWidth) / 2  ){
                                                        top = (viewHeight - viewWidth) / 2;
                                                        vector.y = top - boundTop;
                                                }else if(top + tempHeight <= (viewHeight - viewWidth) / 2 + viewWidth){
                                                        top = (viewHeight - viewWidth) / 2 + viewWidth -tempHeight;
                                                        vector.y = top - boundTop;
                                                }
                                        }

                                }
                        }
                }
                // Committed here; applyMatrix then recomputes left, top and the bounds from these
                // values.
                scale = centerScale;
                translation = vector;
                applyMatrix();
        }

        private class Key {
                /**
                 * These codes only tell left from top; getEdge and getEdgeWithMatrix return top
                 * for any other value.
                 */
                private static final int LEFT = 1002;
                private static final int TOP  = 1003;
        }

        /**
         * @description 返回未平移时view的左上角坐标
         * @param key
         * @return float
         */
        public float getEdge(int key) {
                // Corner with no translation, e.g. centerX 540, scale 0.5 and scaleX 1 give 540 -
                // 0.5 * 540 = 270.
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale, centerX, centerY);
                matrix.postScale(scaleX, scaleY);
                RectF dst = new RectF();
                matrix.mapRect(dst);
                if (key == Key.LEFT) {
                        return dst.left;
                }
                return dst.top;
        }

        /**
         * @description 返回view在移动后view的左上角坐标
         * @param translation
         * @param scale
         * @param key
         * @return float
         */
        public float getEdgeWithMatrix(PointF translation, float scale, int key) {
                // editorRect gets the current corner with the proposed scale before the new corner
                // is known; applyMatrix sends the final values later.
                editorRect.update(left, top, scale);
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale, centerX, centerY);
                matrix.postScale(scaleX, scaleY);
                matrix.postTranslate(translation.x, translation.y);
                RectF dst = new RectF();
                matrix.mapRect(dst);
                if (key == Key.LEFT) {
                        return dst.left;
                }
                return dst.top;

        }

        /**
         * @description 尺寸按1/3缩放，宽高取偶数
         * @return FfmpegMergeEntity
         */
        public FfmpegMergeEntity getEntity() {
                // A third of the frame size, with odd results raised to even, e.g. 1000 gives 333
                // then 334, and 607.5 gives 202.
                int scaledVideoWidth = (int) (scaledWidth / 3f);
                int scaledVideoHeight = (int) (scaledHeight / 3f);
                if (scaledVideoWidth % 2 != 0) {
                        scaledVideoWidth++;
                }
                if (scaledVideoHeight % 2 != 0) {
                        scaledVideoHeight++;
                }
                // The cast binds to left before the integer division, e.g. left -420 gives -140;
                // the last offset for a 1080x1920 view is (640 - 360) / 2 = 140.
                return new FfmpegMergeEntity(videoPath, scaledVideoWidth, scaledVideoHeight,
                                viewWidth / 3, viewHeight / 3, (int) left / 3, (int) top / 3,
                                viewWidth / 3, viewWidth / 3, 0, (viewHeight / 3 - viewWidth / 3) / 2,
                                duration);
        }

        /**
         * While false, onTouchEvent consumes touches without passing them to the gesture
         * detectors.
         */
        public void setClick(boolean value) {
                this.clickEnabled = value;
        }

}

package com.norletor.gridpost.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.camera.CameraSizeHelper;
import app.event.UiEvent;
import app.media.constants.CameraPrefKey;
import app.util.CacheUtil;
import app.util.helper.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Camera1 preview of CameraActivity. The camera opens once the surface has its size, on the side
 * cameraFacing names; a taken picture is saved as a JPEG and announced with
 * UiEvent(CAPTURE_IMAGE_SUCCESS) whose tag is the file's path.
 */
public class CameraSurface extends SurfaceView implements SurfaceHolder.Callback {
    // One camera is open at a time; CameraActivity reaches it for flash and capture.
    public static Camera camera;

    public CameraPrefKey cameraFacing = CameraPrefKey.BACK;
    // False from takePicture until the picture has been saved.
    public boolean canTakePicture = true;
    public int cameraId = -1;
    public int previewWidth;
    public int previewHeight;

    public final Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera taken) {
            // Saved in the image cache directory, named after the current time in ms.
            File file = new File(CacheUtil.createDir(CacheUtil.imageDir), "IMG_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
                // The event goes out only after the whole JPEG is written; a failed write posts
                // nothing.
                UiEvent event = new UiEvent(UiEvent.UiAction.CAPTURE_IMAGE_SUCCESS);
                event.tag = file.getAbsolutePath();
                AppUtils.post(event);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reset on failure too, so one failed save does not block later captures.
            canTakePicture = true;
        }
    };

    public CameraSurface(Context context) {
        this(context, null);
    }

    public CameraSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Stored before opening, since openCamera sizes the preview from them; each size change
        // reopens the camera.
        previewWidth = width;
        previewHeight = height;
        openCamera(cameraFacing);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    /**
     * Opens the first camera facing the given side and starts its preview on this surface; with
     * no such camera nothing opens.
     */
    public void openCamera(CameraPrefKey facing) {
        // Released first, so the shared static camera is never opened twice.
        releaseCamera();
        cameraFacing = facing;
        int wanted = facing == CameraPrefKey.FRONT
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        cameraId = -1;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                cameraId = i;
                break;
            }
        }
        // No camera on that side: camera stays null and nothing previews.
        if (cameraId < 0) {
            return;
        }
        try {
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            // The sensor's sizes are landscape while the screen is portrait, hence height, width.
            Camera.Size previewSize = CameraSizeHelper.getInstance().getPreviewSize(previewHeight, previewWidth, parameters);
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            Camera.Size pictureSize = CameraSizeHelper.getInstance().getPictureSize(parameters);
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
            camera.setParameters(parameters);
            // Portrait: the back sensor is turned by its orientation, the front one is mirrored.
            int rotation = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? (360 - info.orientation % 360) % 360 : info.orientation % 360;
            camera.setDisplayOrientation(rotation);
            // The surface is attached before startPreview, which needs it.
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
            canTakePicture = true;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure part-way releases the camera, so the static field is never left half set
            // up.
            releaseCamera();
        }
    }

    public void releaseCamera() {
        if (camera != null) {
            // Preview stopped before release; camera is nulled so a second call does nothing.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}

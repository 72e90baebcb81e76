package com.norletor.gridpost.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.norletor.gridpost.R;
import com.norletor.gridpost.camera.CameraSurface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import java.io.ByteArrayOutputStream;
import java.io.File;

import app.util.PreferenceHelper;
import app.task.TestMedia;

/** P5: the camera, reached through the main screen's camera / album chooser on ll_gp. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraJobsTest.PictureCamera.class)
public class CameraJobsTest {

    /** The device camera: hands a 640x480 JPEG to the picture callback a moment after the shot. */
    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {
        @RealObject
        Camera real;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A blank 640 x 480 JPEG. The test checks the 640 width later, in the saved file and
            // in the crop screen.
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            // Posted rather than called at once, so canTakePicture can be seen false before the
            // main looper runs.
            new Handler(Looper.getMainLooper()).post(() -> jpeg.onPictureTaken(out.toByteArray(), real));
        }
    }

    @Before
    public void setUp() {
        // Id 0 is the back camera and id 1 the front. openCamera() expects id 0 to open first.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        // ButterKnife's click debouncer is static; a test that ended right after a click leaves it off
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void tearDown() {
        // CameraSurface.camera is static, and camera infos would pile up from one test to the
        // next.
        CameraSurface.camera = null;
        ShadowCamera.clearCameraInfo();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Main screen, ll_gp, the chooser's "Camera" item: CameraActivity with its surface sized and the camera open. */
    static CameraActivity openCamera() {
        // Built directly, not through TestMedia.start(), so permissions come from the defaults and
        // finishAll() does not close it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestMedia.gridPost(main, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Drains any starts for a result, so the later assertNull checks on the camera screen only
        // see new ones.
        while (shadowOf(main).getNextStartedActivityForResult() != null) { }
        assertEquals(CameraActivity.class.getName(), intent.getComponent().getClassName());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        // Reporting a 1080 x 1080 surface makes the camera open. The assertions below check that
        // it did.
        shadowOf(camera.cameraSurface).getFakeSurfaceHolder().emitSurfaceChanged(0, 1080, 1080);
        assertNotNull(CameraSurface.camera);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        return camera;
    }

    @Test
    public void takePictureOpensTheCrop_switchAndFlash() {
        // the settings that show the switch and flash buttons
        PreferenceHelper.putBoolean(PreferenceHelper.FLASH_ENABLED, true);
        PreferenceHelper.putBoolean(PreferenceHelper.CAMERA_TOGGLE_ENABLED, true);
        CameraActivity camera = openCamera();
        assertTrue(camera.btnCameraToggle.isShown() && camera.btnFlashToggle.isShown());
        // switch to the front camera and back; the back one also offers a square preview, the square surface's ratio
        shadowOf(CameraSurface.camera.getParameters()).addSupportedPreviewSize(720, 720);
        TestMedia.click(camera.btnCameraToggle);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        TestMedia.click(camera.btnCameraToggle);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        // 720 is the square size added above, matching the square surface.
        assertEquals(720, CameraSurface.camera.getParameters().getPreviewSize().height);
        // flash: on by default, the first tap turns it off on the back camera, the next on again
        TestMedia.click(camera.btnFlashToggle);
        assertEquals("off", CameraSurface.camera.getParameters().getFlashMode());
        TestMedia.click(camera.btnFlashToggle);
        assertEquals("on", CameraSurface.camera.getParameters().getFlashMode());
        // The flash button's selected state follows flash on.
        assertTrue(camera.btnFlashToggle.isSelected());

        // performClick without idling, so the posted picture callback has not run yet.
        camera.btnCameraCapture.performClick();
        assertFalse(camera.cameraSurface.canTakePicture);
        idle();
        assertTrue(camera.cameraSurface.canTakePicture);
        Intent crop = shadowOf(camera).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        File jpeg = new File(crop.getStringExtra("FILE_NAME"));
        assertTrue(jpeg.exists());
        assertEquals(640, BitmapFactory.decodeFile(jpeg.getPath()).getWidth());
        // The camera screen finishes once it has handed the file to the crop screen.
        assertTrue(camera.isFinishing());
        CropActivity cropActivity = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        // The crop screen decodes the saved file itself and gets the 640 px width.
        assertEquals(640, cropActivity.cropImageView.imageWidth);
    }

    @Test
    public void galleryIsBehindTheProGate() {
        CameraActivity camera = openCamera();
        TestMedia.click(camera.btnCameraGallery);
        // Without pro, no picker is started. The tap shows a rate dialog instead.
        assertNull(shadowOf(camera).getNextStartedActivityForResult());
        // "later" on the camera's rate dialog lifts nothing: the next tap asks again
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.btnRateLater).performClick();
        // "Later" only closes the dialog.
        assertFalse(rate.isShowing());
        TestMedia.click(camera.btnCameraGallery);
        assertTrue(ShadowDialog.getLatestDialog() != rate && ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(camera).getNextStartedActivityForResult());
        // with pro unlocked the album picker opens
        PreferenceHelper.putBoolean(PreferenceHelper.PRO_UNLOCKED, true);
        TestMedia.click(camera.btnCameraGallery);
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(camera).getNextStartedActivityForResult().intent.getAction());
    }
}

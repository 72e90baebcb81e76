/*
 * Shows a live camera preview framed as a square between a header and a footer. The user can
 * capture a photo, switch camera, toggle flash or pick from the gallery. Button clicks act on the
 * CameraSurface and its shared static camera, and the flash choice is stored in default
 * SharedPreferences under FLASH_MODE_PHOTO. A UiEvent with action ordinal 4 or 5 passes its file
 * to CropActivity and closes this screen, and the camera is released in onPause and reopened in
 * onResume.
 */
package com.norletor.gridpost.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norletor.gridpost.BaseApplication;
import com.norletor.gridpost.R;
import com.norletor.gridpost.camera.CameraSurface;

import app.util.helper.AppUtils;
import app.storage.AppConfig;
import app.media.constants.CameraPrefKey;
import app.dialog.RateUsDialog;
import app.event.UiEvent;
import app.camera.CameraSizeHelper;
import app.ui.MediaPickerActivity;
import app.util.AnimationUtil;
import app.util.PreferenceHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CameraActivity extends MediaPickerActivity {
    @BindView(R.id.cameraSurface)
    public CameraSurface cameraSurface;
    @BindView(R.id.headerBar)
    public RelativeLayout headerBar;
    @BindView(R.id.footBar)
    public LinearLayout footBar;
    @BindView(R.id.btnCameraToggle)
    public ImageButton btnCameraToggle;
    @BindView(R.id.btnCameraBack)
    public ImageButton btnCameraBack;
    @BindView(R.id.btnCameraGallery)
    public ImageButton btnCameraGallery;
    @BindView(R.id.btnCameraCapture)
    public ImageButton btnCameraCapture;
    @BindView(R.id.btnFlashToggle)
    public ImageButton btnFlashToggle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        ButterKnife.bind(this);
        AppUtils.register(this);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        cameraSurface = findViewById(R.id.cameraSurface);
        // The preview fills the whole display, centered. The header and footer each take half the
        // height not covered by a width-sized square: on 1080×1920 each bar is (1920 − 1080) / 2 =
        // 420 px, leaving a 1080-px square between them.
        ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        cameraSurface.setLayoutParams(lp);
        lp = headerBar.getLayoutParams();
        lp.height = (height - width) / 2;
        headerBar.setLayoutParams(lp);
        lp = footBar.getLayoutParams();
        lp.height = (height - width) / 2;
        footBar.setLayoutParams(lp);

        CameraSizeHelper.getInstance();
        // The flash and camera-switch buttons stay visible only when their preference flags are
        // true; both flags default to false, which hides them.
        if (!PreferenceHelper.getBoolean(PreferenceHelper.FLASH_ENABLED, false)) {
            btnFlashToggle.setVisibility(View.GONE);
        }
        CameraSizeHelper.getInstance();
        if (!PreferenceHelper.getBoolean(PreferenceHelper.CAMERA_TOGGLE_ENABLED, false))
        {
            btnCameraToggle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.unregister(this);
    }

    @OnClick({R.id.btnFlashToggle, R.id.btnCameraCapture, R.id.btnCameraToggle, R.id.btnCameraBack, R.id.btnCameraGallery})
    public void onViewClicked(View v) {
        AnimationUtil.animateClick(v);
        int id = v.getId();
        if (id == R.id.btnCameraToggle) {
            //摄像头切换
            CameraPrefKey facing = cameraSurface.cameraFacing;
            // Facing flips between BACK and FRONT, and the camera is reopened with the new value;
            // any value other than BACK becomes BACK.
            if (facing == CameraPrefKey.BACK) {
                cameraSurface.cameraFacing = CameraPrefKey.FRONT;
            } else {
                cameraSurface.cameraFacing = CameraPrefKey.BACK;
            }
            cameraSurface.openCamera(cameraSurface.cameraFacing);
        } else if (id == R.id.btnCameraBack) {
            finish();
        } else if (id == R.id.btnCameraGallery) {
            // Gallery import is allowed only when pro is unlocked; otherwise the rate dialog opens
            // with a transparent window background.
            if (AppConfig.getInstance().isProUnlocked()) {
                pickImage();
            } else {
                RateUsDialog rateUsDialog = new RateUsDialog(CameraActivity.this, true);
                rateUsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                rateUsDialog.show();
            }
        } else if (id == R.id.btnCameraCapture) {
            //拍照
            Camera camera = CameraSurface.camera;
            if (camera != null) {
                try {
                    // canTakePicture is cleared right after takePicture, so further presses are
                    // ignored while it stays false.
                    if (cameraSurface.canTakePicture) {
                        camera.takePicture(null, null, cameraSurface.pictureCallback);
                        cameraSurface.canTakePicture = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.w("error===>", e.toString());
                }
            }
        } else if (id == R.id.btnFlashToggle) {
            String flashMode;
            String flashOn = "on";
            String flashOff = "off";
            // The stored mode flips between "on" and "off". A missing value is read as "on" and so
            // becomes "off", and the button's selected state follows the new mode.
            if (PreferenceHelper.getString("FLASH_MODE_PHOTO", "on").equalsIgnoreCase("on")) {
                SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(BaseApplication.appContext).edit();
                flashMode = flashOff;
                prefEditor.putString("FLASH_MODE_PHOTO", flashMode);
                PreferenceHelper.commit(prefEditor);
                btnFlashToggle.setSelected(false);
            } else {
                SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(BaseApplication.appContext).edit();
                flashMode = flashOn;
                prefEditor.putString("FLASH_MODE_PHOTO", flashMode);
                PreferenceHelper.commit(prefEditor);
                btnFlashToggle.setSelected(true);
            }
            // The new mode is applied to the live camera only for a non-front camera id. The
            // "auto" fallback is used only if the value is missing when it is read back.
            if (!CameraSizeHelper.getInstance().isFrontCamera(cameraSurface.cameraId))
            {
                String type = PreferenceHelper.getString("FLASH_MODE_PHOTO", "auto");
                Camera camera = CameraSurface.camera;
                if (camera != null)
                {
                    Camera.Parameters parameters = camera.getParameters();
                    parameters.setFlashMode(type);
                    CameraSurface.camera.setParameters(parameters);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UiEvent event)
    {
        // Cases depend on the declaration order of the action enum, so reordering its constants
        // changes which actions open CropActivity. The event tag is passed on as FILE_NAME.
        int ordinal = event.action.ordinal();
        switch (ordinal)
        {
            case 4:
            case 5:
                String tag = event.tag;
                Intent cropIntent = new Intent(CameraActivity.this, CropActivity.class);
                cropIntent.putExtra("FILE_NAME", tag);
                startActivity(cropIntent);
                finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is released on every pause.
        cameraSurface.releaseCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera is reopened only once a preview size is known, and always as the back camera,
        // whatever cameraFacing holds.
        if (cameraSurface.previewWidth != 0 && cameraSurface.previewHeight != 0) {
            cameraSurface.openCamera(CameraPrefKey.BACK);
        }
    }
}

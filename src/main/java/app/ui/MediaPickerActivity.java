/*
 * Base activity that lets the user pick media through the system content picker and routes the
 * result. Picking is allowed when AppUtils.isVInitialized() is true, when the pro flag is set, or
 * after the rate dialog's later callback sets skipProCheck; otherwise a RateUsDialog is shown
 * instead. openPicker starts the picker with request 1001. onActivityResult then reads pickMode to
 * either open CropActivity for a grid or panorama crop, or post the picked URI as a VideoEvent.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.norletor.gridpost.activity.CropActivity;
import com.tencent.mmkv.MMKV;

import app.storage.AppConfig;
import app.dialog.RateUsDialog;
import app.event.VideoEvent;
import app.util.helper.AppUtils;
import me.yokeyword.fragmentation.SupportActivity;

public class MediaPickerActivity extends SupportActivity {
    public RateUsDialog rateUsDialog;
    /**
     * Set by the rate dialog's later callback and never cleared here, so one dismissal unlocks
     * picking for the rest of this activity's life.
     */
    public boolean skipProCheck = false;
    // 0: crop as grid, 1: crop as panorama, 2: post the picked video
    public int pickMode = 0;
    public String mediaType = "image";

    /**
     * mediaType is stored before openPicker runs because the intent's type is built from it.
     * pickMode is set after the picker starts, which works because the result arrives later. Any
     * result from this path is posted as a VideoEvent, whatever mediaType was.
     */
    public void pickMedia(String mediaType) {
        this.mediaType = mediaType;
        if (AppUtils.isVInitialized()) {
            openPicker();
            pickMode = 2;
        } else if (!AppConfig.getInstance().isProUnlocked() && !skipProCheck) {
            rateUsDialog.show();
        } else {
            openPicker();
            pickMode = 2;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored. Request 291 is skipped; only
        // 1001, the code openPicker uses, is handled.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode != 291) {
                if (requestCode == 1001) {
                    if (pickMode != 0) {
                        // Mode 1 sends "1" as the "Panorama" extra where mode 0 sends
                        // "0".
                        if (pickMode == 1) {
                            Intent intent = new Intent(getApplicationContext(), CropActivity.class);
                            intent.putExtra("Panorama", "1");
                            intent.putExtra("FILE_NAME", data.getData().toString());
                            startActivity(intent);
                            return;
                        } else if (pickMode == 2) {
                            String url = data.getData().toString();
                            AppUtils.post(new VideoEvent(1001, url));
                            return;
                        } else {
                            return;
                        }
                    }
                    Intent cropIntent = new Intent(getApplicationContext(), CropActivity.class);
                    cropIntent.putExtra("Panorama", "0");
                    cropIntent.putExtra("FILE_NAME", data.getData().toString());
                    startActivity(cropIntent);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // One dialog is built at creation and reused by pickMedia. Its window background is made
        // transparent, and its later callback sets skipProCheck.
        rateUsDialog = new RateUsDialog(this, true);
        rateUsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rateUsDialog.rateLaterListener = new RateUsDialog.RateLaterListener() {
            @Override
            public void onRateLater() {
                skipProCheck = true;
            }
        };
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        MMKV.initialize(this);
    }

    public void pickImage() {
        if (AppUtils.isVInitialized()) {
            mediaType = "image";
            openPicker();
            pickMode = 0;
        } else if (!AppConfig.getInstance().isProUnlocked() && !skipProCheck) {
            // pickImage builds a new dialog on each blocked attempt instead of reusing the one
            // from onCreate, with the same later callback.
            RateUsDialog dialog = new RateUsDialog(this, true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.rateLaterListener = new RateUsDialog.RateLaterListener() {
                @Override
                public void onRateLater() {
                    skipProCheck = true;
                }
            };
            dialog.show();
        } else {
            mediaType = "image";
            openPicker();
            pickMode = 0;
        }
    }

    public final void openPicker() {
        Intent intent = new Intent();
        intent.setType(mediaType + "/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, 1001);
    }
}

/*
 * Shows the signed-in user's profile and routes its rows to editing flows. The nickname, phone and
 * password editors open for a result, the avatar row opens a bottom chooser, and logout either
 * deregisters with the server or only clears local data. onCreate binds the views and stores the
 * activity reference. onResume wires the listeners, sets up the progress HUD, fills the fields
 * from the user store and requests the bind status. onActivityResult passes a returned image URI
 * to a uCrop session and the crop output to uploadAvatar, which stores and shows the new avatar
 * address.
 */
package com.norletor.gridpost.mine;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.norletor.gridpost.R;
import com.norletor.gridpost.moudle.BaseModel;
import com.norletor.gridpost.moudle.ResetModel;
import com.yalantis.ucrop.UCropActivity;

import androidx.fragment.app.DialogFragment;

import app.mine.account.UserInfoBindStatusCallback;
import app.mine.account.UserInfoCancelListener;
import app.mine.account.UserInfoPhotographListener;
import app.mine.account.UserInfoGalleryListener;
import app.net.ApiObserver;
import app.net.ApiClient;
import app.ui.MediaPickerActivity;
import app.dialog.AlertDialogFragment;
import app.util.helper.AppUtils;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserInfoActivity extends MediaPickerActivity implements View.OnClickListener {

    @BindView(R.id.tv_nickname)
    public TextView tvNickname;
    @BindView(R.id.tv_phone)
    public TextView tvPhone;
    @BindView(R.id.tv_phone_status)
    public TextView tvPhoneStatus;
    @BindView(R.id.tv_wx_status)
    public TextView tvWxStatus;
    @BindView(R.id.tv_qq_status)
    public TextView tvQqStatus;
    @BindView(R.id.tv_loginOut)
    public TextView tvLoginOut;
    @BindView(R.id.ll_reset_psd)
    public LinearLayout llResetPsd;
    @BindView(R.id.ll_bind_wx)
    public LinearLayout llBindWx;
    @BindView(R.id.ll_bind_qq)
    public LinearLayout llBindQq;
    @BindView(R.id.ll_reset_head)
    public LinearLayout llResetHead;
    @BindView(R.id.ll_reset_name)
    public LinearLayout llResetName;
    @BindView(R.id.ll_reset_phone)
    public LinearLayout llResetPhone;
    @BindView(R.id.iv_avatar)
    public ImageView ivAvatar;
    @BindView(R.id.ll_logout)
    public LinearLayout llLogout;

    /** 上下文 */
    public UserInfoActivity activity;
    /** 加载框 */
    public KProgressHUD loadingDialog;

    /**
     * Only the eight views registered in onResume reach this method, and each has a branch. A
     * listener set on any other view would throw below.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_reset_head) {
            // 选择图片
            LayoutInflater inflater = getLayoutInflater();
            // The view is inflated without a parent, so its size comes from the LayoutParams given
            // to setContentView.
            View layout = inflater.inflate(R.layout.photo_choose_dialog, null);
            final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
            dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.main_menu_animstyle);
            // getAttributes returns the window's own LayoutParams object, so the edits below
            // change the window itself.
            WindowManager.LayoutParams windowManagerParams = window.getAttributes();
            windowManagerParams.x = 0;
            // Setting y to the display height together with a full width and a wrapped height
            // pins the chooser full-width at the bottom of the screen.
            windowManagerParams.y = getWindowManager().getDefaultDisplay().getHeight();
            windowManagerParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            windowManagerParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.onWindowAttributesChanged(windowManagerParams);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

            // The buttons are looked up in the inflated layout after show. Each listener receives
            // this activity and the dialog.
            Button galleryButton = layout.findViewById(R.id.gallery_pup);
            Button photographButton = layout.findViewById(R.id.photograph_pup);
            Button cancelButton = layout.findViewById(R.id.cancel_pup);
            cancelButton.setOnClickListener(new UserInfoCancelListener(this, dialog));
            photographButton.setOnClickListener(new UserInfoPhotographListener(this, dialog));
            galleryButton.setOnClickListener(new UserInfoGalleryListener(this, dialog));
        } else if (view.getId() == R.id.ll_reset_name) {
            // onActivityResult never tests request codes 109, 158 or 125. It reacts to result
            // codes 123 and 789 instead.
            startActivityForResult(new Intent(this, ResetInfoActivity.class), 109);
        } else if (view.getId() == R.id.ll_reset_phone) {
            // The phone editor gets edit=true only when the status label's current text equals the
            // mine_edit_phone string.
            if (tvPhoneStatus.getText().toString().trim().equals(getString(R.string.mine_edit_phone))) {
                startActivityForResult(new Intent(this, ResetPhoneActivity.class).putExtra("edit", true), 158);
            } else {
                startActivityForResult(new Intent(this, ResetPhoneActivity.class), 158);
            }
        } else if (view.getId() == R.id.ll_reset_psd) {
            startActivityForResult(new Intent(this, EditPsdActivity.class), 125);
        } else if (view.getId() == R.id.ll_bind_wx) {
        } else if (view.getId() == R.id.ll_bind_qq) {
        } else if (view.getId() == R.id.ll_logout) {
            // The dialog is created with code 1003. Both callbacks receive a code argument but do
            // not use it.
            AlertDialogFragment logoutDialog = AlertDialogFragment.newInstance(1003);
            logoutDialog.titleResId = R.string.mine_account_logout;
            logoutDialog.messageResId = R.string.mine_account_logout_dialog_msg;
            logoutDialog.confirmResId = R.string.mine_account_logout_dialog_action_confirm;
            logoutDialog.cancelResId = R.string.mine_account_logout_dialog_action_cancel;
            logoutDialog.callback = new AlertDialogFragment.DialogCallback() {
                @Override
                public void onConfirm(DialogFragment dialog, int code, EditText editText) {
                    // The confirmation closes first. The HUD is shown only when it exists and this
                    // activity is not finishing.
                    dialog.dismiss();
                    if (loadingDialog != null && !isFinishing()) {
                        loadingDialog.show();
                    }
                    String token = AppUtils.getToken();
                    ApiObserver<BaseModel> callback = new ApiObserver<BaseModel>() {
                        @Override
                        public void onSuccess(BaseModel data) {
                            // On success the stored user data is wiped and the screen closes. The
                            // toast goes through the activity field set in onCreate.
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            AppUtils.getUserStore().clearAll();
                            finish();
                            AppUtils.showToastRes(activity, R.string.mine_account_logout_success, 0);
                        }

                        @Override
                        public void onError(Throwable err) {
                            // On failure only the HUD is hidden, and the user store is left as it
                            // was.
                            super.onError(err);
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        }
                    };
                    // The deregister request carries the current token. Nothing is cleared until
                    // onSuccess runs.
                    AppUtils.schedule(ApiClient.getApiService().deregister(token), callback);
                }

                @Override
                public void onCancel(DialogFragment dialog, int code, EditText editText) {
                    dialog.dismiss();
                }
            };
            logoutDialog.show(getSupportFragmentManager(), "logout");
        } else if (view.getId() == R.id.tv_loginOut) {
            // Unlike the logout row, this path clears the user store and finishes without any
            // server call.
            if (loadingDialog != null && !isFinishing()) {
                loadingDialog.show();
            }
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            AppUtils.getUserStore().clearAll();
            finish();
        } else {
            throw new IllegalStateException("Unexpected value: " + view.getId());
        }
    }

    /**
     * Three flows meet here: a returned image URI starts a crop, a finished crop uploads the file,
     * and result codes 123 and 789 refresh the screen. Example: a picker result with a request
     * code other than 69, RESULT_OK (-1) and a data URI passes the first test and starts uCrop
     * with 69. When that crop returns (69, -1), the first test is skipped and the upload runs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request except the crop (69) is treated as an image pick when it returns a data
        // URI. After starting the crop, the method returns. The nickname (123) and phone (789)
        // results skip this and refresh below.
        if (requestCode != 69 && resultCode != 123 && resultCode != 789) {
            if (data != null) {
                if (data.getData() != null) {
                    Uri uri = data.getData();
                    Log.d("test_", String.valueOf(uri));
                    Bundle bundle = new Bundle();
                    // These crop settings are merged into the extras below: bar colours from
                    // main_background, hidden bottom controls, a circular dim layer and free-style
                    // cropping.
                    bundle.putInt("com.yalantis.ucrop.ToolbarColor", ContextCompat.getColor(this, R.color.main_background));
                    bundle.putInt("com.yalantis.ucrop.StatusBarColor", ContextCompat.getColor(this, R.color.main_background));
                    bundle.putBoolean("com.yalantis.ucrop.HideBottomControls", true);
                    bundle.putBoolean("com.yalantis.ucrop.CircleDimmedLayer", true);
                    bundle.putBoolean("com.yalantis.ucrop.FreeStyleCrop", true);

                    // The crop writes to a new cache file named after the current time in
                    // milliseconds.
                    File saveFile = new File(getCacheDir(), System.currentTimeMillis() + ".png");
                    Log.d("test_", String.valueOf(saveFile.exists()));
                    // look the file up in the media store, or register it there if it exists
                    String absolutePath = saveFile.getAbsolutePath();
                    // The file path is matched against the _data column. A matching row's _id is
                    // appended to EXTERNAL_CONTENT_URI to form imageUri.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
                    Uri imageUri;
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex("_id"));
                        cursor.close();
                        imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
                    } else if (saveFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put("_data", absolutePath);
                        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        imageUri = null;
                    }
                    // Closes the cursor when no row matched, because the match branch has already
                    // closed it.
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                    Log.d("test_", String.valueOf(imageUri));

                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".png");
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                    Log.d("test_", String.valueOf(getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)));
                    // uCrop writes here through a file: URI, and the crop result later turns it
                    // back into a File for upload.
                    Uri destinationUri = Uri.fromFile(saveFile);

                    Intent intent = new Intent();
                    Bundle options = new Bundle();
                    options.putParcelable("com.yalantis.ucrop.InputUri", uri);
                    options.putParcelable("com.yalantis.ucrop.OutputUri", destinationUri);
                    // Caps the cropped image at 400 by 400 pixels.
                    options.putInt("com.yalantis.ucrop.MaxSizeX", 400);
                    options.putInt("com.yalantis.ucrop.MaxSizeY", 400);
                    options.putAll(bundle);

                    intent.setClass(this, UCropActivity.class);
                    intent.putExtras(options);
                    // Request code 69 marks the crop, and the first test excludes it so the crop's
                    // return is not treated as a new pick.
                    startActivityForResult(intent, 69);
                }
            }
            // Every non-crop result other than 123 and 789 ends here, whether or not a crop was
            // started.
            return;
        }
        // 123 reloads the nickname from the store. 789 re-requests the bind status with the same
        // callback type that onResume uses.
        if (resultCode == 123) {
            tvNickname.setText(AppUtils.getMemberName());
        } else if (resultCode == 789) {
            String token = AppUtils.getToken();
            UserInfoBindStatusCallback callback = new UserInfoBindStatusCallback(this);
            AppUtils.schedule(ApiClient.getApiService().getAuthInfo(token), callback);
        }
        // Only a successful crop uploads. A cancelled crop or one without data does nothing.
        if (requestCode == 69 && resultCode == RESULT_OK) {
            if (data != null) {
                Uri resultUri = data.getParcelableExtra("com.yalantis.ucrop.OutputUri");
                if (resultUri != null) {
                    try {
                        // File(URI) needs an absolute file: URI, which Uri.fromFile produced for
                        // OutputUri. Only URISyntaxException is caught, and it is printed.
                        uploadAvatar(new File(new URI(resultUri.toString())));
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void uploadAvatar(File file) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        String fileName = file.getName();
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("image", fileName, requestFile);
        builder.addPart(part);
        String token = AppUtils.getToken();
        MultipartBody body = builder.build();

        ApiObserver<BaseModel> callback = new ApiObserver<BaseModel>() {
            @Override
            public void showMessage(String msg, int code) {
                // Server messages are shown as short toasts through the activity field.
                AppUtils.showToast(activity, msg, Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(BaseModel data) {
                // The cast expects updateProfile to answer with a ResetModel. Any other BaseModel
                // subtype would throw ClassCastException.
                ResetModel model = (ResetModel) data;
                // The server answers with the profile: the new avatar's address is kept and shown.
                AppUtils.getUserStore().encode("avatar", model.data.avatar);
                AppUtils.loadImage(activity, model.data.avatar, ivAvatar);
                AppUtils.showToast(activity, model.message, Toast.LENGTH_SHORT);
            }
        };
        AppUtils.schedule(ApiClient.getApiService().updateProfile(token, body), callback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_layout);
        // Kept for the anonymous callbacks, which show toasts and load images through it.
        activity = this;
        ButterKnife.bind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are set on every resume, and setting one again just replaces the previous one.
        llResetHead.setOnClickListener(this);
        llResetName.setOnClickListener(this);
        llResetPhone.setOnClickListener(this);
        llResetPsd.setOnClickListener(this);
        llBindWx.setOnClickListener(this);
        llBindQq.setOnClickListener(this);
        tvLoginOut.setOnClickListener(this);
        llLogout.setOnClickListener(this);

        // The HUD is built on the first resume and kept, so a showing one is not lost.
        if (loadingDialog == null) loadingDialog = new KProgressHUD(this);
        // Style, cancellability, speed and dim amount are reapplied to the same HUD on each
        // resume.
        loadingDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        loadingDialog.setCancellable(true);
        loadingDialog.setAnimationSpeed(1);
        loadingDialog.setDimAmount(0.2F);

        tvNickname.setText(AppUtils.getMemberName());
        // The literal in the call is shown when no mobile value is stored.
        tvPhone.setText(AppUtils.getUserStore().decodeString("mobile", "13888888888"));

        String avatar = AppUtils.getAvatar();
        // An image is loaded only when the stored avatar address is non-empty.
        if (!avatar.equals("")) {
            AppUtils.loadImage(this, avatar, ivAvatar);
        }

        String token = AppUtils.getToken();
        UserInfoBindStatusCallback callback = new UserInfoBindStatusCallback(this);
        // Bind status is requested on every resume, so coming back from another screen refreshes
        // it.
        AppUtils.schedule(ApiClient.getApiService().getAuthInfo(token), callback);

        // The reset-password row is visible only when decodeBool returns true for psdlogin.
        if (AppUtils.getUserStore().decodeBool("psdlogin")) {
            llResetPsd.setVisibility(View.VISIBLE);
        } else {
            llResetPsd.setVisibility(View.GONE);
        }

        // Both binding rows are disabled on each resume, so they receive no clicks.
        llBindWx.setEnabled(false);
        llBindQq.setEnabled(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Change-password screen. onClick checks the old, new and confirm fields in that order and stops
 * at the first empty one. When the new and confirm values match, it sends modifyPassword with the
 * stored token and mobile and both passwords MD5-hashed, and EditPsdCallback handles the reply.
 * onResume sets up the spinner and the confirm listener.
 */
package com.norletor.gridpost.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norletor.gridpost.R;

import app.mine.account.EditPsdCallback;
import app.net.ApiClient;
import app.ui.MediaPickerActivity;
import app.util.helper.AppUtils;
import com.kaopiz.kprogresshud.KProgressHUD;

public class EditPsdActivity extends MediaPickerActivity implements View.OnClickListener {
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;
    @BindView(R.id.et_old_psd)
    public EditText etOldPsd;
    @BindView(R.id.et_new_psd)
    public EditText etNewPsd;
    @BindView(R.id.et_con_psd)
    public EditText etConPsd;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    public KProgressHUD progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_psd_layout);
        ButterKnife.bind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading spinner shown while requests run
        if (progressDialog == null) progressDialog = new KProgressHUD(this);
        progressDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressDialog.setCancellable(true);
        progressDialog.setAnimationSpeed(1);
        progressDialog.setDimAmount(0.2f);
        tvTitle.setText(R.string.mine_edit_psd);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each value is trimmed first, so input that is only spaces counts as empty.
        String oldPsd = etOldPsd.getText().toString().trim();
        if (TextUtils.isEmpty(oldPsd)) {
            AppUtils.showToast(this, getString(R.string.mine_input_old), Toast.LENGTH_SHORT);
            return;
        }
        String newPsd = etNewPsd.getText().toString().trim();
        if (TextUtils.isEmpty(newPsd)) {
            AppUtils.showToast(this, getString(R.string.mine_input_new), Toast.LENGTH_SHORT);
            return;
        }
        String conPsd = etConPsd.getText().toString().trim();
        if (TextUtils.isEmpty(conPsd)) {
            AppUtils.showToast(this, getString(R.string.mine_confirm_new_psd), Toast.LENGTH_SHORT);
            return;
        }
        // The comparison is exact and case-sensitive on the trimmed text. Only the new password is
        // sent; the confirm value only gates the request.
        if (newPsd.equals(conPsd)) {
            if (progressDialog != null) {
                if (!isFinishing()) {
                    progressDialog.show();
                }
            }
            String token = AppUtils.getToken();
            // Falls back to a fixed number when the user store has no "mobile" entry.
            String loginName = AppUtils.getUserStore().getString("mobile", "13888888888");
            // Both passwords are hashed on the device, so the server receives digests, not the
            // typed text.
            oldPsd = AppUtils.md5(oldPsd);
            newPsd = AppUtils.md5(newPsd);
            AppUtils.schedule(ApiClient.getApiService().modifyPassword(token,loginName,oldPsd,newPsd), new EditPsdCallback(this));
        } else {
            AppUtils.showToast(this, getString(R.string.mine_psd_not_same), Toast.LENGTH_SHORT);
        }
    }
}

package app.ui.fragments;

import android.widget.EditText;

import com.norletor.gridpost.fragment.RegisterFragment;
import com.norletor.gridpost.mine.LoginActivity;
import com.norletor.gridpost.moudle.BaseModel;
import com.norletor.gridpost.moudle.RegisterModel;

import app.dialog.AlertDialogFragment;
import app.net.ApiObserver;
import h.m.d.k_2;

public class RegisterCallback extends ApiObserver {

    public final RegisterFragment fragment;

    public RegisterCallback(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BaseModel t) {
        RegisterModel model = (RegisterModel) t;
        // The same helper runs on success and on failure, before any message is shown.
        RegisterFragment.showLoading(fragment);
        fragment.showToast(model.message);
        if (fragment.r()!=null)
            ((LoginActivity)fragment.r()).tbMain.a(0, true);
    }

    @Override
    public void showMessage(String msg, int code) {
        RegisterFragment.showLoading(fragment);
        // A failure is shown in a dialog that cannot be dismissed by tapping outside it; both
        // buttons simply close it.
        final AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(1002);
        dialogFragment.messageText = msg;
        dialogFragment.titleText = "\u63d0\u793a";
        dialogFragment.cancelOnTouchOutside = false;
        dialogFragment.callback = new AlertDialogFragment.DialogCallback() {
            @Override
            public void onConfirm(k_2 dialog, int viewId, EditText editText) {
                dialog.a(false,false);
            }

            @Override
            public void onCancel(k_2 dialog, int viewId, EditText editText) {
                dialog.a(false,false);
            }
        };
        dialogFragment.a(fragment.s, null);
    }
}

/*
 * Handles a registration result for a RegisterFragment. On success it hides loading, toasts the
 * server message and, if the fragment is still attached, smoothly moves the LoginActivity tab
 * pager to page 0. On an error message it hides loading and shows the message in an alert dialog
 * that has to be dismissed with a button.
 */
package app.ui.fragments;

import android.widget.EditText;

import com.norletor.gridpost.fragment.RegisterFragment;
import com.norletor.gridpost.mine.LoginActivity;
import com.norletor.gridpost.moudle.BaseModel;
import com.norletor.gridpost.moudle.RegisterModel;

import app.dialog.AlertDialogFragment;
import app.net.ApiObserver;
import androidx.fragment.app.DialogFragment;

public class RegisterCallback extends ApiObserver {

    public final RegisterFragment fragment;

    public RegisterCallback(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BaseModel t) {
        RegisterModel model = (RegisterModel) t;
        RegisterFragment.dismissLoading(fragment);
        fragment.showToast(model.message);
        if (fragment.getActivity()!=null)
            ((LoginActivity)fragment.getActivity()).tbMain.setCurrentItem(0, true);
    }

    @Override
    public void showMessage(String msg, int code) {
        RegisterFragment.dismissLoading(fragment);
        final AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(1002);
        dialogFragment.messageText = msg;
        dialogFragment.titleText = "\u63d0\u793a";
        // Touching outside does not close the dialog; the confirm and cancel callbacks below both
        // just dismiss it.
        dialogFragment.cancelOnTouchOutside = false;
        dialogFragment.callback = new AlertDialogFragment.DialogCallback() {
            @Override
            public void onConfirm(DialogFragment dialog, int viewId, EditText editText) {
                dialog.dismiss();
            }

            @Override
            public void onCancel(DialogFragment dialog, int viewId, EditText editText) {
                dialog.dismiss();
            }
        };
        // Shown through the parent fragment manager with no tag.
        dialogFragment.show(fragment.getParentFragmentManager(), null);
    }
}

package app.util;

import android.app.Dialog;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import app.event.SimpleEvent;
import app.util.helper.AppUtils;

/**
 * The crop screen's layout chooser (R.array.dialog_list): closes the dialog and posts the chosen
 * row as SimpleEvent(position).
 */
public class ListDialogItemListener implements OnItemClickListener {

    public final Dialog dialog;

    public ListDialogItemListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The dialog is closed before the choice is posted, so handlers run with it gone.
        dialog.dismiss();
        // position is the 0-based row in R.array.dialog_list.
        AppUtils.post(new SimpleEvent(position));
    }
}

/*
 * Base dialog fragment whose show removes the fragment, resets two private DialogFragment flags
 * through reflection, then adds it again under the given tag. This lets the same instance be shown
 * again after a dismissal. A null manager returns silently, and any reflection or transaction
 * error is printed and logged instead of being thrown.
 */
package app.dialog;

import android.util.Log;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.Field;

/**
 * 对话框 Fragment 基类
 */
public class BaseDialogFragment extends DialogFragment {
    @Override
    public void show(FragmentManager manager, String tag) {
        if(null == manager) return;
        if(manager.beginTransaction() == null) return;

        try {

            FragmentTransaction removeTransaction = manager.beginTransaction();
            removeTransaction.remove(this);
            removeTransaction.commit();// remove and commit

            // 通过反射重置内部状态后重新添加
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            dismissed.setAccessible(true);
            dismissed.setBoolean(this, false);
            shown.setAccessible(true);
            shown.setBoolean(this, true);
            FragmentTransaction addTransaction = manager.beginTransaction();
            addTransaction.add(this, tag);
            addTransaction.commit();// add and commit
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("error===>", e.toString());
        }
    }
}

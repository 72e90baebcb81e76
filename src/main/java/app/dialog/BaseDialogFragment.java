package app.dialog;

import android.util.Log;

import androidx.fragment.app.FragmentManager;

import h.m.d.h0;
import h.m.d.k_2;

import java.lang.reflect.Field;

/**
 * 对话框 Fragment 基类
 */
public class BaseDialogFragment extends k_2 {
    /**
     * Shows this dialog by removing it in one transaction, then adding it again in a second one.
     */
    public void a(FragmentManager manager, String tag) {
        if(null == manager) return;
        // beginTransaction is called here only for the null check; each step below opens its own
        // transaction.
        if(manager.beginTransaction() == null) return;

        try {

            h0 mTransaction = manager.beginTransaction();
            mTransaction.b(this);
            mTransaction.b();// remove and commit

            // 通过反射重置内部状态后重新添加
            Field dismissed = k_2.class.getDeclaredField("o0");
            Field shown = k_2.class.getDeclaredField("p0");
            dismissed.setAccessible(true);
            dismissed.setBoolean(this, false);
            shown.setAccessible(true);
            shown.setBoolean(this, true);
            h0 mTransaction2 = manager.beginTransaction();
            // Re-adds the fragment under the given tag; any failure is only logged, and the dialog
            // is then not shown.
            mTransaction2.a(0, this, tag, 1);
            mTransaction2.b();// add and commit
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("error===>", e.toString());
        }
    }
}

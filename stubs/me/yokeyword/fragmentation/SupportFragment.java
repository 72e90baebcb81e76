// Stand-in for Fragmentation's SupportFragment (me.yokeyword:fragmentation, not served from Maven Central):
// an androidx Fragment with _mActivity, onBackPressedSupport(), pop(), start() and hideSoftInput().
package me.yokeyword.fragmentation;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

public class SupportFragment extends Fragment {
    protected SupportActivity _mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(getActivity() instanceof SupportActivity)) {
            // Requires SupportActivity itself; Fragmentation accepts any ISupportActivity and
            // throws a RuntimeException otherwise.
            throw new IllegalStateException(getClass().getSimpleName() + " must be attached to a SupportActivity");
        }
        _mActivity = (SupportActivity) getActivity();
    }

    /** Back press offered to this fragment first; return true to consume it. */
    public boolean onBackPressedSupport() {
        return false;
    }

    /** Pops the back stack of the fragment manager this fragment is in. */
    public void pop() {
        getParentFragmentManager().popBackStack();
    }

    /** Shows {@code to} in this fragment's container above this one, on the back stack. */
    public void start(SupportFragment to) {
        getParentFragmentManager().beginTransaction()
                .add(getId(), to, to.getClass().getName())
                .hide(this)
                .addToBackStack(to.getClass().getName())
                .commit();
    }

    public void hideSoftInput() {
        if (_mActivity == null) {
            return;
        }
        View view = _mActivity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}

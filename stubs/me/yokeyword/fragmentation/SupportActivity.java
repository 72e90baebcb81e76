// Stand-in for Fragmentation's SupportActivity (me.yokeyword:fragmentation, not served from Maven Central):
// an AppCompatActivity whose back press goes first to the top SupportFragment, then to onBackPressedSupport();
// loadRootFragment() adds a fragment to a container.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class SupportActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        SupportFragment top = topFragment(getSupportFragmentManager());
        if (top != null && top.onBackPressedSupport()) {
            return;
        }
        onBackPressedSupport();
    }

    /** Called when no fragment consumed the back press: pops the back stack, or finishes when it is empty. */
    public void onBackPressedSupport() {
        FragmentManager fm = getSupportFragmentManager();
        // Pops while any entry is left; Fragmentation pops only above one entry and finishes the
        // activity at one.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            finish();
        }
    }

    /** Adds toFragment to containerId, on the back stack when addToBackStack; no animation is played. */
    public void loadRootFragment(int containerId, SupportFragment toFragment, boolean addToBackStack,
                                 boolean allowAnimation) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction()
                .add(containerId, toFragment, toFragment.getClass().getName());
        if (addToBackStack) {
            ft.addToBackStack(toFragment.getClass().getName());
        }
        ft.commit();
    }

    /** The last added SupportFragment that is shown and has a view. */
    static SupportFragment topFragment(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof SupportFragment && f.isAdded() && !f.isHidden() && f.getView() != null) {
                return (SupportFragment) f;
            }
        }
        return null;
    }
}

/*
 * Abstract base for SupportFragment screens. onCreateView inflates the subclass layout, binds
 * views with ButterKnife, swallows root touches, registers with AppUtils when needsEventBus says
 * so, and calls initWidgets. After the activity is created it runs initViews, initData and
 * initListeners in that order. onDestroyView unbinds, hides the keyboard and unregisters.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.util.helper.AppUtils;
import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseFragment extends SupportFragment implements View.OnTouchListener {

    public Unbinder unbinder;
    public View rootView;

    public abstract void initWidgets();
    public abstract int getLayoutId();
    public abstract void initViews();
    public abstract void initListeners();
    public abstract void initData();
    /**
     * Read on both create and destroy view, so it must return the same value each time or
     * registering and unregistering fall out of step.
     */
    public abstract boolean needsEventBus();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // onTouch returns true, so touches reaching the root are consumed and do not fall through
        // to views behind this fragment.
        rootView.setOnTouchListener(this);
        if (needsEventBus()) AppUtils.register(this);
        initWidgets();
        // keep this fragment instance retained across configuration changes
        setRetainInstance(true);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Any exception is printed and swallowed; a failure skips the later steps, so
        // unregistering may not run.
        try {
            if (unbinder!=null)
                unbinder.unbind();
            super.onDestroyView();
            hideSoftInput();

            if (needsEventBus()) AppUtils.unregister(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any exception from these steps is printed and dropped, and the steps after the failing
        // one do not run.
        try {
            initViews();

            Log.e("new_year","initView BaseFragment");
            initData();
            initListeners();
        }catch (NullPointerException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Always reports the action as handled after calling pop().
        pop();
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    public void showToastResId(int msgResId){
        AppUtils.showToastRes(_mActivity, msgResId, Toast.LENGTH_SHORT);
    }

    public void showToast(String msg){
        AppUtils.showToast(_mActivity, msg, Toast.LENGTH_SHORT);
    }

}

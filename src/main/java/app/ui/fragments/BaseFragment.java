package app.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import common.utils.AppUtils;
import q.a.a.k_2;

/**
 * Template base: subclasses provide the layout and the init steps, and opt into event bus
 * registration.
 */
public abstract class BaseFragment extends k_2 implements View.OnTouchListener {

    public Unbinder unbinder;
    public View rootView;

    public abstract void initWidgets();
    public abstract int getLayoutId();
    public abstract void initViews();
    public abstract void initListeners();
    public abstract void initData();
    public abstract boolean needsEventBus();

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the caller adds the view to the container.
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // The root consumes every touch, so touches do not fall through to views underneath.
        rootView.setOnTouchListener(this);
        // Must be matched by the same needsEventBus() check on teardown, so its result should not
        // change over the instance's lifetime.
        if (needsEventBus()) AppUtils.register(this);
        initWidgets();
        // keep this fragment instance retained across configuration changes
        B = true;
        // With no manager yet, only the C flag is set instead of registering the retained
        // fragment.
        FragmentManager manager = s;
        if (manager != null) {
            manager.addRetainedFragment(this);
        } else {
            C = true;
        }
        return rootView;
    }

    @Override
    public void R() {
        // Everything here is inside one try block, so a failure in unbind or hiding the keyboard
        // skips the event bus unregistration.
        try {
            if (unbinder!=null)
                unbinder.unbind();
            super.R();
            final Activity activity = X.q.r();
            if (activity!=null){
                final View view = activity.getWindow().getDecorView();
                if (view!=null && view.getContext()!=null)
                    ((InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            if (needsEventBus()) AppUtils.unregister(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void c(Bundle savedInstanceState) {
        // Fails fast before any init step if X is null.
        if (X==null) throw new NullPointerException();
        try {
            // Order matters: views are set up before data loads, and listeners are attached last.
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
    public boolean a() {
        // Always reports the action as handled after calling b0().
        b0();
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    public void showToastResId(int msgResId){
        AppUtils.showToastResId(Y, msgResId, 0);
    }

    public void showToast(String msg){
        AppUtils.showToast(Y, msg, 0);
    }

}

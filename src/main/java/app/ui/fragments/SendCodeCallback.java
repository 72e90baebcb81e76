/*
 * Handles a send-code result for a RegisterFragment. An error message toasts and hides loading.
 * Success hides loading, toasts the server message, disables the code view and starts a one-second
 * countdown observed by a CountdownObserver.
 */
package app.ui.fragments;

import android.widget.Toast;

import com.norletor.gridpost.fragment.RegisterFragment;
import com.norletor.gridpost.moudle.BaseModel;

import app.net.ApiObserver;
import app.util.helper.AppUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class SendCodeCallback extends ApiObserver<BaseModel> {

    public final RegisterFragment fragment;

    public SendCodeCallback(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void showMessage(String msg, int code) {
        AppUtils.showToast(context, msg, Toast.LENGTH_SHORT);
        RegisterFragment.dismissLoading(fragment);
    }

    @Override
    public void onSuccess(BaseModel t) {
        RegisterFragment.dismissLoading(fragment);
        fragment.showToast(t.message);
        fragment.tvCode.setEnabled(false);
        // Stored on the fragment. The code view stays disabled until onComplete, which fires right
        // after tick 59, about 59 seconds in, because the first tick comes at once.
        fragment.countdown = new CountdownObserver(fragment);
        // tick once per second for 60 seconds on the main thread
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(60L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fragment.countdown);
    }
}

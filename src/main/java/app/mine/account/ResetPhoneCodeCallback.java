/*
 * Handles ResetPhoneActivity's code-request reply. Success hides the loading indicator, shows the
 * server message, disables the code view and runs a 60-second countdown on it; errors show a toast
 * and hide the indicator.
 */
package app.mine.account;

import android.widget.Toast;

import com.norletor.gridpost.mine.ResetPhoneActivity;
import com.norletor.gridpost.moudle.BaseModel;

import app.net.ApiObserver;
import app.util.helper.AppUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class ResetPhoneCodeCallback extends ApiObserver<BaseModel> {

    public final ResetPhoneActivity activity;

    public ResetPhoneCodeCallback(ResetPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showMessage(String message, int errCode) {
        AppUtils.showToast(context,message,Toast.LENGTH_SHORT);
        ResetPhoneActivity.dismissLoading(activity);
    }

    @Override
    public void onSuccess(BaseModel model) {
        ResetPhoneActivity.dismissLoading(activity);
        AppUtils.showToast(activity,model.message,Toast.LENGTH_SHORT);
        //开启倒计时
        activity.tvCode.setEnabled(false);
        // A fresh ResetPhoneCountdownObserver is made per request, since a DisposableObserver may
        // be subscribed only once. It is kept on the activity so it can be disposed there, and its
        // onComplete enables the view again.
        activity.countdownObserver = new ResetPhoneCountdownObserver(activity);
        // Each second, starting immediately, for 60 ticks, delivered on the main thread.
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(60L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(activity.countdownObserver);
    }

}

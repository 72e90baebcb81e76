/*
 * Handles BindPhoneActivity's code-request reply: errors show a toast and close the progress
 * dialog. Success closes it, shows the server message, disables the code view and starts a
 * 60-second countdown on it.
 */
package app.mine.account;

import android.widget.Toast;

import com.norletor.gridpost.mine.BindPhoneActivity;
import com.norletor.gridpost.moudle.BaseModel;

import app.net.ApiObserver;
import app.util.helper.AppUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class SendCodeCallback extends ApiObserver<BaseModel> {

    public final BindPhoneActivity activity;

    public SendCodeCallback(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showMessage(String message, int errCode) {
        AppUtils.showToast(context,message,Toast.LENGTH_SHORT);
        BindPhoneActivity.dismissProgressDialog(activity);
    }

    @Override
    public void onSuccess(BaseModel model) {
        BindPhoneActivity.dismissProgressDialog(activity);
        AppUtils.showToast(activity,model.message,500);
        //开启倒计时
        activity.tvCode.setEnabled(false);
        // A new CodeCountdownObserver is made per request, as a DisposableObserver may be
        // subscribed only once. It is kept in activity.disposable so the activity can dispose it,
        // and its onComplete enables the view again.
        activity.disposable = new CodeCountdownObserver(activity);
        // Emits 0, 1, 2... each second starting immediately, takes 60 values, and delivers them to
        // the observer on the main thread.
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(60L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(activity.disposable);
    }

}

/*
 * Handles the reply to PhoneLoginActivity's login-code request and, on success, starts a 60-second
 * countdown on the code view. Errors show a toast and close the loading indicator.
 */
package app.mine.account;

import android.widget.Toast;

import com.norletor.gridpost.mine.PhoneLoginActivity;
import com.norletor.gridpost.moudle.BaseModel;

import app.net.ApiObserver;
import app.util.helper.AppUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class PhoneLoginCodeCallback extends ApiObserver<BaseModel> {

    public final PhoneLoginActivity activity;

    public PhoneLoginCodeCallback(PhoneLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showMessage(String message, int errCode) {
        AppUtils.showToast(context,message,Toast.LENGTH_SHORT);
        PhoneLoginActivity.dismissLoading(activity);
    }

    @Override
    public void onSuccess(BaseModel model) {
        PhoneLoginActivity.dismissLoading(activity);
        AppUtils.showToast(activity,model.message,Toast.LENGTH_SHORT);
        //开启倒计时
        activity.tvCode.setEnabled(false);
        // A new observer is made for each request, because a DisposableObserver may be subscribed
        // only once. It is kept on the activity, where it can be disposed, and its onComplete
        // enables again the view disabled above.
        activity.countdownObserver = new PhoneLoginCountdownObserver(activity);
        // One emission per second starting at 0, limited to 60, observed on the main
        // thread.
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(60L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(activity.countdownObserver);
    }

}

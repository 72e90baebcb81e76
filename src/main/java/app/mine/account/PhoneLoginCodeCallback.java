package app.mine.account;

import com.norletor.gridpost.mine.PhoneLoginActivity;
import com.norletor.gridpost.moudle.BaseModel;

import app.net.ApiObserver;
import app.util.CommonGlobal;

import java.util.concurrent.TimeUnit;

public class PhoneLoginCodeCallback extends ApiObserver<BaseModel> {

    public final PhoneLoginActivity activity;

    public PhoneLoginCodeCallback(PhoneLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showMessage(String message, int errCode) {
        CommonGlobal.showToast(context,message,0);
        PhoneLoginActivity.dismissLoading(activity);
    }

    /**
     * Starts the 60-second resend lock after the login code is sent; the button stays disabled
     * until the countdown completes.
     */
    @Override
    public void onSuccess(BaseModel model) {
        PhoneLoginActivity.dismissLoading(activity);
        CommonGlobal.showToast(activity,model.message,0);
        //开启倒计时
        activity.tvCode.setEnabled(false);
        activity.countdownObserver = new PhoneLoginCountdownObserver(activity);
        // One emission per second starting at 0, limited to 60, observed on the l.a.j.a.a
        // scheduler.
        l.a.e_2.a(0L, 1L, TimeUnit.SECONDS)
                .a(60L)
                .a(l.a.j.a.a.a())
                .a(activity.countdownObserver);
    }

}

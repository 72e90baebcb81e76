package app.mine.account;

import com.norletor.gridpost.mine.BindPhoneActivity;
import com.norletor.gridpost.moudle.BaseModel;

import app.net.ApiObserver;
import app.util.CommonGlobal;

import java.util.concurrent.TimeUnit;

public class SendCodeCallback extends ApiObserver<BaseModel> {

    public final BindPhoneActivity activity;

    public SendCodeCallback(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showMessage(String message, int errCode) {
        CommonGlobal.showToast(context,message,0);
        BindPhoneActivity.dismissLoading(activity);
    }

    /**
     * After a successful send, disables the code button and starts a 60-second countdown that
     * re-enables it.
     */
    @Override
    public void onSuccess(BaseModel model) {
        BindPhoneActivity.dismissLoading(activity);
        CommonGlobal.showToast(activity,model.message,500);
        //开启倒计时
        activity.tvCode.setEnabled(false);
        // The observer is stored on the activity so it can be referenced later, for example to
        // dispose it.
        activity.countdownObserver = new CodeCountdownObserver(activity);
        // Emits 0, 1, 2... each second starting immediately, takes 60 values, and delivers them to
        // the observer on the scheduler from l.a.j.a.a.
        l.a.e_2.a(0L, 1L, TimeUnit.SECONDS)
                .a(60L)
                .a(l.a.j.a.a.a())
                .a(activity.countdownObserver);
    }

}

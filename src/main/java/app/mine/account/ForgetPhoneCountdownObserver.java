package app.mine.account;

import com.norletor.gridpost.R;
import com.norletor.gridpost.mine.ForgetPhoneActivity;

import l.a.n.a;

public class ForgetPhoneCountdownObserver extends a {

    public final ForgetPhoneActivity activity;

    public ForgetPhoneCountdownObserver(ForgetPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object objectEvent) {
        //时间在变化
        Long time = (Long) objectEvent;
        // Tick 0 shows "59s" and tick 59 shows "0s", counting down a 60-second wait.
        activity.tvCode.setText(String.format("%ss",60 - time - 1));
    }

    @Override
    public void a(Throwable throwable) {

    }

    /**
     * On completion the code button is usable again and shows its normal label.
     */
    @Override
    public void a() {
        //获取验证码
        activity.tvCode.setText(activity.getString(R.string.mine_get_code));
        activity.tvCode.setEnabled(true);
    }

}

/*
 * Updates ForgetPhoneActivity's code label on each tick with the seconds remaining, then restores
 * the get-code text and enables the view again when the stream completes.
 */
package app.mine.account;

import com.norletor.gridpost.R;
import com.norletor.gridpost.mine.ForgetPhoneActivity;

import io.reactivex.observers.DisposableObserver;

public class ForgetPhoneCountdownObserver extends DisposableObserver {

    public final ForgetPhoneActivity activity;

    public ForgetPhoneCountdownObserver(ForgetPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Object tick) {
        //时间在变化
        Long time = (Long) tick;
        // 60 - tick - 1 counts down from "59s" at tick 0 to "0s" at tick 59.
        activity.tvCode.setText(String.format("%ss",60 - time - 1));
    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void onComplete() {
        //获取验证码
        activity.tvCode.setText(activity.getString(R.string.mine_get_code));
        activity.tvCode.setEnabled(true);
    }

}

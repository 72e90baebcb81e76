/*
 * Drives BindPhoneActivity's code countdown label: each tick shows the seconds left, and
 * completion restores the get-code text and enables the view again.
 */
package app.mine.account;

import com.norletor.gridpost.R;
import com.norletor.gridpost.mine.BindPhoneActivity;

import io.reactivex.observers.DisposableObserver;

public class CodeCountdownObserver extends DisposableObserver {

    public final BindPhoneActivity activity;

    public CodeCountdownObserver(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Object tick) {
        //时间在变化
        Long time = (Long) tick;
        // Tick 0 shows "59s" and tick 59, the last of the 60 that SendCodeCallback takes, shows
        // "0s".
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

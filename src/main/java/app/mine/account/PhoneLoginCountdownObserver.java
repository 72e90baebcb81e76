/*
 * Shows PhoneLoginActivity's remaining wait for the code on each tick and, once the stream
 * completes, puts back the get-code text and enables the view again.
 */
package app.mine.account;

import com.norletor.gridpost.R;
import com.norletor.gridpost.mine.PhoneLoginActivity;

import io.reactivex.observers.DisposableObserver;

public class PhoneLoginCountdownObserver extends DisposableObserver {

    public final PhoneLoginActivity activity;

    public PhoneLoginCountdownObserver(PhoneLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Object tick) {
        //时间在变化
        Long time = (Long) tick;
        // Ticks 0 to 59 map to "59s" down to "0s".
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

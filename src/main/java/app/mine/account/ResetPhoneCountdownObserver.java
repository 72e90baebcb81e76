/*
 * Counts down ResetPhoneActivity's code label with one text update per tick and, when the stream
 * completes, restores the get-code text and enables the view again.
 */
package app.mine.account;

import com.norletor.gridpost.R;
import com.norletor.gridpost.mine.ResetPhoneActivity;

import io.reactivex.observers.DisposableObserver;

public class ResetPhoneCountdownObserver extends DisposableObserver {

    public final ResetPhoneActivity activity;

    public ResetPhoneCountdownObserver(ResetPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Object tick) {
        //时间在变化
        Long time = (Long) tick;
        // Tick 0 gives "59s", tick 30 gives "29s", tick 59 gives "0s".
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

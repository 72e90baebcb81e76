/*
 * Observer for a ticking Long counter that shows the remaining seconds on the register fragment's
 * code view, then restores the get-code text and re-enables the view on completion.
 */
package app.ui.fragments;

import com.norletor.gridpost.R;
import com.norletor.gridpost.fragment.RegisterFragment;

import io.reactivex.observers.DisposableObserver;

public class CountdownObserver extends DisposableObserver {

    public final RegisterFragment fragment;

    public CountdownObserver(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(Object tick) {
        Long value = (Long)tick;
        // Shows 60 - tick - 1: tick 0 gives "59s" and tick 59 gives "0s".
        fragment.tvCode.setText(String.format("%ss", 60 - value - 1));
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {
        fragment.tvCode.setText(fragment.getString(R.string.mine_get_code));
        fragment.tvCode.setEnabled(true);
    }
}

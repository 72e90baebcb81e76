/*
 * Keeps ResetInfoActivity's character counter in step with the watched text, refreshing it on
 * every change; the before and after callbacks do nothing.
 */
package app.mine.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.norletor.gridpost.mine.ResetInfoActivity;

public class ResetInfoTextWatcher implements TextWatcher {

    public final ResetInfoActivity activity;

    public ResetInfoTextWatcher(ResetInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * s holds the whole current text, so s.length() is its total length; typing a fourth
     * character, for example, passes 4 into wordCountFormat.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.e("淦", s + "");
        //字数统计
        activity.tvWordCount.setText(String.format(activity.wordCountFormat, s.length()));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}

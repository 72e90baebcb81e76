package app.ui;

import android.graphics.drawable.ColorDrawable;

import com.norletor.gridpost.activity.MainActivity;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class ActivityColorDrawable extends ColorDrawable {
    public final MainActivity activity;

    public ActivityColorDrawable(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Reports a fixed width of 15dp, so the drawable acts as a fixed-width
     * spacer.
     */
    @Override
    public int getIntrinsicWidth() {
        return UIUtil.dip2px(activity, 15.0);
    }
}

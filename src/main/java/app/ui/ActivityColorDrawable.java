package app.ui;

import android.graphics.drawable.ColorDrawable;

import com.norletor.gridpost.activity.MainActivity;

public class ActivityColorDrawable extends ColorDrawable {
    public final MainActivity activity;

    public ActivityColorDrawable(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Reports a fixed width of 15 converted by j.y.a.b.a, so the drawable acts as a fixed-width
     * spacer.
     */
    @Override
    public int getIntrinsicWidth() {
        return j.y.a.b.a(activity, 15.0);
    }
}

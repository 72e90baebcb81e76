package app.ui;

import com.norletor.gridpost.activity.MainActivity;

import java.util.List;

/**
 * Holds the activity so tab click listeners can reach its indicator and image lists.
 */
public class MainPagerAdapter extends r.a.a.a.f.a.b.a {
    public final MainActivity activity;
    public final List items;

    public MainPagerAdapter(MainActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }
}

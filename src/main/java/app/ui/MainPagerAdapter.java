/*
 * Supplies the MagicIndicator navigator with one text tab per entry in items and a black line
 * indicator. Each tab sends taps to a GridModeClickListener holding its index, which switches
 * images through activity.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;

import com.norletor.gridpost.activity.MainActivity;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.List;

public class MainPagerAdapter extends CommonNavigatorAdapter {
    public final MainActivity activity;
    /**
     * Entries are cast to String when tabs are built, so the list must hold only strings.
     */
    public final List items;

    public MainPagerAdapter(MainActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    // one tab per platform, in the order of the modes: 0 WeChat, 1 Instagram
    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        SimplePagerTitleView titleView = new SimplePagerTitleView(context);
        titleView.setText((String) items.get(index));
        // Unselected titles are gray and the selected one is black, matching the indicator line.
        titleView.setNormalColor(Color.GRAY);
        titleView.setSelectedColor(Color.BLACK);
        titleView.setOnClickListener(new GridModeClickListener(this, index));
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setColors(Color.BLACK);
        return indicator;
    }
}

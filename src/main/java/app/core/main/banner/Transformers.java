package app.core.main.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page transformers for the banner; PAGE_TRANSFORMER is the one the VIP banner uses.
 */
public class Transformers {
    /**
     * A class, not an instance: whoever uses it must create the transformer.
     */
    public static final Class<? extends ViewPager.PageTransformer> PAGE_TRANSFORMER = ZoomOutTransformer.class;

    /**
     * Pages shrink and fade a little as they slide away from the centre.
     */
    public static class ZoomOutTransformer implements ViewPager.PageTransformer {
        public static final float MIN_SCALE = 0.85f;
        public static final float MIN_ALPHA = 0.5f;

        @Override
        public void transformPage(View page, float position) {
            // Pages more than one page away from the centre are hidden completely.
            if (position < -1 || position > 1) {
                page.setAlpha(0f);
                return;
            }
            float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
            page.setScaleX(scale);
            page.setScaleY(scale);
            // Position 0 gives scale 1 and alpha 1; 0.1 gives 0.9 and about 0.67; from 0.15 on,
            // 0.85 and 0.5.
            page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
        }
    }
}

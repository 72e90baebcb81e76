/*
 * Runs a self-turning picture carousel. start turns the images list into ImageViews from
 * imageLoader with one dot each, gives them to a ViewPager through BannerPagerAdapter, and
 * schedules autoPlayTask on the main-thread handler. The task moves one page forward, wrapping to
 * the first, and posts itself again, so the carousel turns until stopAutoPlay, detachment from the
 * window, or autoPlay going false. onPageSelected keeps the dots, title and tag in step with the
 * page. titles and tags may be shorter than images.
 */
package com.norletor.gridpost.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norletor.gridpost.R;

import app.core.main.banner.loader.BannerImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture carousel in the manner of youth-banner: a ViewPager of images drawn by imageLoader, with
 * a title and a tag line per page and a row of dots, turning by itself every delayTime ms while
 * autoPlay is on. Set images, titles, tags and the loader, then call start().
 */
public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {
    public String tag = "banner";
    // 1 dots, 3 title, 4 dots and title (youth-banner's style numbers)
    public int bannerStyle = 1;
    public boolean autoPlay = true;
    public int delayTime = 2000;
    public List<?> images = new ArrayList<>();
    public List<String> titles = new ArrayList<>();
    public List<String> tags = new ArrayList<>();
    public BannerImageLoader imageLoader;

    public ViewPager viewPager;
    public TextView bannerTitle;
    public TextView bannerTag;
    public LinearLayout indicator;
    public final List<ImageView> imageViews = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Reposts itself only while there are at least two pages and autoPlay is on; with 3 pages,
     * page 2 moves to (2 + 1) % 3 = 0. Once the check fails, only start posts it again.
     */
    public final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = imageViews.size();
            if (count > 1 && autoPlay) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_banner, this, true);
        viewPager = findViewById(R.id.banner_view_pager);
        bannerTitle = findViewById(R.id.banner_title);
        bannerTag = findViewById(R.id.banner_tag);
        indicator = findViewById(R.id.banner_indicator);
    }

    public Banner setImages(List<?> images) {
        this.images = images;
        return this;
    }

    /**
     * Builds one page per image, shows the first and starts turning when autoPlay is on.
     */
    public Banner start() {
        // Removing any pending task first keeps a second start from running two chains that would
        // turn the pages twice as often.
        handler.removeCallbacks(autoPlayTask);
        // Clearing the old pages and dots lets start be called again with new images.
        imageViews.clear();
        indicator.removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            // imageLoader must be set by now or this throws on the first image; an empty images
            // list never reaches it.
            ImageView imageView = imageLoader.createImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageLoader.displayImage(getContext(), images.get(i), imageView);
            imageViews.add(imageView);
            View dot = new View(getContext());
            // Each dot is 8 dp square with half that as side margins, e.g. at density 2 it is 16
            // px with 8 px on each side.
            int size = (int) (8 * getResources().getDisplayMetrics().density);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            dot.setBackgroundResource(R.drawable.banner_dot);
            indicator.addView(dot, lp);
        }
        // Style 1 shows only the dots, 3 only the title and tag, 4 or more both; style 2 shows
        // neither.
        indicator.setVisibility(bannerStyle == 1 || bannerStyle >= 4 ? VISIBLE : GONE);
        int textVisibility = bannerStyle >= 3 ? VISIBLE : GONE;
        bannerTitle.setVisibility(textVisibility);
        bannerTag.setVisibility(textVisibility);
        viewPager.setAdapter(new BannerPagerAdapter());
        // Removing before adding keeps repeated start calls from registering this listener more
        // than once.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        // Called directly so dot 0 and the first title and tag show as soon as the pager is set
        // up.
        onPageSelected(0);
        if (autoPlay) {
            handler.postDelayed(autoPlayTask, delayTime);
        }
        return this;
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(autoPlayTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the repost chain so no turn runs while the banner is off the window.
        stopAutoPlay();
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            indicator.getChildAt(i).setSelected(i == position);
        }
        // A page with no title or tag shows empty text instead of failing the lookup.
        bannerTitle.setText(position < titles.size() ? titles.get(position) : "");
        bannerTag.setText(position < tags.size() ? tags.get(position) : "");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page object is the ImageView itself, so the view and the object are compared by
            // identity.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView view = imageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The view leaves the pager but stays in imageViews, so instantiateItem can add the
            // same view again later.
            container.removeView((View) object);
        }
    }
}

/*
 * Runs the home screen: a self-advancing three-page image banner, a pair of bottom tabs that slide
 * a MinePage fragment in and out, and buttons that start picking, sharing, rating, contact and
 * upgrade flows. Taps reach onViewClicked through MainActivity_ViewBinding. Events go through
 * AppUtils.post, including the VideoEvent 1004 this activity posts itself, and arrive on the main
 * thread in the three onEventMainThread overloads, which push fragments into id_content or start
 * other activities. onCreate must run first because it builds imageViews, adHelper and
 * adLoadingDialog, which those handlers use. isMineShown and minePage are shared by the tab clicks
 * and VideoEvent 1008 to keep tab selection and the fragment in step.
 */
package com.norletor.gridpost.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norletor.gridpost.BaseApplication;
import com.norletor.gridpost.R;
import com.norletor.gridpost.fragment.MaskColorFragment;
import com.norletor.gridpost.fragment.MinePage;
import com.norletor.gridpost.fragment.VideoPartPickFragment;
import com.norletor.gridpost.model.VideoPlayEntity;
import com.norletor.gridpost.view.SelTextView;

import app.storage.AppConfig;
import app.ads.AdHelper;
import app.common.ActivityHolder;
import app.ui.ActivityColorDrawable;
import app.ui.AdLoadRunnable;
import app.ui.MainPagerAdapter;
import app.ui.MediaPickerActivity;
import app.dialog.RateUsDialog;
import app.dialog.UpgradeDialog;
import app.event.BillingEvent;
import app.event.UiEvent;
import app.event.VideoEvent;
import app.util.CacheUtil;
import app.util.ShareUtil;
import app.util.VideoChooseListener;
import app.util.helper.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import widget.loading.LoadingDialog;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends MediaPickerActivity  {
    
    /**
     * Built in onCreate and used only to start a purchase when a BillingEvent with ordinal 0
     * arrives.
     */
    public AdHelper adHelper;
    @BindView(R.id.btn_upgrade)
    public ImageButton btnUpgrade;
    /**
     * onCreate passes this array to showImages, so the banner starts on these three pages.
     */
    public Integer[] wechatImages = new Integer[]{
            R.drawable.wechat_1,
            R.drawable.wechat_2,
            R.drawable.wechat_3};

    /**
     * Holds three entries, like wechatImages, so showImages can swap it into the three existing
     * ImageViews in place.
     */
    public Integer[] instaImages = new Integer[]{
            R.drawable.ins_1,
            R.drawable.ins_2,
            R.drawable.ins_3,};
        
    public ImagePagerAdapter pagerAdapter;
    public ViewPager viewPager;
    /**
     * Backs ImagePagerAdapter: its size is the page count, and autoScrollHandler treats index 2 as
     * the last page.
     */
    public List<ImageView> imageViews;

    @BindView(R.id.btn_contact)
    public ImageButton btnContact;
    
    /**
     * With fewer than three views, creates one FIT_XY ImageView per resource and appends it. Once
     * three or more exist, it only swaps drawables by index, so the adapter's page count stays the
     * same. The swap path indexes imageViews by the positions in images, so images must not be
     * longer than imageViews. Example: onCreate calls it on an empty list with three ids, which
     * adds three views; a later call with instaImages resets views 0, 1 and 2 to the new
     * drawables.
     */
    public final void showImages(Integer[] images) {
        if (imageViews.size() >= 3) {
            for (int i = 0; i < images.length; i++) {
                imageViews.get(i).setImageResource(images[i]);
            }
        } else {
            for (Integer res : images) {
                ImageView imageView = new ImageView(this);
                imageView.setImageResource(res);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageViews.add(imageView);
            }
        }
    }
    
    @OnClick({R.id.ll_gp, R.id.ll_sm, R.id.btn_rate_us, R.id.btn_contact, R.id.btn_upgrade, R.id.txt_upgrade,
            R.id.rl_types, R.id.rb_me, R.id.rb_main, R.id.btn_image, R.id.btn_video, R.id.ll_pa})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_upgrade:
                // Once ads are removed, the upgrade button shares a plain-text store link through
                // ACTION_SEND instead of opening the upgrade dialog.
                if (AppConfig.getInstance().isAdsRemoved()) {
                    if (ShareUtil.instance == null) {
                        ShareUtil.instance = new ShareUtil();
                    }
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT,
                            "Hey check out Insta Grid Post at: https://play.google.com/store/apps/details?id="
                                    + BaseApplication.appContext.getPackageName());
                    shareIntent.setType("text/plain");
                    // NEW_TASK is required here because the intent is started from the application
                    // context rather than from an activity.
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    BaseApplication.appContext.startActivity(shareIntent);
                } else {
                    final Dialog dialog = new UpgradeDialog(this);
                    // The transparent window background removes the default dialog frame, so only
                    // the dialog's own layout is drawn.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                }
                break;
            case R.id.btn_rate_us:
                final Dialog dialog = new RateUsDialog(this , false);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                break;
            case R.id.btn_contact:
                Uri uri = Uri.parse("mailto:feedback@mail.example");
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.putExtra(Intent.EXTRA_SUBJECT,
                        "#" + getResources().getString(R.string.app_name) + "\t");
                intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.label_send_email));

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(intent);
                break;
            case R.id.ll_pa:
                // Picking through this entry is allowed only when AppUtils.isVInitialized() is
                // true, the pro unlock is set, or adDismissed is true; otherwise only the ad
                // loading dialog is shown.
                if (AppUtils.isVInitialized() || AppConfig.getInstance().isProUnlocked() || adDismissed) {
                    mediaType = "image";
                    openPicker();
                    // This is set after openPicker() returns, so openPicker itself sees the
                    // previous pickMode value.
                    pickMode = 1;
                    return;
                } else {
                    adLoadingDialog.show();
                }
                break;
            case R.id.ll_sm:
                // On Android 10 (API 29) and later, the user first chooses image or video from the
                // overlay made of btn_image, btn_video and rl_types. Older versions go straight to
                // image picking.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
                    btnImage.setVisibility(View.VISIBLE);
                    btnVideo.setVisibility(View.VISIBLE);
                    rlTypes.setVisibility(View.VISIBLE);
                }else{
                    pickMedia("image");
                }
                break;
            case R.id.ll_gp:
                // btnCamera: the camera / album chooser (VideoEvent 1004); its album item picks the photo
                AppUtils.post(new VideoEvent(1004));
                break;
            case R.id.btn_image:
                // Each overlay choice, and a tap on the rl_types background, hides all three
                // overlay views so the overlay closes.
                pickMedia("image");
                btnImage.setVisibility(View.GONE);
                btnVideo.setVisibility(View.GONE);
                rlTypes.setVisibility(View.GONE);
                break;
            case R.id.btn_video:
                pickMedia("video");
                btnImage.setVisibility(View.GONE);
                btnVideo.setVisibility(View.GONE);
                rlTypes.setVisibility(View.GONE);
                break;
            case R.id.rl_types:
                btnImage.setVisibility(View.GONE);
                btnVideo.setVisibility(View.GONE);
                rlTypes.setVisibility(View.GONE);
                break;
            case R.id.rb_me:
                stvMe.setSelected(true);
                stvHome.setSelected(false);
                // A second tap while the page is shown only refreshes the selection; returning
                // here keeps a second MinePage from being added to id_content_me.
                if (isMineShown) {
                    return;
                }
                // Created once; the same instance is added again on every later visit.
                if (minePage == null) {
                    minePage = MinePage.newInstance();
                }

                FragmentTransaction ft = getSupportFragmentManager()
                        .beginTransaction();

                ft.setCustomAnimations(R.anim.anim_fragment_in, R.anim.anim_fragment_out,
                        R.anim.anim_fragment_in, R.anim.anim_fragment_out);
                ft.add(R.id.id_content_me, minePage, null);
                ft.addToBackStack(null);
                ft.commit();

                isMineShown = true;
                break;
            case R.id.rb_main:
                stvMe.setSelected(false);
                stvHome.setSelected(true);

                // Removal happens only while isMineShown is true. If minePage is null, the early
                // return leaves the flag set.
                if (isMineShown) {
                    if (minePage == null) {
                        return;
                    }
                    FragmentTransaction mt = getSupportFragmentManager()
                            .beginTransaction();

                    mt.setCustomAnimations(R.anim.anim_fragment_in, R.anim.anim_fragment_out,
                            R.anim.anim_fragment_in, R.anim.anim_fragment_out);
                    mt.remove(minePage);
                    mt.addToBackStack(null);
                    mt.commit();

                    isMineShown = false;
                }
                break;
        }
    }
    
    /**
     * Only ever hides the upgrade button and its label; nothing in this class makes them visible
     * again.
     */
    public final void updateUpgradeVisibility() {
        if (AppConfig.getInstance().isAdsRemoved() || !BaseApplication.isInstagram) {
            btnUpgrade.setVisibility(View.INVISIBLE);
            txtUpgrade.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_2);
        ButterKnife.bind(this);
        viewPager = findViewById(R.id.vp);
        imageViews = new ArrayList<>();
        // Counts launches under "first": it reads the stored value (0 if absent) and writes it
        // back plus one, so the third launch stores 3.
        AppUtils.getUserStore().putInt("first", AppUtils.getUserStore().getInt("first", 0) + 1);
        
        // Publishes this activity through ActivityHolder and, at the end of onCreate,
        // AppUtils.currentActivity; onDestroy clears both.
        ActivityHolder.activity = this;
        
        showImages(wechatImages);
        pagerAdapter = new ImagePagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        // asks the handler for the next banner page every two seconds
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sleeps before each message, so the first advance comes about two seconds after
                // start. It sends through autoScrollHandler so the page change runs on that
                // handler's thread, not on this worker. isDestroyed is checked again after every
                // send, and the loop ends once it returns true.
                while (!isDestroyed()) {
                    SystemClock.sleep(2000);
                    autoScrollHandler.sendEmptyMessage(0);
                }
            }
        }).start();

        updateUpgradeVisibility();
        
        // hasPermissions is false if any one of the three is missing; all three are then requested
        // together with request code 0.
        if (!EasyPermissions.hasPermissions(MainActivity.this, permissions)) {
            ActivityCompat.requestPermissions(MainActivity.this, permissions, 0);
        }
        AppUtils.register(this);

        adHelper = new AdHelper();

        adLoadingDialog = new LoadingDialog(this, getResources().getString(R.string.label_load_ads));
        
        updateUpgradeVisibility();
        
        // The localized mine_wx string and the literal "Instagram" are passed, with this activity,
        // to MainPagerAdapter to build the indicator's tabs.
        List<String> titles = Arrays.asList(getResources().getString(R.string.mine_wx), "Instagram");
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator1);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new MainPagerAdapter(this, titles));
        magicIndicator.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // SHOW_DIVIDER_MIDDLE draws the ActivityColorDrawable only between tabs, not before the
        // first or after the last.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ActivityColorDrawable(this));

        indicatorHelper = new FragmentContainerHelper(magicIndicator);
        // Indicator switches animate over 300 ms with an overshoot tension of 2.0.
        indicatorHelper.setInterpolator(new OvershootInterpolator(2.0f));
        indicatorHelper.setDuration(300);

        AppUtils.currentActivity = this;
    }
    
    @Override
    public void onDestroy() {
        // Unregisters and clears both static activity references before super.onDestroy, so
        // neither events nor those holders reach this instance afterwards.
        AppUtils.unregister(this);
        ActivityHolder.activity = null;
        AppUtils.currentActivity = null;
        super.onDestroy();
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BillingEvent event) {
        // Switches on the constant's declaration position, so reordering BillingEvent's type
        // constants changes which branch runs. Ordinal 0 starts a purchase and ordinal 2 re-checks
        // the upgrade button; other ordinals are ignored.
        switch (event.type.ordinal()) {
            case 0: 
                adHelper.purchase(this);
                break;
            case 2: 
                updateUpgradeVisibility();
                break;
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // On the Google channel, AdLoadRunnable is posted to run one second after resume whenever
        // isVInitialized is false.
        if (BaseApplication.isGoogleChannel()) {
            if (!AppUtils.isVInitialized()) {
                new Handler().postDelayed(new AdLoadRunnable(this), 1000);
            }
        }
        // ad_container is visible exactly when isVInitialized is false, and this is re-checked on
        // every resume.
        if (AppUtils.isVInitialized()) {
            findViewById(R.id.ad_container).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ad_container).setVisibility(View.VISIBLE);
        }
        // The loading dialog reopens on every resume until isVInitialized or the pro unlock
        // becomes true.
        if (!AppUtils.isVInitialized() && !AppConfig.getInstance().isProUnlocked()) {
            adLoadingDialog.show();
        }
    }
    
    @Override
    public void onBackPressedSupport() {
        Log.e("new_year","onBackPressedSupport");
        // Finishes straight away, without first popping MinePage or any other fragment added to
        // the back stack.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UiEvent event) {
        // Only ordinal 5 is handled: the event's tag is passed to CropActivity as the FILE_NAME
        // extra.
        switch (event.action.ordinal()) {
            case 5:
                String fileName = event.tag;
                Intent intent = new Intent(this,CropActivity.class);
                intent.putExtra("FILE_NAME",fileName);
                this.startActivity(intent);
                break;
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoEvent event) {
        // Codes not listed in the switch are ignored.
        switch (event.what) {
            case 1010:
                FragmentTransaction ft = getSupportFragmentManager()
                        .beginTransaction();

                ft.setCustomAnimations(R.anim.anim_fragment_in, R.anim.anim_fragment_out,
                        R.anim.anim_fragment_in, R.anim.anim_fragment_out);

                // Pushes MaskColorFragment into id_content on the back stack, using the same slide
                // animations as the other transactions.
                ft.add(R.id.id_content, new MaskColorFragment(), null);
                ft.addToBackStack(null);
                ft.commit();
                break;
            case 1004:
                Dialog dialog = AppUtils.createShareDialog(this, R.array.dialog_choose_video,
                        R.layout.dialog_bottom_list_layout_20);
                // Sets the item listener on the shared AppUtils.gridAdapter after the dialog is
                // built and hands it the dialog, then setupDialogWindow prepares the window.
                AppUtils.gridAdapter.setOnItemClickListener(new VideoChooseListener(this, dialog));
                AppUtils.setupDialogWindow(dialog);
                break;
            case 1001:
                String path = event.path;
                // The location passed to VideoPartPickFragment is always the cache's videoDir;
                // only the source path comes from the event.
                String location = CacheUtil.videoDir.getAbsolutePath();

                FragmentTransaction fmt = getSupportFragmentManager()
                        .beginTransaction();

                fmt.setCustomAnimations(R.anim.anim_fragment_in, R.anim.anim_fragment_out,
                        R.anim.anim_fragment_in, R.anim.anim_fragment_out);

                VideoPartPickFragment partPickFragment = VideoPartPickFragment.newInstance(location,
                        path, true);

                fmt.add(R.id.id_content, partPickFragment, null);
                fmt.addToBackStack(null);
                fmt.commit();
                break;
            case 1005:
                // VideoEvent 1005 shows the dialog that 1006 dismisses.
                adLoadingDialog.show();
                break;
            case 1006:
                adLoadingDialog.dismiss();
                break;
            case 1007:
                String videoPath = event.path;

                Intent shareIntent = new Intent(MainActivity.this, ShareVideoActivity.class);
                shareIntent.putExtra("VIDEO_PATH", videoPath);
                shareIntent.putExtra("IMAGE_PATH", "");
                MainActivity.this.startActivity(shareIntent);
                break;
            case 1008:
                // Resets the tab flags without a fragment transaction, so a later tap on rb_me
                // adds minePage again.
                isMineShown = false;
                stvMe.setSelected(false);
                stvHome.setSelected(true);
                break;
            case 1003:
                VideoPlayEntity videoEntity = event.video;

                Intent intent = new Intent(this, VideoSaveActivity.class);
                intent.putExtra("videoEntity", videoEntity);
                startActivity(intent);
                break;
        }
    }

    /**
     * Requested together in onCreate whenever any one of them is missing.
     */
    public String[] permissions = {Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    @BindView(R.id.ll_gp)
    public SelTextView btnCamera;
    @BindView(R.id.ll_sm)
    public SelTextView btnGallery;
    @BindView(R.id.btn_rate_us)
    public ImageButton btnRateUs;
    @BindView(R.id.rl_types)
    public View rlTypes;
    @BindView(R.id.mine)
    public View mine;
    @BindView(R.id.rb_me)
    public SelTextView stvMe;
    @BindView(R.id.rb_main)
    public SelTextView stvHome;
    @BindView(R.id.btn_image)
    public Button btnImage;
    @BindView(R.id.btn_video)
    public Button btnVideo;
    @BindView(R.id.txt_upgrade)
    public TextView txtUpgrade;
    @BindView(R.id.id_content)
    public FrameLayout contentContainer;
    /**
     * Shown on resume, by the ll_pa branch when access is refused, and by VideoEvent 1005; only
     * VideoEvent 1006 dismisses it.
     */
    public LoadingDialog adLoadingDialog;
    /**
     * Third condition that lets the ll_pa branch open the picker without ad initialization or the
     * pro unlock.
     */
    public boolean adDismissed;
    
    // cycles the banner through its three pages
    public Handler autoScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Index 2 is fixed as the last page, matching the three views that showImages creates,
            // so the wrap goes 2 to 0 and every other index advances by one.
            if (viewPager.getCurrentItem() == 2) {
                viewPager.setCurrentItem(0);
            } else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        }
    };

    /**
     * Set by the rb_me tab and cleared by rb_main and VideoEvent 1008; it records whether MinePage
     * was added to id_content_me.
     */
    public boolean isMineShown = false;
    public MinePage minePage = null;
    public FragmentContainerHelper indicatorHelper;
  
    /**
     * Serves the prebuilt ImageViews as pages, with each view acting as its own page key, so
     * isViewFromObject compares identity. destroyItem detaches the view so that instantiateItem
     * can add the same view again; adding a view that still has a parent throws
     * IllegalStateException.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(imageViews.get(position));
            return imageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}

/*
 * Shows the subscription offer: a banner of feature slides, a horizontal list of plans, and
 * buttons that buy, restore or open info screens. All setup happens in initData. It registers with
 * the shared SubscriptionManager, fills the banner from resource arrays, builds the plan adapter
 * with selection tracking, and after half a second nudges the list sideways. purchasePlan turns a
 * plan type into a billing action and runs it at once, or hands it to the manager to run after
 * connecting. Billing results return through the listener callbacks as toasts. Close and back both
 * finish the host activity.
 */
package com.norletor.gridpost.google;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.norletor.gridpost.BaseApplication;
import com.norletor.gridpost.R;
import com.norletor.gridpost.banner.Banner;
import com.norletor.gridpost.mine.UserAgreeActivity;

import app.core.main.banner.Transformers;
import app.core.main.banner.loader.BannerImageLoader;
import app.ui.fragments.BaseFragment;
import app.core.main.purchase.SubscriptionInstructionsFragment;
import app.purchase.SubscriptionManager;
import app.core.main.purchase.SubscriptionPlanAdapter;
import app.purchase.bean.SubscriptionBean;

import java.util.ArrayList;
import java.util.Arrays;

import me.yokeyword.fragmentation.SupportActivity;

public class UpgradeVipFragment extends BaseFragment implements SubscriptionManager.SubscriptionListener {

    @BindView(R.id.vip_banner)
    public Banner vipBanner;
    @BindView(R.id.vip_item_recycler)
    public RecyclerView vipItemRecycler;
    @BindView(R.id.layout_banner_vip)
    public View layoutBannerVip;

    /**
     * Taken from BaseApplication in initData, so purchasePlan and the buttons need initData to
     * have run first.
     */
    public SubscriptionManager presenter;

    /**
     * Its selectedPosition marks the chosen plan and is read by the subscribe button.
     */
    public SubscriptionPlanAdapter adapter;

    public UpgradeVipFragment() {
        // Required empty public constructor
    }

    public static UpgradeVipFragment newInstance() {
        // The arguments bundle is empty, and nothing in this class reads it.
        UpgradeVipFragment fragment = new UpgradeVipFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_google_upgrade_vip;
    }

    @Override
    public void initWidgets() {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        // Registering as uiListener routes billing results to the toast callbacks below.
        presenter = BaseApplication.getInAppPurchase();
        presenter.uiListener = this;

        Context context = _mActivity;
        String[] vipFunTitles = context.getResources().getStringArray(R.array.vip_fun_titles);
        String[] vipFunTags = context.getResources().getStringArray(R.array.vip_fun_tags);
        // Each entry of the typed array is turned into a drawable resource id, with 0 for an entry
        // that is not a resource.
        TypedArray typedArray = context.getResources().obtainTypedArray(R.array.vip_fun_imgs);
        ArrayList<Integer> listBanners = new ArrayList<>();
        for (int i = 0; i < typedArray.length(); i++) {
            listBanners.add(typedArray.getResourceId(i, 0));
        }

        try {
            if (vipBanner!=null){
                vipBanner.setImages(listBanners);
                vipBanner.titles = Arrays.asList(vipFunTitles);
                vipBanner.tags = Arrays.asList(vipFunTags);
                vipBanner.imageLoader = new BannerImageLoader();
                // The transformer class is created by reflection. If that fails the error is only
                // logged and the banner runs without it.
                Class<? extends ViewPager.PageTransformer> transformerClass = Transformers.PAGE_TRANSFORMER;
                try {
                    ViewPager.PageTransformer transformer = transformerClass.newInstance();
                    vipBanner.viewPager.setPageTransformer(true, transformer);
                } catch (Exception e) {
                    Log.e(vipBanner.tag, "Please set the PageTransformer class");
                }
                vipBanner.bannerStyle = 4;
                vipBanner.autoPlay = true;
                vipBanner.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter = new SubscriptionPlanAdapter(SubscriptionManager.getSubDetails());
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        vipItemRecycler.setLayoutManager(layoutManager);
        vipItemRecycler.setAdapter(adapter);
        // Example: with plan 0 selected, tapping plan 2 sets selectedPosition to 2 and redraws
        // rows 2 and 0. Tapping the selected plan again changes nothing.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            SubscriptionPlanAdapter planAdapter = this.adapter;
            int lastPos = planAdapter.selectedPosition;
            if (lastPos != position) {
                planAdapter.selectedPosition = position;
                try {
                    planAdapter.notifyItemChanged(position);
                    planAdapter.notifyItemChanged(lastPos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The delay gives the list time to lay out its children before they are measured.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int firstItem = layoutManager.findFirstVisibleItemPosition();
                int lastItem = layoutManager.findLastVisibleItemPosition();
                // getChildAt counts from the first visible row. With first 0 and last 3, this
                // picks the children at positions 2 and 1.
                View startView = vipItemRecycler.getChildAt(2 - firstItem);
                View endView = vipItemRecycler.getChildAt(lastItem - 2);
                // With fewer plans on screen there is no such child, and nothing to centre.
                if (startView == null || endView == null) return;
                int startLeft = startView.getLeft();
                int endLeft = endView.getLeft();
                // Half the gap between the two left edges. Example: lefts of 400 and 100 give a
                // 150 px scroll to the right.
                int scrollDistance = (startLeft - endLeft) / 2;
                vipItemRecycler.smoothScrollBy(scrollDistance, 0);
            }
        }, 500);
    }

    @Override
    public boolean needsEventBus() {
        return false;
    }

    @Override
    public void onBillingConnected() {

    }

    @Override
    public void onBillingFailed() {
        // This and the three callbacks below only show a toast. The empty onBillingConnected does
        // nothing.
        showToastResId(R.string.label_purchase_init_err);
    }

    @Override
    public void onPurchaseSuccess() {
        showToastResId(R.string.label_purchase_sub_success);
    }

    @Override
    public void onPurchaseCancelled() {
        showToastResId(R.string.label_purchase_sub_err);
    }

    @Override
    public void onSubscriptionVerified() {
        showToastResId(R.string.label_purchase_sub_success);
    }

    // type 1 restores earlier purchases, 2 to 5 subscribe to a plan
    public final void purchasePlan(int type) {
        SubscriptionManager presenter = this.presenter;
        SupportActivity activity = _mActivity;
        // purchaseType is recorded before the switch, so even an unknown type is stored before
        // returning.
        presenter.purchaseType = type;
        SubscriptionManager.ActivityCallback action;
        switch (type) {
            case 1:
                // The actions are inner classes of the manager, created on this presenter and
                // bound to the current activity.
                action = presenter.new SubscriptionRefresher(activity);
                break;
            case 2:
                action = presenter.new ProductPurchaser(activity, "gridpost.v1.weekly.all_features");
                break;
            case 3:
                action = presenter.new ProductPurchaser(activity, "gridpost.v1.monthly.all_features");
                break;
            case 4:
                action = presenter.new ProductPurchaser(activity, "gridpost.v1.half_year.all_features");
                break;
            case 5:
                action = presenter.new ProductPurchaser(activity, "gridpost.v1.yearly.all_features");
                break;
            // Any other type returns before the billing client is touched.
            default:
                return;
        }
        // pendingCallback holds a single action. A second request made before the connection
        // completes replaces the first one.
        if (presenter.billingClient.isReady()) {
            // The client is already connected, so the action runs at once.
            action.onBillingReady(presenter.billingClient);
        } else {
            // run the action once the billing connection is up
            presenter.pendingCallback = action;
            presenter.billingClient.startConnection(presenter);
        }
    }

    @OnClick({R.id.btn_close, R.id.btn_pay_permanent, R.id.btn_sub, R.id.tv_restore_sub, R.id.tv_subscription_instructions, R.id.tv_privacy_policy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                // Close finishes the whole activity, not just this fragment.
                _mActivity.finish();
                break;
            case R.id.btn_sub:
                // The selected plan's index must be between 2 and 5 for a purchase to start.
                // Any other value does nothing.
                purchasePlan(((SubscriptionBean) adapter.getItem(adapter.selectedPosition)).index);
                break;
            case R.id.btn_pay_permanent:
                // This button is bound but does nothing.
                break;
            case R.id.tv_restore_sub:
                // Restore goes through the same ready-or-connect path as a purchase.
                purchasePlan(1);
                break;
            case R.id.tv_subscription_instructions:

                SubscriptionInstructionsFragment frag = new SubscriptionInstructionsFragment();
                // start pushes the instructions fragment on top of this one.
                start(frag);
                break;
            case R.id.tv_privacy_policy:
                // The false extra is passed under "IS_USER_AGREE" for the privacy policy link.
                startActivity(new Intent(getActivity(), UserAgreeActivity.class)
                                .putExtra("IS_USER_AGREE", false),
                        null);
                break;
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning true marks back as handled after the activity is finished.
        _mActivity.finish();
        return true;
    }
}

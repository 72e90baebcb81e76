/*
 * Binds three view fields of UpgradeVipFragment and puts debounced click listeners on six buttons.
 * Each listener forwards to target.onViewClicked, which tells the buttons apart by id. The button
 * views are kept in fields so unbind can detach their listeners. unbind nulls both the fragment's
 * fields and this object's, and throws if called again.
 */
package com.norletor.gridpost.google;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norletor.gridpost.R;
import com.norletor.gridpost.banner.Banner;

public class UpgradeVipFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which marks the bindings as cleared.
   */
  public UpgradeVipFragment target;

  /**
   * This and the next five fields are kept only so unbind can remove their listeners.
   */
  public View closeView;

  public View payPermanentView;

  public View subView;

  public View restoreSubView;

  public View subscriptionInstructionsView;

  public View privacyPolicyView;

  public UpgradeVipFragment_ViewBinding(final UpgradeVipFragment target, View source) {
    this.target = target;

    View view;
    // The banner wrapper is bound as a plain View, while the banner and recycler get typed
    // lookups.
    target.layoutBannerVip = Utils.findRequiredView(source, R.id.layout_banner_vip, "field 'layoutBannerVip'");
    target.vipBanner = Utils.findRequiredViewAsType(source, R.id.vip_banner, "field 'vipBanner'", Banner.class);
    target.vipItemRecycler = Utils.findRequiredViewAsType(source, R.id.vip_item_recycler, "field 'vipItemRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onViewClicked'");
    closeView = view;
    // Debouncing drops rapid repeat taps, so one tap on subscribe starts at most one purchase
    // flow.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The permanent-pay button is wired even though the fragment does nothing with its click.
    view = Utils.findRequiredView(source, R.id.btn_pay_permanent, "method 'onViewClicked'");
    payPermanentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sub, "method 'onViewClicked'");
    subView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_restore_sub, "method 'onViewClicked'");
    restoreSubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_subscription_instructions, "method 'onViewClicked'");
    subscriptionInstructionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "method 'onViewClicked'");
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy is taken because the field is nulled before the fragment's views are cleared.
    UpgradeVipFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.layoutBannerVip = null;
    target.vipBanner = null;
    target.vipItemRecycler = null;

    // Each listener captures target, so it is detached before the view reference is dropped.
    closeView.setOnClickListener(null);
    closeView = null;
    payPermanentView.setOnClickListener(null);
    payPermanentView = null;
    subView.setOnClickListener(null);
    subView = null;
    restoreSubView.setOnClickListener(null);
    restoreSubView = null;
    subscriptionInstructionsView.setOnClickListener(null);
    subscriptionInstructionsView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
  }
}

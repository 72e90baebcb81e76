/*
 * Connects MainActivity's @BindView fields and its onViewClicked method to the views under a given
 * root. The constructor looks up each id with findRequiredView, which throws if the id is absent,
 * casts the view to the field's type and installs a DebouncingOnClickListener that forwards to
 * target.onViewClicked. It keeps its own reference to every view given a listener, so unbind can
 * detach those listeners later. unbind may run only once: it nulls the target's fields, removes
 * every listener and drops the held views.
 */
package com.norletor.gridpost.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norletor.gridpost.R;
import com.norletor.gridpost.view.SelTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value is how a second unbind is detected.
   */
  public MainActivity target;

  /**
   * Each of these view fields exists only so unbind can remove the listener later. They are kept
   * apart from the target's fields because ll_pa has a listener but no field.
   */
  public View btnCameraView;

  public View btnGalleryView;

  public View btnRateUsView;

  public View btnContactView;

  public View btnUpgradeView;

  public View txtUpgradeView;

  public View rlTypesView;

  public View stvMeView;

  public View stvHomeView;

  public View btnImageView;

  public View btnVideoView;

  public View llPaView;

  /**
   * source must contain every bound id. ButterKnife.bind(activity) passes the window's decor view
   * as source.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in exception messages, to name the field and method that
    // failed.
    view = Utils.findRequiredView(source, R.id.ll_gp, "field 'btnCamera' and method 'onViewClicked'");
    target.btnCamera = Utils.castView(view, R.id.ll_gp, "field 'btnCamera'", SelTextView.class);
    btnCameraView = view;
    // Debouncing drops further clicks on any bound view until the main thread's next posted frame,
    // so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sm, "field 'btnGallery' and method 'onViewClicked'");
    target.btnGallery = Utils.castView(view, R.id.ll_sm, "field 'btnGallery'", SelTextView.class);
    btnGalleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rate_us, "field 'btnRateUs' and method 'onViewClicked'");
    target.btnRateUs = Utils.castView(view, R.id.btn_rate_us, "field 'btnRateUs'", ImageButton.class);
    btnRateUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_contact, "field 'btnContact' and method 'onViewClicked'");
    target.btnContact = Utils.castView(view, R.id.btn_contact, "field 'btnContact'", ImageButton.class);
    btnContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upgrade, "field 'btnUpgrade' and method 'onViewClicked'");
    target.btnUpgrade = Utils.castView(view, R.id.btn_upgrade, "field 'btnUpgrade'", ImageButton.class);
    btnUpgradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_upgrade, "field 'txtUpgrade' and method 'onViewClicked'");
    target.txtUpgrade = Utils.castView(view, R.id.txt_upgrade, "field 'txtUpgrade'", TextView.class);
    txtUpgradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // id_content has no click method, so it is found and cast in one step and no view reference is
    // kept.
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.id_content, "field 'contentContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_types, "field 'rlTypes' and method 'onViewClicked'");
    // rlTypes is declared as a plain View, so no cast is needed.
    target.rlTypes = view;
    rlTypesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a field only, with no listener.
    target.mine = Utils.findRequiredView(source, R.id.mine, "field 'mine'");
    view = Utils.findRequiredView(source, R.id.rb_me, "field 'stvMe' and method 'onViewClicked'");
    target.stvMe = Utils.castView(view, R.id.rb_me, "field 'stvMe'", SelTextView.class);
    stvMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_main, "field 'stvHome' and method 'onViewClicked'");
    target.stvHome = Utils.castView(view, R.id.rb_main, "field 'stvHome'", SelTextView.class);
    stvHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_image, "field 'btnImage' and method 'onViewClicked'");
    target.btnImage = Utils.castView(view, R.id.btn_image, "field 'btnImage'", Button.class);
    btnImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_video, "field 'btnVideo' and method 'onViewClicked'");
    target.btnVideo = Utils.castView(view, R.id.btn_video, "field 'btnVideo'", Button.class);
    btnVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ll_pa has only the click method and no field on the target, so only the listener is set and
    // the view is kept in llPaView.
    view = Utils.findRequiredView(source, R.id.ll_pa, "method 'onViewClicked'");
    llPaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor assigned is cleared on the activity, so it no longer holds views
    // after unbinding.
    target.btnCamera = null;
    target.btnGallery = null;
    target.btnRateUs = null;
    target.btnContact = null;
    target.btnUpgrade = null;
    target.txtUpgrade = null;
    target.contentContainer = null;
    target.rlTypes = null;
    target.mine = null;
    target.stvMe = null;
    target.stvHome = null;
    target.btnImage = null;
    target.btnVideo = null;

    // Removing the listeners drops the anonymous listeners, which refer to the activity, from the
    // views.
    btnCameraView.setOnClickListener(null);
    btnCameraView = null;
    btnGalleryView.setOnClickListener(null);
    btnGalleryView = null;
    btnRateUsView.setOnClickListener(null);
    btnRateUsView = null;
    btnContactView.setOnClickListener(null);
    btnContactView = null;
    btnUpgradeView.setOnClickListener(null);
    btnUpgradeView = null;
    txtUpgradeView.setOnClickListener(null);
    txtUpgradeView = null;
    rlTypesView.setOnClickListener(null);
    rlTypesView = null;
    stvMeView.setOnClickListener(null);
    stvMeView = null;
    stvHomeView.setOnClickListener(null);
    stvHomeView = null;
    btnImageView.setOnClickListener(null);
    btnImageView = null;
    btnVideoView.setOnClickListener(null);
    btnVideoView = null;
    llPaView.setOnClickListener(null);
    llPaView = null;
  }
}

/*
 * Binds GridImageActivity's views and clicks to an inflated layout in the manner of ButterKnife
 * bindings. The constructor finds the grid view and the two buttons by id, stores them in the
 * activity's fields, and sends clicks on those buttons and on the back and home views to
 * onViewClicked through debouncing listeners. Each clickable view is kept so unbind can detach its
 * listener and null every reference it set; unbind runs once, and a second call throws
 * IllegalStateException.
 */
package com.norletor.gridpost.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norletor.gridpost.R;
import com.norletor.gridpost.widget.grid.GridImageView;

public class GridImageActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  public GridImageActivity target;

  public View noWatermarkView;
  public View saveView;
  public View backView;
  public View homeView;

  public GridImageActivity_ViewBinding(final GridImageActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw when an id is missing from source, so a layout without these
    // views fails at bind time.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_no_watermark, "field 'btnNoWatermark' and method 'onViewClicked'");
    target.btnNoWatermark = Utils.castView(view, R.id.btn_no_watermark, "field 'btnNoWatermark'", TextView.class);
    noWatermarkView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so rapid taps do
    // not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onViewClicked'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home, "method 'onViewClicked'");
    homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads target into a local first so the field can be cleared before the views are released.
    GridImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.btnNoWatermark = null;
    target.btnSave = null;

    noWatermarkView.setOnClickListener(null);
    noWatermarkView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    backView.setOnClickListener(null);
    backView = null;
    homeView.setOnClickListener(null);
    homeView = null;
  }
}

/*
 * Binds VideoSaveFragment's five view fields and routes the back, save and share buttons to its
 * onViewClicked, which tells them apart by view id. The constructor fails through ButterKnife's
 * required lookup if any id is missing from the layout. unbind clears the fields and listeners and
 * throws if called a second time.
 */
package com.norletor.gridpost.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norletor.gridpost.R;

public class VideoSaveFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  public VideoSaveFragment target;

  /**
   * The three click views are kept only so unbind can detach their listeners.
   */
  public View backView;

  public View saveButtonView;

  public View shareView;

  public VideoSaveFragment_ViewBinding(final VideoSaveFragment target, View source) {
    this.target = target;

    View view;
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    target.pictureView = Utils.findRequiredViewAsType(source, R.id.pictureView, "field 'pictureView'", ImageView.class);
    target.maskTop = Utils.findRequiredViewAsType(source, R.id.maskTop, "field 'maskTop'", RelativeLayout.class);
    target.maskBottom = Utils.findRequiredViewAsType(source, R.id.maskBottom, "field 'maskBottom'", LinearLayout.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.ad_content, "field 'adContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    // The debouncing listener drops clicks that come too close together, so a double tap on save
    // or share does not run the copy twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'onViewClicked'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is nulled, because the clearing below still
    // needs it.
    VideoSaveFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.videoView = null;
    target.pictureView = null;
    target.maskTop = null;
    target.maskBottom = null;
    target.adContainer = null;

    // Removing each listener drops the reference it holds on the fragment.
    backView.setOnClickListener(null);
    backView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}

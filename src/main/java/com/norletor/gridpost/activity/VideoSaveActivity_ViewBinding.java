/*
 * Connects VideoSaveActivity to its layout: the constructor looks up four views by id into the
 * activity's fields and puts a debouncing click listener on share, back and save, each calling
 * onViewClicked. unbind undoes both. The findRequired calls throw when an id is absent, naming the
 * field or method in the message. The first constructor takes the window's decor view as the root,
 * so the activity's content view must already be set.
 */
package com.norletor.gridpost.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norletor.gridpost.R;

/**
 * Binds VideoSaveActivity's views on layout_video_play and sends back, save and share clicks to
 * onViewClicked, which tells them apart by view id.
 */
public class VideoSaveActivity_ViewBinding implements Unbinder {
  public VideoSaveActivity target;

  public View backView;

  public View saveButtonView;

  public View shareView;

  public VideoSaveActivity_ViewBinding(VideoSaveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoSaveActivity_ViewBinding(final VideoSaveActivity target, View source) {
    this.target = target;

    View view;
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    target.pictureView = Utils.findRequiredViewAsType(source, R.id.pictureView, "field 'pictureView'", ImageView.class);
    target.maskTop = Utils.findRequiredViewAsType(source, R.id.maskTop, "field 'maskTop'", RelativeLayout.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.ad_content, "field 'adContainer'", FrameLayout.class);
    // The three clickable views are kept in fields so unbind can detach their listeners later.
    view = Utils.findRequiredView(source, R.id.share, "method 'onViewClicked'");
    shareView = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a double tap does
    // not run save or share twice.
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
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    VideoSaveActivity target = this.target;
    // A second unbind finds target already null and throws, so unbind is called once per binding.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before anything else makes that check fail on any later call.
    this.target = null;

    target.videoView = null;
    target.pictureView = null;
    target.maskTop = null;
    target.adContainer = null;

    // Listeners are detached before the references are cleared, so the views stop holding the
    // activity.
    shareView.setOnClickListener(null);
    shareView = null;
    backView.setOnClickListener(null);
    backView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}

/*
 * Binds a VideoPartPickFragment's view fields and click handlers from an inflated layout, and
 * clears them again in unbind. The constructor looks up nine views by id with ButterKnife's
 * required lookups and stores them in the target's fields. It then puts debounced click listeners
 * on four views. Back handles its click itself by releasing the video view and popping the parent
 * back stack, while save, re and center all forward to target.onViewClicked. unbind may run only
 * once, since a second call throws.
 */
package com.norletor.gridpost.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norletor.gridpost.CustomImageView;
import com.norletor.gridpost.R;
import com.norletor.gridpost.widget.TextureVideoView;
import com.warkiz.widget.IndicatorSeekBar;

public class VideoPartPickFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind, so a null here means the bindings were already
   * cleared.
   */
  public VideoPartPickFragment target;

  /**
   * This and the next three view fields are kept only so unbind can remove their click listeners.
   */
  public View backView;

  public View saveView;

  public View reView;

  public View centerView;

  public VideoPartPickFragment_ViewBinding(final VideoPartPickFragment target, View source) {
    this.target = target;

    View view;
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", TextureVideoView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", CustomImageView.class);
    target.maskTop = Utils.findRequiredViewAsType(source, R.id.maskTop, "field 'maskTop'", LinearLayout.class);
    target.clImageViewWrapper = Utils.findRequiredViewAsType(source, R.id.cl_imageView_wrapper, "field 'clImageViewWrapper'", ConstraintLayout.class);
    // Bound as a plain View with no type check, unlike the other fields.
    target.mergeView = Utils.findRequiredView(source, R.id.mergeView, "field 'mergeView'");
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", IndicatorSeekBar.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ConstraintLayout.class);
    target.adContent = Utils.findRequiredViewAsType(source, R.id.ad_content, "field 'adContent'", FrameLayout.class);
    target.colorList = Utils.findRequiredViewAsType(source, R.id.colorList, "field 'colorList'", RecyclerView.class);
    // The "method 'onViewClicked'" text only names the binding in the error thrown when the id is
    // absent. This view's listener never calls onViewClicked.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The field is read at click time, so after unbind has nulled it the check skips release
        // and the back stack is still popped.
        TextureVideoView videoView = target.videoView;
        if (videoView != null) {
          videoView.release();
        }
        // Pops the parent fragment manager's back stack, so the fragment itself is not asked to
        // confirm leaving.
        target.getParentFragmentManager().popBackStack();
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "method 'onViewClicked'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.re, "method 'onViewClicked'");
    reView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.center, "method 'onViewClicked'");
    centerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy is taken because the field is nulled right below, before the target's views are
    // cleared.
    VideoPartPickFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.videoView = null;
    target.imageView = null;
    target.clImageViewWrapper = null;
    target.mergeView = null;
    target.seekBar = null;
    target.colorList = null;
    target.maskTop = null;
    target.rootView = null;
    target.adContent = null;

    // The anonymous listeners capture target, so each one is detached to stop the views holding on
    // to the fragment.
    backView.setOnClickListener(null);
    backView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    reView.setOnClickListener(null);
    reView = null;
    centerView.setOnClickListener(null);
    centerView = null;
  }
}

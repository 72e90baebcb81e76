/*
 * Binds a CropActivity to its layout. The constructor finds the crop view, the mask alpha seek
 * bar, the color and mask lists, the color picker group and four buttons in source by id, and
 * stores those the activity holds as fields. All four buttons forward clicks to onViewClicked;
 * btnCropBack and btnCropNext get no field, only a listener. The button views are kept here so
 * unbind, which may run only once, can detach the listeners.
 */
package com.norletor.gridpost.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norletor.gridpost.R;
import com.naver.android.helloyako.imagecrop.view.ImageCropView;
import com.warkiz.widget.IndicatorSeekBar;

public class CropActivity_ViewBinding implements Unbinder {
  /**
   * Cleared at the start of unbind; a null value there means the bindings were already released,
   * and a repeat call throws.
   */
  public CropActivity target;

  public View galleryRadioView;

  public View galleryRandomView;

  public View cropBackView;

  public View cropNextView;

  public CropActivity_ViewBinding(final CropActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing from source or the view has another type, and the
    // quoted text names the binding in that error.
    target.cropImageView = Utils.findRequiredViewAsType(source, R.id.CropImageView, "field 'cropImageView'", ImageCropView.class);
    target.maskAlphaSeekBar = Utils.findRequiredViewAsType(source, R.id.maskAlphaSeekBar, "field 'maskAlphaSeekBar'", IndicatorSeekBar.class);
    target.colorList = Utils.findRequiredViewAsType(source, R.id.colorList, "field 'colorList'", RecyclerView.class);
    target.maskList = Utils.findRequiredViewAsType(source, R.id.maskList, "field 'maskList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnGalleryRadio, "field 'btnGalleryRadio' and method 'onViewClicked'");
    target.btnGalleryRadio = Utils.castView(view, R.id.btnGalleryRadio, "field 'btnGalleryRadio'", ImageView.class);
    galleryRadioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnGalleryRadom, "field 'btnGalleryRandom' and method 'onViewClicked'");
    target.btnGalleryRandom = Utils.castView(view, R.id.btnGalleryRadom, "field 'btnGalleryRandom'", ImageView.class);
    galleryRandomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Fetched as a plain View, since the activity only toggles its visibility.
    target.colorPickViewGroup = Utils.findRequiredView(source, R.id.linearLayout, "field 'colorPickViewGroup'");
    // These two buttons have a method binding only, so the view is kept just for unbind and the
    // description mentions no field.
    view = Utils.findRequiredView(source, R.id.btnCropBack, "method 'onViewClicked'");
    cropBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCropNext, "method 'onViewClicked'");
    cropNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CropActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.cropImageView = null;
    target.maskAlphaSeekBar = null;
    target.colorList = null;
    target.maskList = null;
    target.btnGalleryRadio = null;
    target.btnGalleryRandom = null;
    target.colorPickViewGroup = null;

    // Listeners come off before the references are nulled, so no further click reaches the
    // released activity.
    galleryRadioView.setOnClickListener(null);
    galleryRadioView = null;
    galleryRandomView.setOnClickListener(null);
    galleryRandomView = null;
    cropBackView.setOnClickListener(null);
    cropBackView = null;
    cropNextView.setOnClickListener(null);
    cropNextView = null;
  }
}

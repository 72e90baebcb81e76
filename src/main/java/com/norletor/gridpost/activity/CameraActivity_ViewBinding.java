/*
 * Binds a CameraActivity to its inflated layout. The constructor looks up the camera surface, the
 * header and footer bars and five image buttons inside source by id, and stores them in the
 * activity's fields. Each button also gets a click listener that forwards to the activity's single
 * onViewClicked. The button views are kept here so unbind can detach those listeners later. unbind
 * works once per binding; a second call throws.
 */
package com.norletor.gridpost.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norletor.gridpost.R;
import com.norletor.gridpost.camera.CameraSurface;

public class CameraActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which clears it first; a null value is how unbind
   * detects a repeat call.
   */
  public CameraActivity target;

  /**
   * Button views are held apart from the activity's fields so unbind can still remove their
   * listeners after it has let go of the target.
   */
  public View flashToggleView;

  public View cameraCaptureView;

  public View cameraToggleView;

  public View cameraBackView;

  public View cameraGalleryView;

  public CameraActivity_ViewBinding(final CameraActivity target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView and its variants throw when the id is absent from source, and the
    // AsType and castView forms also throw when the view has another type; the quoted description
    // names the binding in that error.
    target.cameraSurface = Utils.findRequiredViewAsType(source, R.id.cameraSurface, "field 'cameraSurface'", CameraSurface.class);
    view = Utils.findRequiredView(source, R.id.btnFlashToggle, "field 'btnFlashToggle' and method 'onViewClicked'");
    target.btnFlashToggle = Utils.castView(view, R.id.btnFlashToggle, "field 'btnFlashToggle'", ImageButton.class);
    flashToggleView = view;
    // Every button routes to the same target.onViewClicked, so the activity must tell the buttons
    // apart by the view it receives; the debouncing listener suppresses rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCameraCapture, "field 'btnCameraCapture' and method 'onViewClicked'");
    target.btnCameraCapture = Utils.castView(view, R.id.btnCameraCapture, "field 'btnCameraCapture'", ImageButton.class);
    cameraCaptureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCameraToggle, "field 'btnCameraToggle' and method 'onViewClicked'");
    target.btnCameraToggle = Utils.castView(view, R.id.btnCameraToggle, "field 'btnCameraToggle'", ImageButton.class);
    cameraToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.footBar = Utils.findRequiredViewAsType(source, R.id.footBar, "field 'footBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnCameraBack, "field 'btnCameraBack' and method 'onViewClicked'");
    target.btnCameraBack = Utils.castView(view, R.id.btnCameraBack, "field 'btnCameraBack'", ImageButton.class);
    cameraBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCameraGallery, "field 'btnCameraGallery' and method 'onViewClicked'");
    target.btnCameraGallery = Utils.castView(view, R.id.btnCameraGallery, "field 'btnCameraGallery'", ImageButton.class);
    cameraGalleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.headerBar = Utils.findRequiredViewAsType(source, R.id.headerBar, "field 'headerBar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CameraActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.cameraSurface = null;
    target.btnFlashToggle = null;
    target.btnCameraToggle = null;
    target.footBar = null;
    target.headerBar = null;

    // Listeners are detached before the references are dropped, so the buttons stop calling into
    // the released activity.
    flashToggleView.setOnClickListener(null);
    flashToggleView = null;
    cameraCaptureView.setOnClickListener(null);
    cameraCaptureView = null;
    cameraToggleView.setOnClickListener(null);
    cameraToggleView = null;
    cameraBackView.setOnClickListener(null);
    cameraBackView = null;
    cameraGalleryView.setOnClickListener(null);
    cameraGalleryView = null;
  }
}

/*
 * Fills nine view fields of a SubscribeFragment from its layout and clears them in unbind. No
 * click handlers are wired here. Every lookup is required, so a layout missing any of these ids
 * fails at bind time.
 */
package com.norletor.gridpost.google;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norletor.gridpost.R;

public final class SubscribeFragment_ViewBinding implements Unbinder {
  public SubscribeFragment target;

  public SubscribeFragment_ViewBinding(SubscribeFragment target, View source) {
    this.target = target;

    // The type passed with each id is checked by the lookup, so a view of another class also fails
    // here.
    target.rvSubscribe = Utils.findRequiredViewAsType(source, R.id.rv_subscribe, "field 'rvSubscribe'", RecyclerView.class);
    target.ivCrown = Utils.findRequiredViewAsType(source, R.id.iv_crown, "field 'ivCrown'", ImageView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.content1 = Utils.findRequiredViewAsType(source, R.id.content1, "field 'content1'", LinearLayout.class);
    target.content2 = Utils.findRequiredViewAsType(source, R.id.content2, "field 'content2'", LinearLayout.class);
    target.content4 = Utils.findRequiredViewAsType(source, R.id.content4, "field 'content4'", LinearLayout.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", ConstraintLayout.class);
    target.bottomView = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'bottomView'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    // unbind can run only once, since the second call finds target already null and throws.
    SubscribeFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The field is cleared first, and the views are then released through the local copy.
    this.target = null;

    target.rvSubscribe = null;
    target.ivCrown = null;
    target.ivArrow = null;
    target.tvTitle = null;
    target.content1 = null;
    target.content2 = null;
    target.content4 = null;
    target.next = null;
    target.bottomView = null;
  }
}

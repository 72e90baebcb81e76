/*
 * Wires ShareVideoActivity's btnSave, videoImg and videoImg1 fields to the layout and sends clicks
 * from its six buttons to onViewClicked; unbind reverses both. Lookups go through ButterKnife's
 * Utils, which fails with the given description when a required id is absent from source. Each
 * clickable view gets a DebouncingOnClickListener and is held in a field so that unbind can remove
 * that listener.
 */
package com.norletor.gridpost.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norletor.gridpost.R;
import com.norletor.gridpost.view.SelTextView;

public class ShareVideoActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and the first unbind; unbind throws if it is already null.
     */
    public ShareVideoActivity target;

    public View viewBtnSave;

    public View viewBack;

    public View viewHome;

    public View viewShareWeibo;

    public View viewShareWx;

    public View viewShareQq;

    public ShareVideoActivity_ViewBinding(final ShareVideoActivity target, View source) {
        this.target = target;

        View view;
        // btn_save is bound twice from one lookup: it is cast to SelTextView for the field and
        // also given the click listener.
        view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onViewClicked'");
        target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", SelTextView.class);
        viewBtnSave = view;
        // Each listener drops repeat clicks that arrive in quick succession, then passes the view
        // to onViewClicked, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The two preview images only need fields, so each is looked up and cast in one call with
        // no listener.
        target.videoImg = Utils.findRequiredViewAsType(source, R.id.video_img, "field 'videoImg'", ImageView.class);
        target.videoImg1 = Utils.findRequiredViewAsType(source, R.id.video_img1, "field 'videoImg1'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.home, "method 'onViewClicked'");
        viewHome = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_weibo, "method 'onViewClicked'");
        viewShareWeibo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_wx, "method 'onViewClicked'");
        viewShareWx = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_qq, "method 'onViewClicked'");
        viewShareQq = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ShareVideoActivity target = this.target;
        // The guard on target makes unbind a one-time call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's bound fields are nulled so that it no longer holds these views after
        // unbinding.
        target.btnSave = null;
        target.videoImg = null;
        target.videoImg1 = null;

        // Each stored view loses its listener before its reference is dropped.
        viewBtnSave.setOnClickListener(null);
        viewBtnSave = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewHome.setOnClickListener(null);
        viewHome = null;
        viewShareWeibo.setOnClickListener(null);
        viewShareWeibo = null;
        viewShareWx.setOnClickListener(null);
        viewShareWx = null;
        viewShareQq.setOnClickListener(null);
        viewShareQq = null;
    }
}

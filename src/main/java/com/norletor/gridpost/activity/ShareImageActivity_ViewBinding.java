/*
 * Connects ShareImageActivity's views to its fields, routes clicks on six views to its
 * onViewClicked, and undoes both in unbind. The constructor looks each view up by id in source and
 * assigns btnSave, imgList and gridList on the activity. It gives each clickable view a
 * DebouncingOnClickListener that forwards the clicked view. Each clickable view is kept in its own
 * field so that unbind can later detach its listener.
 */
package com.norletor.gridpost.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norletor.gridpost.R;
import com.norletor.gridpost.view.SelTextView;

public class ShareImageActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by the first unbind; a second unbind finds it null and
     * throws.
     */
    public ShareImageActivity target;

    public View viewBtnSave;

    public View viewBack;

    public View viewHome;

    public View viewShareWeibo;

    public View viewShareWx;

    public View viewShareQq;

    public ShareImageActivity_ViewBinding(final ShareImageActivity target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the btnSave field and its click binding; the description string
        // only feeds the error raised when the id is missing from source.
        view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onViewClicked'");
        target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", SelTextView.class);
        viewBtnSave = view;
        // The debouncing listener drops repeat clicks that arrive in quick succession, then passes
        // the view to onViewClicked, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.imgList = Utils.findRequiredViewAsType(source, R.id.imgList, "field 'imgList'", RecyclerView.class);
        target.gridList = Utils.findRequiredViewAsType(source, R.id.gridList, "field 'gridList'", RecyclerView.class);
        // Back, home and the three share views have no field on the activity, only a click
        // binding, so these view fields are their only references here.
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
        ShareImageActivity target = this.target;
        // Reading target into a local first lets the field be cleared before the activity's fields
        // are released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnSave = null;
        target.imgList = null;
        target.gridList = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the activity.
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

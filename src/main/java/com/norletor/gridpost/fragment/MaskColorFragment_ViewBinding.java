/*
 * Connects a MaskColorFragment to its inflated view. The constructor looks up each view by id,
 * stores it in the fragment's field, and routes clicks on the two mode buttons, back and apply to
 * onViewClicked. The four clickable views are also kept here so that unbind can detach their
 * listeners after it has cleared the fragment's fields. unbind may run only once per binding.
 */
package com.norletor.gridpost.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norletor.gridpost.R;
import com.norletor.gridpost.widget.ColorPickerView;
import com.norletor.gridpost.widget.CustomShaderView;

public class MaskColorFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the binding as released.
     */
    public MaskColorFragment target;

    /**
     * Kept separately because unbind nulls the fragment's button fields and still needs these
     * views to remove their listeners.
     */
    public View btnSingleView;
    public View btnGradientView;
    public View backView;
    public View applyView;

    public MaskColorFragment_ViewBinding(MaskColorFragment target, View source) {
        this.target = target;

        // Each required lookup throws if the id is absent from the layout or the view has another
        // class, so a layout change fails here rather than later with a null field.
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RelativeLayout.class);
        target.shaderView = Utils.findRequiredViewAsType(source, R.id.shaderView, "field 'shaderView'", CustomShaderView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_single_color, "field 'btnSingleColor' and method 'onViewClicked'");
        target.btnSingleColor = Utils.castView(view, R.id.btn_single_color, "field 'btnSingleColor'", Button.class);
        btnSingleView = view;
        // ButterKnife's DebouncingOnClickListener ignores repeat clicks that arrive in quick
        // succession, so a double tap normally reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_gradient_color, "field 'btnGradientColor' and method 'onViewClicked'");
        target.btnGradientColor = Utils.castView(view, R.id.btn_gradient_color, "field 'btnGradientColor'", Button.class);
        btnGradientView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.startColorPicker = Utils.findRequiredViewAsType(source, R.id.startColorPicker, "field 'startColorPicker'", ColorPickerView.class);
        target.endColorPicker = Utils.findRequiredViewAsType(source, R.id.endColorPicker, "field 'endColorPicker'", ColorPickerView.class);
        target.shaderList = Utils.findRequiredViewAsType(source, R.id.shaderList, "field 'shaderList'", RecyclerView.class);
        target.tvSecondaryColor = Utils.findRequiredViewAsType(source, R.id.tv_secondary_color, "field 'tvSecondaryColor'", TextView.class);

        // Back and apply have no field in the fragment, so only their views are kept here for
        // unbinding.
        backView = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        applyView = Utils.findRequiredView(source, R.id.apply, "method 'onViewClicked'");
        applyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        MaskColorFragment target = this.target;
        // A second call throws, so the fragment must unbind exactly once per bind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.header = null;
        target.shaderView = null;
        target.btnSingleColor = null;
        target.btnGradientColor = null;
        target.startColorPicker = null;
        target.endColorPicker = null;
        target.shaderList = null;
        target.tvSecondaryColor = null;

        // Listeners are removed through the stored views, because the fragment's fields were
        // already nulled above.
        btnSingleView.setOnClickListener(null);
        btnSingleView = null;
        btnGradientView.setOnClickListener(null);
        btnGradientView = null;
        backView.setOnClickListener(null);
        backView = null;
        applyView.setOnClickListener(null);
        applyView = null;
    }
}

/*
 * Lets the user pick a mask color for a photo, either one flat color or a two-color gradient,
 * along with a horizontal list of shader presets. The views are bound in onCreateView. The two
 * color pickers, the mode buttons and the shader list all write into the shared CustomShaderView.
 * Its draw mode (1003 from the single-color button, 1004 from the gradient button) decides where
 * the start picker's color goes. Apply posts a PhotoEvent with code 1005 carrying the mode and its
 * colors, while back posts PhotoEvent(1004).
 */
package com.norletor.gridpost.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norletor.gridpost.R;
import com.norletor.gridpost.widget.ColorPickerView;
import com.norletor.gridpost.widget.CustomShaderView;

import app.adapter.ShaderAdapter;
import app.adapter.decoration.GridSpacingDecoration;
import app.event.PhotoEvent;
import app.ui.fragments.BaseFragment;
import app.util.helper.AppUtils;

public class MaskColorFragment extends BaseFragment {

    @BindView(R.id.header)
    public RelativeLayout header;
    @BindView(R.id.shaderView)
    public CustomShaderView shaderView;
    @BindView(R.id.btn_single_color)
    public Button btnSingleColor;
    @BindView(R.id.btn_gradient_color)
    public Button btnGradientColor;
    @BindView(R.id.startColorPicker)
    public ColorPickerView startColorPicker;
    @BindView(R.id.endColorPicker)
    public ColorPickerView endColorPicker;
    @BindView(R.id.shaderList)
    public RecyclerView shaderList;
    @BindView(R.id.tv_secondary_color)
    public TextView tvSecondaryColor;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    public Unbinder unbinder;
    /**
     * Its public selectedIndex holds the highlighted row, and the item click listener reads and
     * writes it directly.
     */
    public ShaderAdapter shaderAdapter;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder is set only in onCreateView, so this assumes the view was created; the binding's
        // unbind also throws if called twice.
        unbinder.unbind();
    }

    @Override
    public int getLayoutId() {
        // Returns 0 because the view is inflated by hand in onCreateView instead of from a layout id.
        return 0;
    }

    @Override
    public void initWidgets() {
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and bound at once, so every @BindView field is usable from the next
        // line on.
        View view = inflater.inflate(R.layout.fragment_color_picker, null);
        unbinder = ButterKnife.bind(this, view);
        // Gradient starts as the selected button, so a first tap on it returns early and only the
        // single-color button changes state.
        btnGradientColor.setSelected(true);
        btnSingleColor.setSelected(false);
        // The mode is read at each color change, so switching modes later redirects the start
        // picker without re-registering the listener.
        startColorPicker.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                // 1004: gradient, otherwise single color
                if (shaderView.getDrawColor() == 1004) {
                    shaderView.setColorStart(color);
                } else {
                    shaderView.setColorFilter(color);
                }
            }
        });
        // The end picker only ever sets the gradient end color. It is hidden in single-color mode.
        endColorPicker.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                shaderView.setColorEnd(color);
            }
        });
        shaderAdapter = new ShaderAdapter();
        shaderList.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));
        shaderList.addItemDecoration(new GridSpacingDecoration(AppUtils.dpToPxScaled(5),0));
        shaderList.setAdapter(shaderAdapter);
        shaderAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The old index is kept before it is overwritten so that both the previously
                // highlighted row and the new one are redrawn. For example, with 2 selected, a tap
                // on 5 refreshes rows 2 and 5 and sets shader position 5. Tapping the already
                // selected row returns with no update.
                int selectedRecyclerIndex = shaderAdapter.selectedIndex;
                if (selectedRecyclerIndex == position) {
                    return;
                }
                shaderAdapter.selectedIndex = position;
                shaderAdapter.notifyItemChanged(selectedRecyclerIndex);
                shaderAdapter.notifyItemRangeChanged(position, 1);
                shaderView.setSelectShaderPosition(position);
            }
        });
        return view;
    }

    @Override
    public boolean onBackPressedSupport() {
        // Posts the same event as the back view, then runs the default back handling.
        AppUtils.post(new PhotoEvent(1004));
        return super.onBackPressedSupport();
    }


    @OnClick({R.id.btn_single_color, R.id.btn_gradient_color,R.id.apply,R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_single_color:
                if (btnSingleColor.isSelected()) {
                    return;
                }
                // INVISIBLE rather than GONE keeps the picker's space in the layout, so the other
                // views do not shift when the mode toggles.
                endColorPicker.setVisibility(View.INVISIBLE);
                tvSecondaryColor.setVisibility(View.INVISIBLE);
                btnGradientColor.setSelected(false);
                btnSingleColor.setSelected(true);
                shaderView.setDrawColor(1003);
                break;
            case R.id.btn_gradient_color:
                if (btnGradientColor.isSelected()) {
                    return;
                }
                endColorPicker.setVisibility(View.VISIBLE);
                tvSecondaryColor.setVisibility(View.VISIBLE);
                btnGradientColor.setSelected(true);
                btnSingleColor.setSelected(false);
                shaderView.setDrawColor(1004);
                break;
            case R.id.back:
                // This branch only posts the event; it does not call pop or the back handler.
                AppUtils.post(new PhotoEvent(1004));
                break;
            case R.id.apply:
                // 1003: single color, 1004: gradient
                if (shaderView.getDrawColor() == 1003) {
                    // Single-color mode sends only the color filter. Any other mode sends the
                    // selected shader position and the color array.
                    AppUtils.post(new PhotoEvent(1005,1003,shaderView.getColorFilter()));
                }else {
                    AppUtils.post(new PhotoEvent(1005,1004,shaderView.getSelectShaderPosition(),shaderView.getColors()));
                }
                break;
        }
    }

    @Override
    public boolean needsEventBus() {
        return false;
    }
}

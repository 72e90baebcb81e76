/*
 * Shows a row of color swatches built from the mask_color resource array and tracks one selected
 * position. Each swatch is a drawable resource id. convert draws the selected swatch full size
 * with a thick purple border and the others shrunk to 75%. It also attaches a
 * ColorItemClickListener that calls back into selectPosition and posts the chosen color.
 * includeNone decides whether the array's first entry is dropped and which row gets the gray
 * marker border.
 */
package app.adapter;

import android.content.Context;
import android.content.res.TypedArray;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norletor.gridpost.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class ColorPickerAdapter extends BaseQuickAdapter {
    public Context context;
    /**
     * -1 means nothing is selected. previousPosition keeps the last selection so both the old and
     * new rows can be redrawn.
     */
    public int selectedPosition = -1;
    public int previousPosition = -1;

    public boolean includeNone = false;

    public ColorPickerAdapter(Context context, boolean includeNone) {
        super(R.layout.item_color_select, null);
        this.context = context;
        this.includeNone = includeNone;
        ArrayList<Integer> list = new ArrayList<>();
        TypedArray colorArray = context.getResources().obtainTypedArray(R.array.mask_color);
        // With includeNone the loop starts at array index 1, so an array of 10 entries yields 9
        // swatches and row 0 shows entry 1. Entries that are not resources fall back to
        // colorpicker.
        for (int i = includeNone ? 1 : 0; i < context.getResources().getIntArray(R.array.mask_color).length; i++) {
            list.add(colorArray.getResourceId(i, R.drawable.colorpicker));
        }
        colorArray.recycle();
        setNewInstance(list);
        if (includeNone) {
            selectPosition(0);
        }
    }

    @Override
    public void convert(BaseViewHolder holder, Object o) {
        Integer bgRes = (Integer) o;
        RoundedImageView view = holder.getView(R.id.item_color);
        holder.setBackgroundResource(R.id.item_color, bgRes);
        if (selectedPosition == holder.getLayoutPosition()) {
            view.setBorderColor(context.getResources().getColor(R.color.purple_500));
            view.setBorderWidth(10.0f);
            view.setScaleX(1);
            view.setScaleY(1);
        } else {
            // A row that is not selected can still get a thin gray border: row 0 when includeNone
            // is on, row 1 when it is off.
            if (includeNone) {
                if (holder.getLayoutPosition() == 0) {
                    view.setBorderColor(context.getResources().getColor(R.color.gray_500));
                    view.setBorderWidth(5.0f);
                } else {
                    view.setBorderWidth(0.0f);
                }
            } else {
                if (holder.getLayoutPosition() == 1) {
                    view.setBorderColor(context.getResources().getColor(R.color.gray_500));
                    view.setBorderWidth(5.0f);
                } else {
                    view.setBorderWidth(0.0f);
                }
            }
            view.setScaleX(0.75f);
            view.setScaleY(0.75f);
        }
        holder.getView(R.id.item_color).setOnClickListener(new ColorItemClickListener(this, holder, bgRes));
    }

    public void selectPosition(int position) {
        // Selecting the current position again returns early, so no rows are redrawn.
        if (position == selectedPosition) return;
        previousPosition = selectedPosition;
        selectedPosition = position;
        // refresh both the old and the new selection
        notifyItemChanged(previousPosition);
        notifyItemChanged(selectedPosition);
    }
}

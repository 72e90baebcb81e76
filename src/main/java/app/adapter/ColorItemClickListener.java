/*
 * Click handler for one color swatch in ColorPickerAdapter. It moves the adapter's selection to
 * the tapped row and posts an event carrying the swatch color. When includeNone is off, tapping
 * the first row posts a clear event instead.
 */
package app.adapter;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.event.ExtraEvent;
import app.event.PhotoEvent;
import app.util.helper.AppUtils;

public class ColorItemClickListener implements View.OnClickListener {
    public final ColorPickerAdapter owner;
    public final BaseViewHolder holder;
    public final Integer colorRes;

    public ColorItemClickListener(ColorPickerAdapter owner, BaseViewHolder holder, Integer colorRes) {
        this.owner = owner;
        this.holder = holder;
        this.colorRes = colorRes;
    }

    @Override
    public void onClick(View v) {
        // With includeNone every row, including position 0, is a real color, and each tap posts
        // ExtraEvent 1006.
        if (owner.includeNone) {
            // The layout position is read at click time, not bind time, so it stays correct after
            // rows shift.
            owner.selectPosition(holder.getLayoutPosition());
            AppUtils.post(new ExtraEvent(1006, owner.context.getResources().getColor(colorRes)));
        } else {
            // the first item clears the color
            if (holder.getLayoutPosition() == 0) {
                owner.selectPosition(-1);
                AppUtils.post(new PhotoEvent(1003));
            } else {
                owner.selectPosition(holder.getLayoutPosition());
                AppUtils.post(new PhotoEvent(1002, owner.context.getResources().getColor(colorRes)));
            }
        }
    }
}

package app.purchase;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norletor.gridpost.R;

import java.util.List;

import app.purchase.bean.SubscriptionBean;

/**
 * The subscription plans as rows with a check box, one of them selected. Tapping a row checks its
 * box (ItemClickListener); checking a box selects the row and passes it on to the adapter's item
 * click listener (CheckChangeListener). Both do nothing until an item click listener is set.
 */
public class SubscriptionAdapter extends BaseQuickAdapter<SubscriptionBean, BaseViewHolder> {
    public final Context context;
    // the list this adapter fills; the listeners post to it while it is computing a layout
    public final RecyclerView recyclerView;
    // true: the second line of a row is the plan's free-trial text, false: its price tag
    public final boolean showFreeTrial;
    /**
     * -1: no row selected yet.
     */
    public int selectedPosition = -1;

    public SubscriptionAdapter(Context context, List<SubscriptionBean> data, RecyclerView recyclerView, Boolean showFreeTrial) {
        super(R.layout.item_subscription, data);
        this.context = context;
        this.recyclerView = recyclerView;
        // A null Boolean counts as false.
        this.showFreeTrial = showFreeTrial != null && showFreeTrial;
    }

    /** Selects the row at position and redraws it and the row selected before. */
    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        // The old row is redrawn only when it differs from the new one; the new row is always
        // redrawn.
        if (old >= 0 && old != position) {
            notifyItemChanged(old);
        }
        notifyItemChanged(position);
    }

    @Override
    protected void convert(BaseViewHolder holder, SubscriptionBean item) {
        // The position is captured at bind time; the listeners below use it until the row is bound
        // again.
        int position = holder.getLayoutPosition();
        boolean selected = position == selectedPosition;
        CheckBox checkBox = holder.getView(R.id.cb_subscription);
        TextView titleView = holder.getView(R.id.tv_sub_title);
        holder.setText(R.id.tv_sub_title, item.title);
        // freeTrialText here; SubscriptionPlanAdapter shows freeTrialLabel instead.
        holder.setText(R.id.tv_sub_price, showFreeTrial ? item.freeTrialText : item.priceTag);
        // The old listener is taken off first, so restoring the box's state does not count as a choice.
        checkBox.setOnCheckedChangeListener(null);
        // With the listener removed, this setChecked cannot start a selection.
        checkBox.setChecked(selected);
        holder.itemView.setSelected(selected);
        titleView.setSelected(selected);
        // Fresh listeners on every bind, so a recycled view never acts for the row it showed
        // before.
        checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, position, holder.itemView, titleView));
        holder.itemView.setOnClickListener(new ItemClickListener(this, position, checkBox));
    }
}

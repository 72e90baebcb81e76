package app.core.main.purchase;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norletor.gridpost.R;

import app.purchase.bean.SubscriptionBean;

import java.util.List;

/**
 * Horizontal plan cards of the Google subscription screen. The card at selectedPosition is drawn
 * selected; UpgradeVipFragment moves the selection on a tap and buys the selected plan.
 */
public class SubscriptionPlanAdapter extends BaseQuickAdapter<SubscriptionBean, BaseViewHolder> {
    // The third plan (half-year) is preselected when there are that many.
    public int selectedPosition;

    public SubscriptionPlanAdapter(List<SubscriptionBean> data) {
        super(R.layout.item_vip_plan, data);
        // No list or an empty one gives 0, one plan 0, two plans 1, three or more 2.
        selectedPosition = data == null ? 0 : Math.max(0, Math.min(2, data.size() - 1));
    }

    @Override
    protected void convert(BaseViewHolder holder, SubscriptionBean item) {
        holder.setText(R.id.tv_plan_title, item.title);
        holder.setText(R.id.tv_plan_subtitle, item.secondaryTitle);
        holder.setText(R.id.tv_plan_price, item.price);
        holder.setText(R.id.tv_plan_tag, item.priceTag);
        holder.setText(R.id.tv_plan_trial, item.freeTrialLabel);
        // A changed selectedPosition shows only when the cards are bound again.
        holder.itemView.setSelected(holder.getLayoutPosition() == selectedPosition);
    }
}

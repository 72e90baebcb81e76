/*
 * Turns a click on a subscription row into checking that row's CheckBox, so the selection itself
 * runs through the box's checked-change handling. The click is ignored when no item click listener
 * is set or when the row is already selected.
 */
package app.purchase;

import android.view.View;
import android.widget.CheckBox;

public class ItemClickListener implements View.OnClickListener {

    public final SubscriptionAdapter adapter;

    public final int position;

    public final CheckBox checkBox;

    public ItemClickListener(SubscriptionAdapter adapter, int position, CheckBox checkBox) {
        this.adapter = adapter;
        this.position = position;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        if (adapter.getOnItemClickListener() != null && position != adapter.selectedPosition) {

            // While the RecyclerView computes layout, the change is posted to run afterwards
            // instead of altering state mid-layout.
            if (adapter.recyclerView.isComputingLayout()) {
                adapter.recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        checkBox.setChecked(true);
                    }
                });
            } else {
                checkBox.setChecked(true);
            }
        }
    }
}

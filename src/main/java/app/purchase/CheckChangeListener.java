package app.purchase;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
 * Listener class for handling check changes on subscription options.
 *
 * When the option at another position becomes checked, it marks the item
 * views as selected, updates the adapter and forwards the selection to the
 * adapter's item click listener.
 */
public class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    // Reference to the SubscriptionAdapter
    public final SubscriptionAdapter adapter;

    // Position of the subscription item in the adapter
    public final int position;

    // The root view of the subscription item
    public final View itemView;

    // Reference to the title TextView within the item
    public final TextView titleView;

    public CheckChangeListener(SubscriptionAdapter adapter, int position, View itemView, TextView titleView) {
        this.adapter = adapter;
        this.position = position;
        this.itemView = itemView;
        this.titleView = titleView;
    }

    /**
     * Acts only when an option other than the current selection becomes checked. Unchecking and
     * re-checking the selected option are ignored, and nothing happens while the adapter has no
     * item click listener.
     */
    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
        // Check if click listener is set and position changed
        if (adapter.getOnItemClickListener() != null&&position!=adapter.selectedPosition) {
            if(isChecked) {
                // RecyclerView rejects adapter updates made while it computes layout, so the same
                // steps are posted to run after the pass. The posted block matches the else
                // branch.
                if (adapter.recyclerView.isComputingLayout()) {
                    // Apply the state changes later through the RecyclerView's queue
                    adapter.recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            itemView.setSelected(true);
                            titleView.setSelected(true);
                            // Update the selected position in the adapter
                            adapter.setSelectedPosition(position);
                            // Fetched again when the block runs, because the listener may have
                            // been cleared after the check at the top.
                            OnItemClickListener listener = adapter.getOnItemClickListener();
                            if (listener != null) {
                                listener.onItemClick(adapter, itemView, position);
                            }
                        }
                    });
                } else {
                    itemView.setSelected(true);
                    titleView.setSelected(true);
                    // Update the selected position in the adapter
                    adapter.setSelectedPosition(position);
                    OnItemClickListener listener = adapter.getOnItemClickListener();
                    if (listener != null) {
                        listener.onItemClick(adapter, itemView, position);
                    }
                }
            }
        }
    }
}

/*
 * Adapter for the purchase record list in BuyRecordListActivity; it keeps the library's list
 * handling and only supplies view holders, which the activity builds.
 */
package app.mine.account;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norletor.gridpost.mine.BuyRecordListActivity;
import com.norletor.gridpost.moudle.PayLogModel;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class BuyRecordAdapter extends RecyclerArrayAdapter<PayLogModel.DataBean> {

    public final BuyRecordListActivity activity;

    public BuyRecordAdapter(BuyRecordListActivity activity,Context context) {
        super(context);
        this.activity=activity;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The library's own attach work (its data observer, the footer's grid span).
        super.onAttachedToRecyclerView(recyclerView);
    }


    @Override
    public BaseViewHolder<PayLogModel.DataBean> OnCreateViewHolder(ViewGroup parent, int viewType) {
        // PayLogViewHolder is an inner class of the activity, so creating one needs an enclosing
        // activity instance; this is why the adapter holds the activity reference.
        return this.activity.new PayLogViewHolder(parent);
    }


}

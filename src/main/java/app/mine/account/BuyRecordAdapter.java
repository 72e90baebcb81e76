package app.mine.account;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norletor.gridpost.mine.BuyRecordListActivity;
import com.norletor.gridpost.moudle.PayLogModel;

import app.adapter.BaseListAdapter;
import app.adapter.BaseViewHolder;
import app.adapter.RecyclerDataObserver;

/**
 * Purchase-record list adapter; row holders are inner classes of the activity, so they need the
 * activity instance.
 */
public class BuyRecordAdapter extends BaseListAdapter<PayLogModel.DataBean> {

    public final BuyRecordListActivity activity;

    public BuyRecordAdapter(BuyRecordListActivity activity,Context context) {
        super(context);
        this.activity=activity;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView=recyclerView;
        // Every attach registers a new observer on the data observable, so attaching again adds
        // another one.
        RecyclerDataObserver observer=new RecyclerDataObserver(recyclerView);
        dataObservable.registerObserver(observer);
        // Only grid layouts get the span rule; other layout managers are left unchanged.
        if(recyclerView.getLayoutManager()instanceof GridLayoutManager){
            ((GridLayoutManager)recyclerView.getLayoutManager()).mSpanSizeLookup=new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // the item at getCount() takes all three columns
                    return position==getCount()?3:1;
                }
            };
        }
    }


    @Override
    public BaseViewHolder<PayLogModel.DataBean> onCreateItemHolder(ViewGroup parent, int viewType) {
        return this.activity.new RecordViewHolder(parent);
    }


}

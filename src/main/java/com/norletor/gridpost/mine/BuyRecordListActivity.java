/*
 * Lists the user's purchase records. onCreate and onRefresh each request getPayRecords with the
 * stored token and hand the reply to BuyRecordCallback, which gets this activity. Records are
 * shown through BuyRecordAdapter in an EasyRecyclerView. PayLogViewHolder binds one record's
 * fields to the pay_log_item views.
 */
package com.norletor.gridpost.mine;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.norletor.gridpost.R;
import com.norletor.gridpost.moudle.PayLogModel;

import app.mine.account.BuyRecordAdapter;
import app.mine.account.BuyRecordCallback;
import app.net.ApiClient;
import app.ui.MediaPickerActivity;
import app.util.helper.AppUtils;

public class BuyRecordListActivity extends MediaPickerActivity implements SwipeRefreshLayout.OnRefreshListener {
    public TextView emptyView;
    public RecyclerArrayAdapter<PayLogModel.DataBean> adapter;
    public EasyRecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_log_list_layout);
        String token = AppUtils.getToken();
        // The request starts before the views and adapter exist. The callback therefore depends on
        // onCreate finishing before the reply is delivered, which holds when delivery is posted to
        // the main thread.
        AppUtils.schedule(ApiClient.getApiService().getPayRecords(token), new BuyRecordCallback(this));
        recyclerView = findViewById(R.id.rv_main);
        emptyView = findViewById(R.id.tv_no_record);
        // adapter is always null on first creation, so this builds the adapter once per activity
        // instance.
        if (adapter == null) {
            adapter = new BuyRecordAdapter(this, this);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // setAdapterWithProgress shows the progress view until data arrives. The later setAdapter
        // call sets the same adapter again.
        recyclerView.setAdapterWithProgress(adapter);
        // Swipe-to-refresh calls onRefresh on this activity.
        recyclerView.setRefreshListener(this);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Declared as an inner class, not a static one, so setData can call the activity's getString.
     */
    public class PayLogViewHolder extends BaseViewHolder<PayLogModel.DataBean> {
        public TextView titleView;
        public TextView statusView;
        public TextView validityView;
        public TextView noView;
        public TextView orderTimeView;
        public TextView payTimeView;
        public TextView equityTimeView;
        public TextView typeView;

        public PayLogViewHolder(ViewGroup parent) {
            super(parent, R.layout.pay_log_item);
            titleView = $(R.id.tv_title);
            statusView = $(R.id.tv_status);
            validityView = $(R.id.tv_validity);
            noView = $(R.id.tv_no);
            orderTimeView = $(R.id.tv_order_time);
            payTimeView = $(R.id.tv_pay_time);
            equityTimeView = $(R.id.tv_equity_time);
            typeView = $(R.id.tv_type);
        }

        // Binds one purchase record to the item views
        @Override
        public void setData(final PayLogModel.DataBean payLog) {
            titleView.setText(payLog.title);
            // The status is always the fixed paid string, whatever the record holds.
            statusView.setText(getString(R.string.mine_payed));
            validityView.setText(payLog.validity);
            noView.setText(payLog.orderNo);
            orderTimeView.setText(payLog.orderTime);
            payTimeView.setText(payLog.payTime);
            equityTimeView.setText(payLog.equityTime);
            typeView.setText(payLog.type);
        }
    }

    // Pull-to-refresh reloads the purchase records
    @Override
    public void onRefresh() {
        // Uses the same request and callback as onCreate, fetching the token again in case it has
        // changed.
        String token = AppUtils.getToken();
        AppUtils.schedule(ApiClient.getApiService().getPayRecords(token), new BuyRecordCallback(this));
    }
}

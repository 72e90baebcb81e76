/*
 * Fills the purchase record list from a pay-log reply: errors become a toast, while success
 * replaces the adapter's rows and shows or hides the activity's empty view.
 */
package app.mine.account;

import android.view.View;
import android.widget.Toast;

import com.norletor.gridpost.mine.BuyRecordListActivity;
import com.norletor.gridpost.moudle.BaseModel;
import com.norletor.gridpost.moudle.PayLogModel;

import app.net.ApiObserver;
import app.util.helper.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class BuyRecordCallback extends ApiObserver {

    public final BuyRecordListActivity activity;

    public BuyRecordCallback(BuyRecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showMessage(String message, int errCode) {
        AppUtils.showToast(context,message,Toast.LENGTH_SHORT);
    }

    @Override
    public void onSuccess(BaseModel model) {
        PayLogModel payLogModel=(PayLogModel)model;
        // Clearing first makes each reply replace the list instead of adding to rows from an
        // earlier load.
        activity.adapter.clear();
        List<PayLogModel.DataBean> data=payLogModel.data;
        // Null or empty data shows the empty view; the adapter is still handed a list, an empty
        // one, so both branches end with addAll.
        if(data!=null &&data.size()>0){
            activity.emptyView.setVisibility(View.GONE);
            activity.adapter.addAll(payLogModel.data);
        }else {
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.adapter.addAll(new ArrayList<>());
        }
    }
}

/*
 * Applies a member status response to the MinePage. It always saves the status; when data is
 * present it shows the code image, sets the VIP views for one of three cases and posts a
 * VideoEvent with code 1009. A response with null data changes no views and posts nothing.
 */
package app.ui.fragments;

import android.view.View;

import com.norletor.gridpost.R;
import com.norletor.gridpost.fragment.MinePage;
import com.norletor.gridpost.moudle.BaseModel;
import com.norletor.gridpost.moudle.StatusModel;

import app.event.VideoEvent;
import app.net.ApiObserver;
import app.util.helper.AppUtils;

public class MinePageCallback extends ApiObserver {

    public final MinePage page;

    public MinePageCallback(MinePage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(BaseModel t) {
        StatusModel data = (StatusModel) t;
        AppUtils.saveStatus(data);
        if (data.data != null) {
            page.ivCode.setVisibility(View.VISIBLE);
            // active takes priority over enabled: an active member gets the permanent VIP texts
            // and VInit true whatever enabled holds, and the open button is hidden.
            if (data.data.active) {
                AppUtils.setVInit(true);
                page.tvOpen.setVisibility(View.GONE);
                page.tvVipName.setText(R.string.mine_permanent_vip);
                page.tvVipDetail.setText(R.string.mine_vip_detail);
                page.ivVipUser.setVisibility(View.VISIBLE);
            } else {
                AppUtils.setVInit(data.data.enabled);
                if (data.data.enabled) {
                    page.tvOpen.setVisibility(View.VISIBLE);
                    page.tvOpen.setText(R.string.mine_renew_vip);
                    page.tvVipName.setText(R.string.mine_super_vip);
                    // Appends the localized expire text directly after data.data.text, with no
                    // separator added here.
                    page.tvVipDetail.setText(data.data.text + page.requireContext().getString(R.string.mine_expire));
                    page.ivVipUser.setVisibility(View.VISIBLE);
                } else {
                    page.tvOpen.setVisibility(View.VISIBLE);
                    page.tvOpen.setText(R.string.mine_open_vip);
                    page.tvVipName.setText(R.string.mine_vip_cut);
                    page.tvVipDetail.setText(R.string.mine_vip_detail);
                    page.ivVipUser.setVisibility(View.GONE);
                }
            }
            AppUtils.post(new VideoEvent(1009));
        }
    }
}

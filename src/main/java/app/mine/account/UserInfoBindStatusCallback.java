package app.mine.account;

import com.norletor.gridpost.mine.UserInfoActivity;
import com.norletor.gridpost.moudle.BaseModel;
import com.norletor.gridpost.moudle.BindStatusModel;

import app.net.ApiObserver;
import app.util.helper.AppUtils;

public class UserInfoBindStatusCallback extends ApiObserver {

    public final UserInfoActivity activity;

    public UserInfoBindStatusCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showMessage(String message, int errCode) {
        AppUtils.showToast(context,message,0);
    }

    /**
     * Only casts the response; no bind status is shown or stored here.
     */
    @Override
    public void onSuccess(BaseModel model) {
        BindStatusModel bindStatusModel=(BindStatusModel)model;
    }
}

/*
 * Shows the account page. It has a header that switches between a logged-in look (avatar, name,
 * member id) and a logged-out one, a purchase button whose text follows a stored VIP flag, and a
 * vertical list of account functions built from two parallel resource arrays. Login state is
 * judged by whether AppUtils.getToken() is empty. When it is not empty, the header is filled from
 * stored values and the API is asked for the VIP status and the user profile. Header views and
 * list items start other activities with request codes 107 and 109, and onActivityResult refreshes
 * the header when they return.
 */
package com.norletor.gridpost.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.norletor.gridpost.BaseApplication;
import com.norletor.gridpost.R;
import com.norletor.gridpost.bean.AccountFunBean;
import com.norletor.gridpost.mine.AboutActivity;
import com.norletor.gridpost.mine.BuyRecordListActivity;
import com.norletor.gridpost.mine.ContactCustomerServiceActivity;
import com.norletor.gridpost.mine.FeedbackActivity;
import com.norletor.gridpost.mine.LoginActivity;
import com.norletor.gridpost.mine.OpenVipActivity;
import com.norletor.gridpost.mine.TermsAgreementActivity;
import com.norletor.gridpost.mine.UserInfoActivity;
import com.norletor.gridpost.moudle.BaseModel;
import com.norletor.gridpost.moudle.UserInfoModel;
import com.tencent.mmkv.MMKV;

import app.util.helper.AppUtils;

import app.adapter.AccountFunAdapter;
import app.event.VideoEvent;
import app.net.ApiClient;
import app.net.ApiObserver;
import app.ui.fragments.BaseFragment;
import app.ui.fragments.MinePageCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MinePage extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.iv_code)
    public ImageView ivCode;
    @BindView(R.id.iv_head)
    public ImageView ivHead;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.rv_mine)
    public RecyclerView rvMine;
    @BindView(R.id.tv_name_detail)
    public TextView tvNameDetail;
    @BindView(R.id.tv_vip_name)
    public TextView tvVipName;
    @BindView(R.id.tv_vip_detail)
    public TextView tvVipDetail;
    @BindView(R.id.tv_open)
    public TextView tvOpen;
    @BindView(R.id.ll_to_login)
    public LinearLayout llToLogin;
    @BindView(R.id.iv_vip_user)
    public ImageView ivVipUser;
    @BindView(R.id.tv_login_now)
    public TextView tvLoginNow;
    @BindView(R.id.user_avatar)
    public View userAvatar;

    /**
     * The arguments are an empty Bundle; the page reads nothing from them.
     */
    public static MinePage newInstance() {
        Bundle args = new Bundle();
        MinePage fragment = new MinePage();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both typed arrays are recycled inside initData, so these fields must not be read after it.
     */
    public TypedArray iconArray;
    public List<AccountFunBean> accountFunBeans;
    /**
     * Parallel lists built in initData: entry i of iconIds pairs with entry i of titleIds.
     */
    public List<Integer> iconIds;
    public List<Integer> titleIds;
    public TypedArray titleArray;

    @Override
    public int getLayoutId() {
        return R.layout.mine_page;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so the purchase label picks up a VIP flag that was set while
        // another activity was on top.
        updateVipState();
    }


    @Override
    public boolean onBackPressedSupport() {
        // Posts VideoEvent(1008) on the default EventBus, pops this fragment and returns true, so
        // the back press is consumed here.
        EventBus.getDefault().post(new VideoEvent(1008));
        pop();
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateVipState();
        // With a token, the header is filled from stored values and the VIP status request is
        // handled by MinePageCallback. Without one, the code icon is hidden and the logged-out
        // look set in initWidgets stays.
        if (!TextUtils.isEmpty(AppUtils.getToken())){
            showLoggedInInfo();
            String token = AppUtils.getToken();
            MinePageCallback callBack = new MinePageCallback(this);
            AppUtils.schedule(ApiClient.getApiService().getVipStatus(token),
                    callBack);
        }else {
            ivCode.setVisibility(View.GONE);
        }

    }

    @Override
    public void initWidgets() {
        // Starts in the logged-out look; onActivityCreated and the visibility callback switch it when a token
        // exists.
        showLoggedOutInfo();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each branch touches bound views, so this relies on the view being bound when the hint
        // arrives. Becoming hidden resets the header to the logged-out look even when logged in,
        // and it is refilled the next time the page becomes visible.
        if (isVisibleToUser) {
           updateVipState();
           if (isLoggedIn()) {
               showLoggedInInfo();
               MinePageCallback callBack = new MinePageCallback(this);
               AppUtils.schedule(ApiClient.getApiService().getVipStatus(AppUtils.getToken()), callBack);
           }
        } else {
            showLoggedOutInfo();
        }
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {
        ivCode.setOnClickListener(this);
        llToLogin.setOnClickListener(this);
        tvOpen.setOnClickListener(this);
        tvLoginNow.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Sets the same four listeners as initListeners. Setting a listener again replaces it, so
        // either order gives the same result.
        ivCode.setOnClickListener(this);
        llToLogin.setOnClickListener(this);
        tvOpen.setOnClickListener(this);
        tvLoginNow.setOnClickListener(this);

        //给RecycleView设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);
        rvMine.setLayoutManager(layoutManager);
        //将图标和文字组成bean
        iconArray = requireContext().getResources().obtainTypedArray(R.array.user_center_function_img);
        //准备图标的id
        iconIds = new ArrayList<>();
        // Index 0 of each array is skipped, so arrays of 9 entries give 8 icons and 8 titles.
        for (int i = 0; i < iconArray.length(); i++) {
            // 跳过第一项
            if (i != 0) {
                iconIds.add(iconArray.getResourceId(i, 0));
            }
        }
        iconArray.recycle();

        //准备文字
        titleArray = requireContext().getResources().obtainTypedArray(R.array.user_center_function_title);
        //准备文字的ID
        titleIds = new ArrayList<>();
        for (int i = 0; i < titleArray.length(); i++) {
            // 跳过第一项
            if (i != 0) {
                titleIds.add(titleArray.getResourceId(i, 0));
            }
        }
        titleArray.recycle();
       //初始化数据
        accountFunBeans = new ArrayList<>();
        // Pairs entries by position and loops over the titles. The icon array must therefore hold
        // at least as many entries past index 0 as the title array, or iconIds.get throws.
        for (int i = 0; i < titleIds.size(); i++) {
            //将图标按顺序和文字对应添加到AccountFunBean中
            int img = iconIds.get(i);
            int title = titleIds.get(i);
            AccountFunBean bean = new AccountFunBean(img, title);
            accountFunBeans.add(bean);
        }

        AccountFunAdapter accountFunAdapter = new AccountFunAdapter(accountFunBeans);
        rvMine.setAdapter(accountFunAdapter);
         accountFunAdapter.setOnItemClickListener((adapter, view, position) -> {
          // Routes by the title's string id rather than by position, so reordering the resource
          // arrays keeps each item's action.
          int id  =    accountFunAdapter.getData().get(position).getTitleid();
            if (id==(R.string.mine_sticker_library_2)){  //贴纸库
            }else if(id==(R.string.mine_draft)){  //草稿箱
            }else if(id==(R.string.mine_set)){  //用户设置
                // User settings and purchase records need a token. Without one, the login screen
                // opens under request 107 instead.
                if (!isLoggedIn()) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 107);
                } else {
                    startActivityForResult(new Intent(getActivity(), UserInfoActivity.class), 107);
                }
            }else if(id==(R.string.mine_buy_log)){  //购买记录
                if (!isLoggedIn()) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 107);
                } else {
                    startActivityWithOptions(new Intent(getActivity(), BuyRecordListActivity.class));
                }
            }else if(id==(R.string.mine_terms_agreement)){  //服务条款和隐私
                startActivityWithOptions(new Intent(_mActivity, TermsAgreementActivity.class));
            }else if(id==(R.string.mine_contact_customer_service)){  //联系客服
                startActivityWithOptions(new Intent(getActivity(), ContactCustomerServiceActivity.class));
            }else if(id==(R.string.mine_grade)){       //给个好评
                PackageManager packageManager = requireContext().getPackageManager();
                // Checks whether any installed activity can handle a market details link. If none
                // can, a toast is shown instead of opening the store page for this app's package.
                Uri uri = Uri.parse("market://details?id=android.browser");
                Intent intent = new Intent();
                intent.setData(uri);
                List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (resolveInfos.size() != 0) {
                    // getPackageName is called on getActivity() before the null check below, so that check
                    // does not guard it.
                    String packageName = getActivity().getPackageName();
                    if (getActivity() != null) {
                        uri = Uri.parse("market://details?id=" + packageName);
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivityWithOptions(intent);
                    }
                } else {
                    AppUtils.showToastRes(requireContext(), R.string.mine_no_market, 500);
                }
            }else if(id==(R.string.mine_about_us)){  //关于us
                startActivityWithOptions(new Intent(getActivity(), AboutActivity.class));
            }else if(id==(R.string.mine_feed_back)){  //意见反馈
                startActivityWithOptions(new Intent(getActivity(), FeedbackActivity.class));
            }
        });
        // Ends with the purchase button shown and the login row hidden, whatever the login state.
        tvOpen.setVisibility(View.VISIBLE);
        llToLogin.setVisibility(View.GONE);
    }


    /**
     * Resets every header view that the logged-in look changes, including the default head
     * drawable, so switching back leaves no stale avatar or name.
     */
    public final void showLoggedOutInfo() {
        ivCode.setVisibility(View.GONE);
        userAvatar.setVisibility(View.GONE);
        tvLoginNow.setVisibility(View.VISIBLE);
        ivHead.setImageResource(R.drawable.ic_head);
        tvName.setText(R.string.mine_unlogin);
        tvNameDetail.setText(R.string.mine_tologin);
        tvVipName.setText(R.string.mine_vip_cut);
        tvVipDetail.setText(R.string.mine_vip_detail);
    }
    /**
     * Fills the header from the stored avatar, name and member id, using an empty string when no
     * id is stored, then requests the user profile. If the request reports a message, it is shown
     * and the whole user store is cleared.
     */
    public final void showLoggedInInfo() {
        AppUtils.loadImage(requireContext(), AppUtils.getAvatar(), ivHead);
        tvName.setText(AppUtils.getMemberName());
        tvNameDetail.setText("ID："+AppUtils.getUserStore().decodeString("member_id", ""));
        userAvatar.setVisibility(View.VISIBLE);
        tvLoginNow.setVisibility(View.GONE);

        String token = AppUtils.getToken();
        ApiObserver observer = new ApiObserver() {
            @Override
            public void showMessage(String message, int reason) {
                AppUtils.showToast(context, message, Toast.LENGTH_SHORT);
                AppUtils.getUserStore().clearAll();
            }
            @Override
            public void onSuccess(BaseModel model) {
                UserInfoModel userInfoModel = (UserInfoModel) model;
            }
        };
        AppUtils.schedule(ApiClient.getApiService().getUserProfile(token),
                observer);

    }
    /**
     * TextUtils.isEmpty treats null as empty, so a missing token and an empty token both count as
     * logged out.
     */
    public Boolean isLoggedIn() {
        return !TextUtils.isEmpty(AppUtils.getToken());
    }

    public final void updateVipState() {
       // Reads a boolean from a separate MMKV instance, and decodeBool gives false when the key is
       // absent. Only true changes the text; false leaves whatever label is already showing.
       boolean vipUserStatus = MMKV.mmkvWithID("VV").decodeBool("v");
       if (vipUserStatus){
           tvOpen.setText(R.string.label_purchased);
       }
    }

    @Override
    public void onClick(View v) {
        // ivCode and llToLogin share one branch: login when there is no token, otherwise user
        // info, both under request 107.
        switch (v.getId()){
            case R.id.iv_code:
            case R.id.ll_to_login:
                if (!isLoggedIn()) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 107);
                }else {
                    startActivityForResult(new Intent(getActivity(),UserInfoActivity.class), 107);
                }
                break;
            case R.id.tv_open:
                // On the Google channel the VIP screen opens even without login. Other channels
                // require login first.
                if (BaseApplication.isGoogleChannel()) {
                    startActivityForResult(new Intent(getActivity(), OpenVipActivity.class), 109);
                } else {
                    if (!isLoggedIn()) {
                        startActivityForResult(new Intent(getActivity(), LoginActivity.class), 107);
                    } else {
                        startActivityForResult(new Intent(getActivity(), OpenVipActivity.class), 109);
                    }
                }
                break;
            case R.id.tv_login_now:
                if (!isLoggedIn()) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 107);
                }
                break;
            default:
                // Any other view using this listener throws. Only the four views set in
                // initListeners and initData reach this method.
                throw new IllegalStateException("Unexpected value: " + v.getId());
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Each result-starting call from this page passes through here and gets a scene transition
        // animation built from the host activity.
        startActivityForResult(intent, requestCode, ActivityOptionsCompat.makeSceneTransitionAnimation(_mActivity).toBundle());
    }

    public void startActivityWithOptions(Intent intent) {
        // Gives activities started without a result the same transition options.
        startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(_mActivity).toBundle());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Tests the result code, not the request code, so any screen returning 109 makes the page
        // reload the header and VIP status. Otherwise only request 107 is handled.
        if (resultCode == 109) {
            showLoggedInInfo();
            String token = AppUtils.getToken();
            MinePageCallback callBack = new MinePageCallback(this);
            AppUtils.schedule(ApiClient.getApiService().getVipStatus(token),
                    callBack);
        } else if (requestCode == 107) {
            // User info sets no result: a nickname change or a logout there shows on return.
            if (isLoggedIn()) {
                showLoggedInInfo();
            } else {
                showLoggedOutInfo();
            }
        }
        // super runs for every result, whichever branch above was taken.
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public boolean needsEventBus() {
        return false;
    }
}

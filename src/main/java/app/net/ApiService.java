package app.net;

import com.norletor.gridpost.moudle.BaseModel;
import com.norletor.gridpost.moudle.BindPhoneModel;
import com.norletor.gridpost.moudle.BindStatusModel;
import com.norletor.gridpost.moudle.LoginModel;
import com.norletor.gridpost.moudle.PayLogModel;
import com.norletor.gridpost.moudle.PayOrderModel;
import com.norletor.gridpost.moudle.PayStatusModel;
import com.norletor.gridpost.moudle.RegisterModel;
import com.norletor.gridpost.moudle.ResetModel;
import com.norletor.gridpost.moudle.StatusModel;
import com.norletor.gridpost.moudle.UserInfoModel;
import com.norletor.gridpost.moudle.VipListModel;

import l.a.e_2;

import s.g0;

import w.t.a;
import w.t.c;
import w.t.f_2;
import w.t.i_2;
import w.t.m_2;
import w.t.r_2;

public interface ApiService {

    // 登录
    @w.t.e_2
    @m_2("/passport/localLogin")
    e_2<LoginModel> localLogin(@c("mobile") String phone, @c("password") String password);

    // 快速登录
    @w.t.e_2
    @m_2("/passport/quickLogin")
    e_2<LoginModel> quickLogin(@c("mobile") String phone, @c("code") String verify);

    // 重置密码
    @w.t.e_2
    @m_2("/passport/resetPwd")
    e_2<RegisterModel> resetPassword(@c("mobile") String phone, @c("code") String verify, @c("password") String password);

    // 注册
    @w.t.e_2
    @m_2("/passport/register")
    e_2<RegisterModel> register(@c("mobile") String phone, @c("password") String password, @c("code") String code);

    // 获取验证码
    @f_2("/passport/sendSms")
    e_2<BaseModel> sendSms(@r_2 ("mobile") String phone, @r_2 ("smsType") String smsType);

    // 重置用户昵称
    @w.t.e_2
    @m_2("/user/profile")
    e_2<ResetModel> updateUsername(@i_2("Auth") String auth, @c("username") String username);

    // 第三方登录
    @w.t.e_2
    @m_2("/passport/thirdLoginExt")
    e_2<LoginModel> thirdPartyLogin(
        @c("openid") String openId,
        @c("accessToken") String accessToken,
        @c("authName") String authName,
        @c("mobile") String mobile,
        @c("code") String code);

    // 绑定手机号
    @w.t.e_2
    @m_2("/passport/bindMobile")
    e_2<BindPhoneModel> bindMobile(@i_2("Auth") String auth, @c("mobile") String mobile, @c("code") String code);

    // 修改绑定手机号的手机号
    @w.t.e_2
    @m_2("/passport/modifyMobile")
    e_2<BindPhoneModel> modifyMobile(@i_2("Auth") String auth, @c("mobile") String mobile, @c("code") String code);

    // 注销账号
    @m_2("/passport/deregister")
    e_2<BaseModel> deregister(@i_2("Auth") String auth);

    // 用户绑定的三方账号状态
    @f_2("/passport/authInfo")
    e_2<BindStatusModel> getAuthInfo(@i_2("Auth") String auth);

    // 修改密码
    @w.t.e_2
    @m_2("/passport/modifyPwd")
    e_2<BindPhoneModel> modifyPassword(
        @i_2("Auth") String auth,
        @c("mobile") String mobile,
        @c("oldPwd") String oldPwd,
        @c("newPwd") String newPwd);

    // 账号信息存储（原始数据）
    @m_2("/user/profile")
    e_2<ResetModel> updateProfile(@i_2("Auth") String auth, @a g0 info);

    // 获取用户信息
    @f_2("/user/profile")
    e_2<UserInfoModel> getUserProfile(@i_2("Auth") String auth);

    // 获取会员状态
    @f_2("/user/vipStatus")
    e_2<StatusModel> getVipStatus(@i_2("Auth") String auth);

    // 创建订单
    @w.t.e_2
    @m_2("/vip/order")
    e_2<PayOrderModel> createVipOrder(@i_2("Auth") String auth, @c("payType") String type, @c("pid") String pid);

    // 查询支付状态
    @w.t.e_2
    @m_2("/vip/payQuery")
    e_2<PayStatusModel> queryPayStatus(@i_2("Auth") String token, @c("orderNo") String orderNo,
                                            @c("tradeSign") String tradeSign);

    // 获取支付历史
    @f_2("/vip/records")
    e_2<PayLogModel> getPayRecords(@i_2("Auth") String auth);

    // 获取价格
    @f_2("/vip/packages")
    e_2<VipListModel> getVipPackages(@i_2("Auth") String auth);

    // 发送邮件
    @f_2("/passport/sendEmail")
    e_2<BaseModel> sendEmailCode(@r_2 ("email") String email);
}

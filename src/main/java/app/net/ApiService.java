/*
 * Retrofit interface for the account, login, verification-code, profile and VIP-payment endpoints.
 * ApiClient.getApiService supplies its implementation. Form-encoded POSTs send @Field values, and
 * GETs send @Query values. Calls that need a signed-in user take the token as an explicit "Auth"
 * header, separate from the clientId header the interceptor adds. Each method returns an
 * Observable of a model type. Every reply passes through GsonResponseBodyConverter, so a code
 * other than 0 or 1035 reaches the observer's onError as a ResultException instead of a value.
 */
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

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths begin with "/", which Retrofit resolves from the host root of the base URL, so any path
 * segment in that URL is dropped. /user/profile serves three methods: a GET to fetch, a form POST
 * for the username, and a POST whose RequestBody goes out unchanged. Retrofit's built-in converter
 * handles RequestBody before the Gson factory. RxJava2CallAdapterFactory.create() makes each
 * Observable run its request on the subscribing thread, only when subscribed.
 */
public interface ApiService {

    // 登录
    @FormUrlEncoded
    @POST("/passport/localLogin")
    Observable<LoginModel> localLogin(@Field("mobile") String phone, @Field("password") String password);

    // 快速登录
    @FormUrlEncoded
    @POST("/passport/quickLogin")
    Observable<LoginModel> quickLogin(@Field("mobile") String phone, @Field("code") String verify);

    // 重置密码
    @FormUrlEncoded
    @POST("/passport/resetPwd")
    Observable<RegisterModel> resetPassword(@Field("mobile") String phone, @Field("code") String verify, @Field("password") String password);

    // 注册
    @FormUrlEncoded
    @POST("/passport/register")
    Observable<RegisterModel> register(@Field("mobile") String phone, @Field("password") String password, @Field("code") String code);

    // 获取验证码
    @GET("/passport/sendSms")
    Observable<BaseModel> sendSms(@Query("mobile") String phone, @Query("smsType") String smsType);

    // 重置用户昵称
    @FormUrlEncoded
    @POST("/user/profile")
    Observable<ResetModel> updateUsername(@Header("Auth") String auth, @Field("username") String username);

    // 第三方登录
    @FormUrlEncoded
    @POST("/passport/thirdLoginExt")
    Observable<LoginModel> thirdPartyLogin(
        @Field("openid") String openId,
        @Field("accessToken") String accessToken,
        @Field("authName") String authName,
        @Field("mobile") String mobile,
        @Field("code") String code);

    // 绑定手机号
    @FormUrlEncoded
    @POST("/passport/bindMobile")
    Observable<BindPhoneModel> bindMobile(@Header("Auth") String auth, @Field("mobile") String mobile, @Field("code") String code);

    // 修改绑定手机号的手机号
    @FormUrlEncoded
    @POST("/passport/modifyMobile")
    Observable<BindPhoneModel> modifyMobile(@Header("Auth") String auth, @Field("mobile") String mobile, @Field("code") String code);

    // 注销账号
    @POST("/passport/deregister")
    Observable<BaseModel> deregister(@Header("Auth") String auth);

    // 用户绑定的三方账号状态
    @GET("/passport/authInfo")
    Observable<BindStatusModel> getAuthInfo(@Header("Auth") String auth);

    // 修改密码
    @FormUrlEncoded
    @POST("/passport/modifyPwd")
    Observable<BindPhoneModel> modifyPassword(
        @Header("Auth") String auth,
        @Field("mobile") String mobile,
        @Field("oldPwd") String oldPwd,
        @Field("newPwd") String newPwd);

    // 账号信息存储（原始数据）
    @POST("/user/profile")
    Observable<ResetModel> updateProfile(@Header("Auth") String auth, @Body RequestBody info);

    // 获取用户信息
    @GET("/user/profile")
    Observable<UserInfoModel> getUserProfile(@Header("Auth") String auth);

    // 获取会员状态
    @GET("/user/vipStatus")
    Observable<StatusModel> getVipStatus(@Header("Auth") String auth);

    // 创建订单
    @FormUrlEncoded
    @POST("/vip/order")
    Observable<PayOrderModel> createVipOrder(@Header("Auth") String auth, @Field("payType") String type, @Field("pid") String pid);

    // 查询支付状态
    @FormUrlEncoded
    @POST("/vip/payQuery")
    Observable<PayStatusModel> queryPayStatus(@Header("Auth") String token, @Field("orderNo") String orderNo,
                                            @Field("tradeSign") String tradeSign);

    // 获取支付历史
    @GET("/vip/records")
    Observable<PayLogModel> getPayRecords(@Header("Auth") String auth);

    // 获取价格
    @GET("/vip/packages")
    Observable<VipListModel> getVipPackages(@Header("Auth") String auth);

    // 发送邮件
    @GET("/passport/sendEmail")
    Observable<BaseModel> sendEmailCode(@Query("email") String email);
}

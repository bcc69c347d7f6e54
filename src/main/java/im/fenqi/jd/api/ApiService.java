/*
 * Declares the backend HTTP endpoints for Retrofit, which turns each method into a request against
 * the base URL that ApiClient configures. Every method returns a cold RxJava Observable, and most
 * wrap their payload in Result. Each parameter becomes a query string entry, a path segment or a
 * Gson-serialised JSON body, according to its annotation. Relative paths are appended to the base
 * URL's path, paths starting with '/' resolve from the host root, and @Url parameters replace the
 * base entirely. ApiClient gets its implementation from Retrofit and may rebuild it when the host
 * changes.
 */
package im.fenqi.jd.api;

import com.google.gson.JsonObject;

import im.fenqi.jd.model.AliyunLivenessInfo;
import im.fenqi.jd.model.BannerInfo;
import im.fenqi.jd.model.HomePage;
import im.fenqi.jd.model.IncreaseInfo;
import im.fenqi.jd.model.Industry;
import im.fenqi.jd.model.JdHomePageBtnAction;
import im.fenqi.jd.model.JdHomePageExtraInfo;
import im.fenqi.jd.model.JdHomePageInfo;
import im.fenqi.jd.model.LoanConfigInfo;
import im.fenqi.jd.model.Login;
import im.fenqi.jd.model.LoginPasswordResetCheckNeedInfo;
import im.fenqi.jd.model.LoginPasswordResetInfo;
import im.fenqi.jd.model.LoginResp;
import im.fenqi.jd.model.MarketingInfo;
import im.fenqi.jd.model.MessageListInfo;
import im.fenqi.jd.model.MessageSettingInfo;
import im.fenqi.jd.model.PasswordStatus;
import im.fenqi.jd.model.PromotionInfo;
import im.fenqi.jd.model.RecallUserDialogInfo;
import im.fenqi.jd.model.Result;
import im.fenqi.jd.model.SplashActivityInfo;
import im.fenqi.jd.model.UbtInfo;
import im.fenqi.jd.model.User;
import im.fenqi.jd.model.UserLevelInfo;
import im.fenqi.jd.model.VipLevelInfo;
import im.fenqi.jd.model.WithdrawInfo;
import im.fenqi.jd.model.WxBindResp;
import im.fenqi.jd.model.WxTokenResp;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Methods typed with a raw Result give Gson no model for the payload, so any data comes back as
 * generic JSON structures.
 */
public interface ApiService {

    // 获取验证码
    @GET("jdmdxcredit/authentication/code")
    Observable<Result> getValidationCode(@Query("mobile") String mobile,
                                        @Query("type") String type,
                                        @Query("deviceToken") String deviceToken,
                                        @Query("ip") String ip);

    // 登录
    @POST("jdmdxcredit/authentication")
    Observable<Result<LoginResp>> authentication(@Body Login body);

    /**
     * All three values go in the query string, and ApiClient supplies a fixed type for the
     * mobile-change flow.
     */
    @GET("jdmdxcredit/userInfo/verifyCode")
    Observable<Result<Boolean>> getValidationCodeForMobileChange(@Query("mobile") String mobile,
                                                        @Query("userId") String userId,
                                                        @Query("type") String type);

    // 校验更换手机号验证码
    @POST("jdmdxcredit/userInfo/verifyCode/check")
    Observable<Result<Boolean>> checkValidationCodeForMobileChange(@Body JsonObject params);

    // 更换手机号
    @PUT("jdmdxcredit/userInfo/loginMobile")
    Observable<Result<Boolean>> confirmMobileChange(@Body JsonObject params);

    // 快借前置担保创建
    @GET("jdmdxloan/withdraw/pre")
    Observable<Result<WithdrawInfo>> createWithdrawApply(@Query("userId") String userId,
                                                @Query("loan") int amount,
                                                @Query("fpName") String productName,
                                                @Query("period") int period,
                                                @Query("loanPurposeType") String loanPurposeType);

    // 获取行业信息
    @GET("superapp/openAccountCenter/enums/secondaryEnums")
    Observable<Result<ArrayList<Industry>>> getIndustryInfo(@Query("typeName") String product);

    // 微信获取token
    @GET
    Observable<WxTokenResp> getWxAccessToken(@Url String url,
                                    @Query("appid") String appid,
                                    @Query("secret") String secret,
                                    @Query("code") String code,
                                    @Query("grant_type") String grantType);

    // 微信获取用户信息
    @GET
    Observable<WxBindResp> getWxUserInfo(@Url String url,
                                @Query("access_token") String token,
                                @Query("openid") String openId);

    // 获取消息列表
    @GET("jdmdxapplication/msgcenter/list")
    Observable<Result<MessageListInfo>> getMessageList(@Query("userId") String userId,
                                              @Query("totalFlag") boolean isOnlyUnRead,
                                              @Query("startPage") int startPage);

    // 更新消息为已读
    @POST("jdmdxapplication/msgcenter/update")
    Observable<Result> updateMsgState(@Body JsonObject body);

    // 获取前置信息
    @GET("jdmdxloan/native/configinfo")
    Observable<Result<JdHomePageExtraInfo>> getGuidePageInfo(@Query("viewType") String viewType, @Query("userId") String userId, @Query("mobile") String channel);

    // 先花后付下单
    @POST("jdmdxcredit/openCard/credit/application")
    Observable<Result> createOpenCardApply(@Body JsonObject body);

    // 获取banner
    @GET("jdmdxmember/marketing/{userId}/banner")
    Observable<Result<List<BannerInfo>>> getHomeBannerInfo(@Path("userId") String userId, @Query("type") int pos);

    /**
     * The caller supplies the whole address, so neither the base host nor a host change applies.
     */
    @GET
    Observable<JsonObject> getMF(@Url String url);

    /**
     * The leading '/' resolves this path from the host root, dropping any path the base URL
     * carries, unlike the relative paths around it.
     */
    @GET("/wechathlh/extra/remote-ip")
    Observable<Result<JsonObject>> getRemoteIp(@Query("from") String from);

    /**
     * serverName is the only input, and the payload is a string-to-string map.
     */
    @GET("jdmdx-credit/jdmdx-credit/system-config/map")
    Observable<Result<Map<String, String>>> getOnlineConfig(@Query("serverName") String server);

    /**
     * Takes userId and userTag as query parameters, the same inputs as getHomePage.
     */
    @GET("jdmdxcredit/superapp/mypage/settings")
    Observable<Result<User>> getUserInfo(@Query("userId") String userId, @Query("userTag") String userTag);

    /**
     * Same inputs as getUserInfo, but the result binds to the HomePage model.
     */
    @GET("jdmdxcredit/superapp/mypage/homepage")
    Observable<Result<HomePage>> getHomePage(@Query("userId") String userId, @Query("userTag") String userTag);

    /**
     * Retrofit URL-encodes userId before putting it into the path.
     */
    @GET("jdmdxmember/activity/{userId}/alert")
    Observable<Result<List<PromotionInfo>>> getHomePromotionInfo(@Path("userId") String userId);

    /**
     * userId is a path segment, and the result is a list with one entry per message setting.
     */
    @GET("jdmdxmember/msgSetting/{userId}")
    Observable<Result<List<MessageSettingInfo>>> getMessageSettingList(@Path("userId") String userId);

    /**
     * The leading '/' roots this path at the host, like the remote-ip call.
     */
    @GET("/jdmdxmember/marketing/{userId}/alert")
    Observable<Result<List<MarketingInfo>>> getMarketingInfo(@Path("userId") String userId);

    /**
     * Takes the same path-style userId as the summary endpoint below, but binds to a different
     * model.
     */
    @GET("jdmdxmember/userLevel/status/{userId}")
    Observable<Result<UserLevelInfo>> getUserLevel(@Path("userId") String userId);

    @GET("jdmdxmember/userLevel/summary/{userId}")
    Observable<Result<VipLevelInfo>> getVipLevelInfo(@Path("userId") String userId);

    /**
     * Answers with a boolean keyed by the userId in the path.
     */
    @GET("jdmdxmember/invite/{userId}/entrance")
    Observable<Result<Boolean>> checkShowInviteFriends(@Path("userId") String userId);

    /**
     * This endpoint and its click counterpart below sit on sibling paths, both keyed by a userId
     * query parameter.
     */
    @GET("jdmdxloan/native/homepage")
    Observable<Result<JdHomePageInfo>> getJdHomePageInfo(@Query("userId") String userId);

    @GET("jdmdxloan/native/homepage/click")
    Observable<Result<JdHomePageBtnAction>> getJdHomePageBtnAction(@Query("userId") String userId);

    /**
     * Gson serialises the UbtInfo object as the whole POST body.
     */
    @POST("jdmdx-trace/trace")
    Observable<Result> ubt(@Body UbtInfo ubtInfo);

    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String url);

    /**
     * The body is the Gson form of LoginPasswordResetInfo, and no typed payload is expected back.
     */
    @POST("jdmdx-credit/user/password/update")
    Observable<Result> resetLoginPassword(@Body LoginPasswordResetInfo resetInfo);

    /**
     * ApiClient passes android as deviceType.
     */
    @GET("jdmdx-credit/user/password/needCheck")
    Observable<Result<LoginPasswordResetCheckNeedInfo>> resetLoginPasswordNeedCheck(
            @Query("mobile") String mobile, @Query("deviceType") String deviceType);

    /**
     * ApiClient.resetTradePassword builds this body from userId and password.
     */
    @POST("jdmdxuser/withdraw/password/set")
    Observable<Result<Boolean>> resetTradePassword(@Body JsonObject body);

    /**
     * Returns a PasswordStatus for the userId in the query.
     */
    @GET("jdmdxuser/withdraw/password/exist")
    Observable<Result<PasswordStatus>> TradePasswordExist(@Query("userId") String userId);

    @GET("jdmdxuser/withdraw/password/headPhoto")
    Observable<Result<Boolean>> resetTradePasswordNeedCheck(@Query("userId") String userId);

    /**
     * ApiClient.aliLivenessComplete builds this body with userId, ticketId and sdkResultType.
     */
    @POST("jdmdxloan/aliyun/realverify/withdraw/complete")
    Observable<Result<Boolean>> aliLivenessComplete(@Body JsonObject params);

    /**
     * The token and solution endpoints sit on sibling paths under realverify/withdraw, each keyed
     * by a userId query parameter.
     */
    @GET("jdmdxloan/aliyun/realverify/withdraw/token")
    Observable<Result<AliyunLivenessInfo>> getAliRealverifyToken(@Query("userId") String userId);

    @GET("jdmdxloan/aliyun/realverify/withdraw/solution")
    Observable<Result<String>> getRealverifySolution(@Query("userId") String userId);

    // 支用金额前置接口
    @GET("jdmdxloan/info/loaninfo/pre")
    Observable<Result<LoanConfigInfo>> getLoanConfigInfo(@Query("userId") String userId);

    // 召回用户弹窗
    @GET("/jdmdxmember/user/callback/alert")
    Observable<Result<RecallUserDialogInfo>> recallUser(@Query("userId") String userId);

    // 获取增额提升引流
    @GET("/jdmdxmember/marketing/activity/settle-or-reloan")
    Observable<Result<IncreaseInfo>> getIncreaseInfo(@Query("userId") String userId);

    // 获取开屏页广告
    @GET("/jdmdxmember/launch/activity/image")
    Observable<Result<SplashActivityInfo>> splashActivity();

    // 更新消息设置
    @POST("jdmdxmember/msgSetting/update")
    Observable<Result> updateMsgSetting(@Body JsonObject body);

}

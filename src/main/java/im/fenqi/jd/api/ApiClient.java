/*
 * Gives the app a shared Retrofit service for its backend, plus static wrappers that fix
 * constants, rename arguments or build JSON bodies before each call. Callers must reach the
 * service through getService, because that method rebuilds it whenever the "host" build-config
 * value no longer matches the host it was built with. Every rebuilt client carries the same header
 * interceptor, together with parameter, logging and monitoring interceptors and a TLS factory
 * taken from the platform trust store. Each wrapper returns its Observable unsubscribed, so the
 * HTTP request is sent only when the caller subscribes.
 */
package im.fenqi.jd.api;

import app.network.monitor.okhttp.interceptor.core.NetworkMonitorInterceptor;
import app.network.monitor.okhttp.interceptor.core.RequestMonitorInterceptor;

import com.aliyun.security.yunceng.android.sdk.YunCeng;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import im.fenqi.common.utils.JsonUtils;
import im.fenqi.common.utils.Logger;
import im.fenqi.jd.account.DataManager;
import im.fenqi.jd.api.interceptor.CommonParamsInterceptor;
import im.fenqi.jd.api.interceptor.HeaderInterceptor;
import im.fenqi.jd.api.interceptor.HttpLoggerInterceptor;
import im.fenqi.jd.model.BannerInfo;
import im.fenqi.jd.model.Industry;
import im.fenqi.jd.model.JdHomePageExtraInfo;
import im.fenqi.jd.model.Login;
import im.fenqi.jd.model.LoginPasswordResetCheckNeedInfo;
import im.fenqi.jd.model.LoginResp;
import im.fenqi.jd.model.MessageListInfo;
import im.fenqi.jd.model.Result;
import im.fenqi.jd.model.WithdrawInfo;
import im.fenqi.jd.model.WxBindResp;
import im.fenqi.jd.model.WxTokenResp;
import im.fenqi.jd.util.IpUtils;

import io.reactivex.Observable;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.EventListener;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds one Retrofit service when the class loads (again when the host setting changes) and shares
 * it. Every wrapper below goes through the same client, so headers and interceptors apply to all
 * calls.
 */
public class ApiClient {

    /**
     * Log tag that Logger uses for TLS setup exceptions and for device-token results.
     */
    private static final String TAG = "a";

    /**
     * Replaced as a whole by createService; wrappers read it only through getService, which checks
     * the host first.
     */
    private static ApiService service;
    /**
     * Base URL the current service was built with; getService compares it with the live
     * build-config value to decide whether to rebuild.
     */
    private static String host;
    /**
     * Kept across rebuilds, so headers set through addHeader survive a host change and apply to
     * every later client.
     */
    private static HeaderInterceptor headerInterceptor;

    static {
        // Runs on first use of the class, so DataManager must already return a usable "host";
        // Retrofit's baseUrl throws on a null or malformed value, and a base URL with a path must
        // end in '/'.
        createService();
    }

    private static void createService() {
        // Stored before building so that getService compares against exactly what this service
        // points at.
        host = DataManager.getInstance().getBuildConfigValue("host");
        Gson gson = JsonUtils.forApi();
        // The Gson from JsonUtils.forApi parses responses into the Result models, and the RxJava2
        // adapter lets ApiService methods return Observable.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(host)
                .client(createHttpClient())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        service = retrofit.create(ApiService.class);
    }

    /**
     * Application interceptors run in the order they are added: header, common params, logger,
     * then the request monitor last. The network monitor runs for each request that actually goes
     * on the wire, including redirects and retries.
     */
    private static OkHttpClient createHttpClient() {
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(getHeaderInterceptor())
                .addInterceptor(new CommonParamsInterceptor())
                .addInterceptor(new HttpLoggerInterceptor()
                        .setLevel(HttpLoggerInterceptor.Level.NONE)
                        .setTag("DNA-http"))
                .addNetworkInterceptor(new NetworkMonitorInterceptor())
                .addInterceptor(new RequestMonitorInterceptor())
                .eventListener(EventListener.NONE);

        // Builds the socket factory from the platform's default trust store, which is what init
        // with a null KeyStore selects; any exception is only logged, and the client then keeps
        // OkHttp's own TLS defaults.
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // OkHttp needs the X509TrustManager alongside the factory, so the explicit setup
            // happens only when the platform returns exactly one such manager; otherwise the
            // builder is left unchanged.
            if (trustManagers.length == 1 && trustManagers[0] instanceof X509TrustManager) {
                X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
                // Null key managers and a null random source select the defaults: no client
                // certificate and the platform's secure random.
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{trustManager}, null);
                SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
                httpBuilder.sslSocketFactory(sslSocketFactory, trustManager);
            }
        } catch (NoSuchAlgorithmException e) {
            Logger.e(TAG, e);
        } catch (KeyStoreException e) {
            Logger.e(TAG, e);
        } catch (KeyManagementException e) {
            Logger.e(TAG, e);
        }

        return httpBuilder.build();
    }

    /**
     * The static initializer creates it while building the first client, so addHeader and
     * removeHeader reach the same instance that every client carries.
     */
    private static HeaderInterceptor getHeaderInterceptor() {
        if (headerInterceptor == null) {
            headerInterceptor = new HeaderInterceptor();
        }
        return headerInterceptor;
    }

    /**
     * Goes to the one shared interceptor, so the current client and any rebuilt one see the same
     * header set.
     */
    public static void addHeader(String key, String value) {
        getHeaderInterceptor().addHeader(key, value);
    }

    public static void removeHeader(String key) {
        getHeaderInterceptor().removeHeader(key);
    }

    /**
     * The comparison runs on every call. A rebuild creates a new OkHttpClient with its own
     * connection pool, but it reuses the header interceptor.
     */
    public static synchronized ApiService getService() {
        // A host changed in DebugActivity takes effect from the next request.
        if (!host.equals(DataManager.getInstance().getBuildConfigValue("host"))) {
            createService();
        }
        return service;
    }

    // 登录
    public static Observable<Result<LoginResp>> authentication(String mobile, String password, String verifyCode) {
        // The Gson converter serialises this object into the JSON body of the login POST.
        Login body = new Login(mobile, password, verifyCode);
        return ApiClient.getService().authentication(body);
    }

    // 获取验证码 带上设备信息
    public static Observable<Result> getValidationCode(String mobile, String type) {
        StringBuffer sessionBuffer = new StringBuffer();
        // GetSession writes the device token into the buffer and returns a status code; the branch
        // below treats zero as success.
        int result = YunCeng.GetSession(sessionBuffer);
        if (result != 0) {
            Logger.e(TAG, "aliYunCeng get deviceToken failed: " + result);
        } else {
            Logger.d(TAG, "aliYunCeng get deviceToken success: %s", sessionBuffer.toString());
        }

        // The token is sent whatever the status, so after a nonzero result the request carries
        // whatever the buffer holds.
        String deviceToken = sessionBuffer.toString();
        return ApiClient.getService().getValidationCode(mobile, type, deviceToken, IpUtils.getRemoteIp());
    }

    public static Observable<Result> getValidationCode(String mobile) {
        // Retrofit omits a @Query parameter whose value is null, so this request carries no type
        // at all.
        return getValidationCode(mobile, null);
    }

    // 校验修改手机号验证码
    public static Observable<Result<Boolean>> checkValidationCodeForMobileChange(String newMobile, String userId, String code) {
        // The code request sends mobile, userId and type as query parameters, while this check
        // sends the same fields plus verifyCode as a JSON body, with the same fixed type value.
        JsonObject body = new JsonObject();
        body.addProperty("mobile", newMobile);
        body.addProperty("userId", userId);
        body.addProperty("type", "jdmdx_change_mobile");
        body.addProperty("verifyCode", code);

        return ApiClient.getService().checkValidationCodeForMobileChange(body);
    }

    // 获取修改手机号验证码
    public static Observable<Result<Boolean>> getValidationCodeForMobileChange(String oldMobile, String userId) {
        // The request type is fixed here.
        return ApiClient.getService().getValidationCodeForMobileChange(oldMobile, userId, "jdmdx_change_mobile");
    }

    // 修改手机号确认
    public static Observable<Result<Boolean>> confirmMobileChange(String userId, String newMobile, String code) {
        // This body uses the key newMobile, whereas the check above uses mobile for the same
        // number.
        JsonObject body = new JsonObject();
        body.addProperty("userId", userId);
        body.addProperty("newMobile", newMobile);
        body.addProperty("verifyCode", code);

        return ApiClient.getService().confirmMobileChange(body);
    }

    // 前置担保
    public static Observable<Result<WithdrawInfo>> createWithdrawApply(String userId, int loan, String fpName, int period, String loanPurposeType) {
        // A zero or negative period falls back to 3: for example, 0 or -1 is sent as 3, while 6 is
        // sent unchanged. The loan value gets no check.
        if (period <= 0) {
            period = 3;
        }
        return ApiClient.getService().createWithdrawApply(userId, loan, fpName, period, loanPurposeType);
    }

    // 获取快借申请时所需信息
    @Deprecated
    public static Observable<Result<ArrayList<Industry>>> getIndustryInfo() {
        // The typeName query is fixed, so callers cannot pick another enum set.
        return ApiClient.getService().getIndustryInfo("PDLIndustryType");
    }

    // 获取离线包信息
    @Deprecated
    public static Observable<JsonObject> getMF() {
        // An absolute @Url bypasses the base host, so this fetch ignores host changes.
        return ApiClient.getService().getMF("https://static.example/ltvfe/cl/manifest.json");
    }

    // 微信获取token
    @Deprecated
    public static Observable<WxTokenResp> getWxAccessToken(String appid, String secret, String code, String grantType) {
        // The full WeChat URL replaces the base URL.
        return ApiClient.getService().getWxAccessToken("https://api.weixin.qq.com/sns/oauth2/access_token", appid, secret, code, grantType);
    }

    // 微信获取用户信息
    @Deprecated
    public static Observable<WxBindResp> getWxUserInfo(String accessToken, String openId) {
        return ApiClient.getService().getWxUserInfo("https://api.weixin.qq.com/sns/userinfo", accessToken, openId);
    }

    // 获取消息列表
    public static Observable<Result<MessageListInfo>> getMessageList(String userId, int startPage) {
        // Shares its endpoint with getUnReadMessage; here totalFlag is false and the page comes
        // from the caller.
        return ApiClient.getService().getMessageList(userId, false, startPage);
    }

    // 是否存在未读消息
    public static Observable<Result<MessageListInfo>> getUnReadMessage(String userId) {
        // The unread check is the same list request with totalFlag true and page 0, and it returns
        // the same MessageListInfo type.
        return ApiClient.getService().getMessageList(userId, true, 0);
    }

    // 更新消息已读
    public static Observable<Result> markRead(int mid, String userId) {
        JsonObject body = new JsonObject();
        // type is fixed at 1 for every mark-read request, and mid identifies the message.
        body.addProperty("mid", mid);
        body.addProperty("type", 1);
        body.addProperty("userId", userId);

        return ApiClient.getService().updateMsgState(body);
    }

    public static Observable<Result<JdHomePageExtraInfo>> getGuidePageInfo(String userId, String source) {
        // viewType is fixed to loanMarket, and the source argument is sent in the query parameter
        // named mobile.
        return ApiClient.getService().getGuidePageInfo("loanMarket", userId, source);
    }

    public static Observable<Result> createOpenCardApply(String userId, int amount) {
        JsonObject body = new JsonObject();
        body.addProperty("userId", userId);
        // The amount is sent under the key loanAmount.
        body.addProperty("loanAmount", amount);

        return ApiClient.getService().createOpenCardApply(body);
    }

    public static Observable<Result<List<BannerInfo>>> getHomeBannerInfo(String userId) {
        // The position query parameter type is fixed at 1.
        return ApiClient.getService().getHomeBannerInfo(userId, 1);
    }

    public static Observable<Result<Map<String, String>>> getOnlineConfig() {
        // serverName is fixed to appHlh, and the payload is a flat string-to-string map.
        return ApiClient.getService().getOnlineConfig("appHlh");
    }

    public static Observable<Result<Boolean>> resetTradePassword(String userId, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("userId", userId);
        body.addProperty("password", password);

        return ApiClient.getService().resetTradePassword(body);
    }

    public static Observable<Result<JsonObject>> getRemoteIp() {
        return ApiClient.getService().getRemoteIp("android");
    }
    public static Observable<Result<LoginPasswordResetCheckNeedInfo>> resetLoginPasswordNeedCheck(String mobile) {
        // deviceType is fixed to android.
        return getService().resetLoginPasswordNeedCheck(mobile, "android");
    }

    public static Observable<Result<Boolean>> aliLivenessComplete(String userId, String ticketId, int resultCode) {
        JsonObject body = new JsonObject();
        body.addProperty("userId", userId);
        body.addProperty("ticketId", ticketId);
        // resultCode is sent under the key sdkResultType.
        body.addProperty("sdkResultType", resultCode);

        return ApiClient.getService().aliLivenessComplete(body);
    }

    public static Observable<Result> updateMsgSetting(String userId,String msgType,boolean enable){
        JsonObject body = new JsonObject();
        body.addProperty("userId", userId);
        body.addProperty("msgType", msgType);
        // enable is sent as the JSON boolean enableTo.
        body.addProperty("enableTo", enable);

        return ApiClient.getService().updateMsgSetting(body);
    }

}

/*
 * OkHttp interceptor that adds a shared set of headers to every outgoing request and learns from
 * each response. An access-token returned by the server replaces the stored one for later
 * requests, and any Set-Cookie values are passed to CookieUtils. The header map is the only state
 * and is guarded by its own monitor, so addHeader, removeHeader and intercept may run on different
 * threads.
 */
package im.fenqi.jd.api.interceptor;

import android.text.TextUtils;

import im.fenqi.jd.account.AccountManager;
import im.fenqi.jd.util.CookieUtils;
import im.fenqi.jd.util.DeviceInfoHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    /**
     * Maps header name to value with one value per name, so a later put overwrites the earlier
     * one, as when a refreshed access-token arrives.
     */
    private final Map<String, String> headers = new HashMap<>();

    public HeaderInterceptor() {
        // The token is read only at construction; when no one is logged in, none is sent until a
        // response supplies one.
        if (AccountManager.isLogin()) {
            addHeader("access-token", AccountManager.getUser().getAccessToken());
        }
        addHeader("app-name", "huolihua");
        addHeader("app-version", "1.17.12");
        addHeader("device-type", "android");
        addHeader("app-info", "huolihua/android/1.17.12");
        addHeader("User-Agent", DeviceInfoHelper.getUserAgent());
    }

    public void addHeader(String key, String value) {
        synchronized (headers) {
            headers.put(key, value);
        }
    }

    public void removeHeader(String key) {
        synchronized (headers) {
            headers.remove(key);
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        //添加 header
        Request.Builder builder = chain.request().newBuilder();
        synchronized (headers) {
            for (Map.Entry<String, String> pair : headers.entrySet()) {
                // addHeader appends, so a name already present on the original request is sent
                // twice rather than replaced.
                builder.addHeader(pair.getKey(), pair.getValue());
            }
        }
        Response response = chain.proceed(builder.build());
        // 同步 access-token
        String accessToken = response.headers().get("access-token");
        if (!TextUtils.isEmpty(accessToken)) {
            addHeader("access-token", accessToken);
        }
        // 同步 Cookie
        List<String> cookieList = response.headers("Set-Cookie");
        if (!cookieList.isEmpty()) {
            CookieUtils.syncCookie("https://web.example", cookieList);
        }
        return response;
    }
}

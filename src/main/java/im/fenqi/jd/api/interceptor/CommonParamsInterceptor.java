package im.fenqi.jd.api.interceptor;

import im.fenqi.jd.App;
import im.fenqi.jd.util.DeviceInfoHelper;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the parameters every request carries to the query string: the device id and the time the
 * request was sent.
 */
public class CommonParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url().newBuilder()
                .addQueryParameter("deviceId", DeviceInfoHelper.getDeviceId(App.getInstance()))
                .addQueryParameter("timestamp", String.valueOf(System.currentTimeMillis()))
                .build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}

// Stand-in for an unknown network-monitoring SDK (not served by any registry): a network
// interceptor that times each exchange on the wire and logs it. Nothing is reported anywhere else.
package app.network.monitor.okhttp.interceptor.core;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkMonitorInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        long tookMs = (System.nanoTime() - start) / 1000000L;
        if (Log.isLoggable("NetworkMonitor", Log.DEBUG)) {
            Log.d("NetworkMonitor", request.method() + " " + request.url() + " via "
                    + (chain.connection() != null ? chain.connection().protocol() : "?")
                    + " -> " + response.code() + " in " + tookMs + " ms");
        }
        return response;
    }
}

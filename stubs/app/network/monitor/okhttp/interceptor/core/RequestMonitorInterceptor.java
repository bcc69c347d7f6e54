// Stand-in for an unknown network-monitoring SDK (not served by any registry): an application
// interceptor that times each call, retries and redirects included, and logs failures and results.
// Nothing is reported anywhere else.
package app.network.monitor.okhttp.interceptor.core;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestMonitorInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        try {
            Response response = chain.proceed(request);
            if (Log.isLoggable("RequestMonitor", Log.DEBUG)) {
                Log.d("RequestMonitor", request.method() + " " + request.url() + " -> " + response.code()
                        + " in " + (System.nanoTime() - start) / 1000000L + " ms");
            }
            return response;
        } catch (IOException e) {
            Log.w("RequestMonitor", request.method() + " " + request.url() + " failed after "
                    + (System.nanoTime() - start) / 1000000L + " ms: " + e);
            throw e;
        }
    }
}

/*
 * Lazily created singleton that turns network failures and non-success API results into toasts and
 * error reports. handleException checks a Throwable's type. Timeout, connection, unknown-host, SSL
 * and unrecognized errors log a short label and, unless quiet, toast it. Retrofit HTTP errors
 * toast the status code and are reported to AppBootstrap.onError with a request and response dump.
 * show(Result) picks a result's plain message or its message with code, depending on a status list
 * loaded from resources. Toasts are posted to the main thread, so callers need not be on it.
 */
package im.fenqi.jd.rx;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.util.IOUtils;

import im.fenqi.common.utils.Logger;
import im.fenqi.common.utils.ThreadUtils;
import im.fenqi.common.utils.ToastUtils;
import im.fenqi.jd.App;
import im.fenqi.jd.R;
import im.fenqi.jd.api.exception.HttpClientException;
import im.fenqi.jd.api.exception.HttpServerException;
import im.fenqi.jd.api.interceptor.HttpLoggerInterceptor;
import im.fenqi.jd.startup.AppBootstrap;
import im.fenqi.jd.model.Result;

import io.reactivex.exceptions.OnErrorNotImplementedException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import javax.net.ssl.SSLException;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.HttpException;
import retrofit2.Response;

public final class HttpErrorHandler {
    private static volatile HttpErrorHandler instance;

    /**
     * Statuses for which show displays only the message text: R.array.error_code plus 1, filled
     * once in the constructor.
     */
    private final ArrayList<Integer> errorCodes;

    private HttpErrorHandler() {
        int[] arr = App.getInstance().getResources().getIntArray(R.array.error_code);
        errorCodes = new ArrayList<>();
        for (int i : arr) {
            errorCodes.add(i);
        }
        errorCodes.add(1);
    }

    private boolean isErrorCode(int status) {
        return errorCodes.contains(status);
    }

    private void showToast(final String title) {
        // Toasts must appear on the main thread, so the text is posted there whatever the calling
        // thread.
        ThreadUtils.runInMainThread(() -> ToastUtils.show(title));
    }

    public static HttpErrorHandler getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, the
        // inner one stops two threads that both saw null from each building one, and volatile
        // publishes the finished instance.
        if (instance == null) {
            synchronized (HttpErrorHandler.class) {
                if (instance == null) {
                    instance = new HttpErrorHandler();
                }
            }
        }
        return instance;
    }

    public void handleException(Throwable throwable) {
        handleException(throwable, false);
    }

    public void show(Result result) {
        String show;
        // Example: status 1 is always in the list, so its toast shows getMsg() alone; a status not
        // in the list shows getMsgWithCode().
        if (isErrorCode(result.getStatus())) {
            show = result.getMsg();
        } else {
            show = result.getMsgWithCode();
        }
        showToast(show);
    }

    public void handleException(Throwable throwable, boolean quiet) {
        final String TAG = "HttpErrors";
        // Only this one wrapper is removed; any other wrapper is classified by its own type.
        if (throwable instanceof OnErrorNotImplementedException) {
            throwable = throwable.getCause();
        }
        Context appContext = App.getInstance();
        // The timeout, connection, unknown-host and SSL branches only log and toast; unlike the
        // HTTP and fallback branches they do not report to AppBootstrap.onError.
        if (throwable instanceof SocketTimeoutException) {
            String msg = "TIMEOUT";
            Logger.e(TAG, "Network relative error: %s", msg);
            if (!quiet) {
                showToast(appContext.getString(R.string.error_network, msg));
            }
        } else if (throwable instanceof ConnectException) {
            String msg = "INTERRUPTION";
            Logger.e(TAG, "Network relative error: %s", msg);
            if (!quiet) {
                showToast(appContext.getString(R.string.error_network, msg));
            }
        } else if (throwable instanceof UnknownHostException
                || !TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().contains("No address associated with hostname")) {
            String msg = "UNKNOWN_HOST";
            Logger.e(TAG, "Network relative error: %s", msg);
            if (!quiet) {
                showToast(appContext.getString(R.string.error_network, msg));
            }
        } else if (throwable instanceof SSLException) {
            String msg = "SSL";
            Logger.e(TAG, "Network relative error: %s", msg);
            if (!quiet) {
                showToast(appContext.getString(R.string.error_network, msg));
            }
        } else if (throwable instanceof HttpException) {
            HttpException exception = (HttpException)throwable;
            int code = exception.code();
            String msg = exception.message();
            if (!quiet) {
                // Code 462 selects the overseas-network message; any other code fills the generic
                // one, e.g. with "HTTP 503".
                int resId = code == 462 ? R.string.error_network_overseas : R.string.error_network;
                showToast(appContext.getString(resId, "HTTP " + code));
            }
            String detailMessage = "HTTP " + code + " " + msg;
            Response response = exception.response();
            if (response != null) {
                detailMessage = buildDetailMessage(exception, response);
            }
            // 404 becomes HttpClientException, 502 becomes HttpServerException and anything
            // outside 400 to 599, such as 304, a plain RuntimeException; each wraps the original
            // to keep its stack trace.
            if (code >= 400 && code < 500) {
                AppBootstrap.onError(new HttpClientException(detailMessage, throwable));
            } else if (code >= 500 && code < 600) {
                AppBootstrap.onError(new HttpServerException(detailMessage, throwable));
            } else {
                AppBootstrap.onError(new RuntimeException(detailMessage, throwable));
            }
        } else {
            String msg = "UNKNOWN";
            Logger.e(TAG, "Network relative error: %s", msg);
            if (!quiet) {
                showToast(appContext.getString(R.string.error_network, msg));
            }
            AppBootstrap.onError(throwable);
        }
    }

    /**
     * Builds a multi-line report: protocol, code and message, then method and URL, request
     * headers, the request body if present, response headers and the error body.
     */
    private String buildDetailMessage(HttpException exception, Response response) {
        okhttp3.Response rawResponse = response.raw();
        Protocol protocol = rawResponse.protocol();
        Headers responseHeaders = rawResponse.headers();

        Request request = rawResponse.request();
        Headers requestHeaders = request.headers();
        RequestBody requestBody = request.body();
        String method = request.method();
        HttpUrl url = request.url();
        StringBuilder sb = new StringBuilder();
        sb.append(protocol).append(" ")
            .append(exception.code()).append(" ")
            .append(exception.message())
            .append("\n")
            .append(method).append(" ")
            .append(url)
            .append("\n")
            .append("requestHeaders: ")
            .append(requestHeaders)
            .append("\n");

        if (requestBody != null) {
            try {
                Buffer buffer = new Buffer();
                // Writing into a fresh Buffer copies the body for reading; the charset comes from
                // the content type, defaulting to UTF-8.
                requestBody.writeTo(buffer);
                Charset charset = IOUtils.UTF8;
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(IOUtils.UTF8);
                }

                if (HttpLoggerInterceptor.isPlaintext(buffer)) {
                    sb.append(buffer.readString(charset));
                    sb.append("\n");
                } else {
                    // Non-text bodies are summarized by length, e.g. " (binary 2048-byte body
                    // omitted)".
                    sb.append(" (binary ")
                        .append(requestBody.contentLength())
                        .append("-byte body omitted)")
                        .append("\n");
                }
            } catch (IOException e) {
                // ignore
            }
        }

        sb.append("responseHeaders: ").append(responseHeaders);
        ResponseBody responseBody = response.errorBody();
        if (responseBody != null) {
            try {
                // string() reads the whole error body and closes it, so it can be read only once;
                // an IOException just leaves the body out of the report.
                sb.append("\n").append(responseBody.string());
            } catch (IOException e) {
                // ignore
            }
        }

        return sb.toString();
    }
}

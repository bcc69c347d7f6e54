package im.fenqi.jd.api.interceptor;

import im.fenqi.common.utils.Logger;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * Writes each request and its response to the Logger under the given tag, in as much detail as
 * the level asks for.
 */
public class HttpLoggerInterceptor implements Interceptor {

    public enum Level {
        /** nothing is logged */
        NONE,
        /** request line, response status and time */
        BASIC,
        /** BASIC plus the headers */
        HEADERS,
        /** HEADERS plus text bodies */
        BODY
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private volatile Level level = Level.NONE;

    private String tag = "http";

    public HttpLoggerInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    public HttpLoggerInterceptor setTag(String tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Level level = this.level;
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        boolean headers = level == Level.HEADERS || level == Level.BODY;
        boolean bodies = level == Level.BODY;

        log("--> " + request.method() + " " + request.url());
        if (headers) {
            log(request.headers().toString());
        }
        RequestBody requestBody = request.body();
        if (bodies && requestBody != null) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            logBody(buffer, requestBody.contentType());
        }

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            log("<-- failed: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);

        log("<-- " + response.code() + " " + response.message() + " " + response.request().url() + " (" + tookMs + "ms)");
        if (headers) {
            log(response.headers().toString());
        }
        ResponseBody responseBody = response.body();
        if (bodies && responseBody != null) {
            // The whole body is buffered and a copy is logged, so the caller can still read it.
            BufferedSource source = responseBody.source();
            source.request(Long.MAX_VALUE);
            logBody(source.buffer().clone(), responseBody.contentType());
        }
        return response;
    }

    private void logBody(Buffer buffer, MediaType contentType) {
        if (isPlaintext(buffer)) {
            Charset charset = contentType != null ? contentType.charset(UTF8) : UTF8;
            log(buffer.readString(charset));
        } else {
            log("(binary " + buffer.size() + "-byte body omitted)");
        }
    }

    private void log(String message) {
        Logger.d(tag, message);
    }

    /**
     * True when the first 64 bytes read as UTF-8 text: no malformed sequence and no control
     * character other than whitespace. A character cut off at the 64-byte limit does not count.
     */
    public static boolean isPlaintext(Buffer buffer) {
        Buffer head = new Buffer();
        buffer.copyTo(head, 0, Math.min(buffer.size(), 64));
        while (!head.exhausted()) {
            int codePoint;
            try {
                codePoint = head.readUtf8CodePoint();
            } catch (EOFException e) {
                break;
            }
            if (codePoint == 0xFFFD
                    || (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint))) {
                return false;
            }
        }
        return true;
    }
}

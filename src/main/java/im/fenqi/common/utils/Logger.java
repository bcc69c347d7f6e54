package im.fenqi.common.utils;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import im.fenqi.common.io.ILogger;

/**
 * Static log facade. Info, warning and error entries go to the ILogger given to setLogger, or to
 * logcat while none is set; debug entries always go to logcat. Messages with arguments are built
 * with String.format. The one-argument forms use the tag given to setTag.
 */
public final class Logger {

    private static volatile ILogger logger;
    private static volatile String defaultTag = "Logger";

    private Logger() {
    }

    public static void setLogger(ILogger iLogger) {
        logger = iLogger;
    }

    public static void setTag(String tag) {
        defaultTag = tag;
    }

    private static String format(String msg, Object... args) {
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }

    public static void d(String msg) {
        d(defaultTag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Object... args) {
        d(tag, format(msg, args));
    }

    public static void i(String tag, String msg) {
        ILogger l = logger;
        if (l != null) {
            l.i(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void i(String tag, String msg, Object... args) {
        i(tag, format(msg, args));
    }

    public static void w(String tag, String msg) {
        ILogger l = logger;
        if (l != null) {
            l.w(tag, msg);
        } else {
            Log.w(tag, msg);
        }
    }

    public static void e(String msg) {
        e(defaultTag, msg);
    }

    public static void e(String tag, String msg) {
        ILogger l = logger;
        if (l != null) {
            l.e(tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Object... args) {
        e(tag, format(msg, args));
    }

    public static void e(String tag, Throwable tr) {
        e(tag, String.valueOf(tr), tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        ILogger l = logger;
        if (l != null) {
            l.e(tag, msg, tr);
        } else {
            Log.e(tag, msg, tr);
        }
    }

    /**
     * Logs label followed by json indented by 2; text that is not a JSON object or array is
     * logged as it is.
     */
    public static void json(String label, String json) {
        String text = json;
        if (!TextUtils.isEmpty(json)) {
            String trimmed = json.trim();
            try {
                if (trimmed.startsWith("{")) {
                    text = new JSONObject(trimmed).toString(2);
                } else if (trimmed.startsWith("[")) {
                    text = new JSONArray(trimmed).toString(2);
                }
            } catch (JSONException e) {
                text = json;
            }
        }
        d(defaultTag, label + text);
    }

    public static void flush() {
        ILogger l = logger;
        if (l != null) {
            l.flush();
        }
    }

    public static void close() {
        ILogger l = logger;
        if (l != null) {
            l.close();
        }
    }
}

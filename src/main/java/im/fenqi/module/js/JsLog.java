/*
 * Writes Android log messages under one fixed tag, prefixing each with a tag the caller passes in
 * or, in the one-argument forms, with the simple class name of the calling code taken from the
 * stack trace.
 */
package im.fenqi.module.js;

import android.util.Log;

public class JsLog {

    private static final String TAG = "js";

    /**
     * Index 0 is this method and 1 is the one-argument wrapper, so index 2 is that wrapper's
     * caller; e.g. "im.fenqi.module.js.TbsWebView" gives "TbsWebView", and a name without a dot is
     * returned whole.
     */
    private static String callerTag() {
        StackTraceElement ste = new Exception().getStackTrace()[2];
        String name = ste.getClassName();
        return name.substring(name.lastIndexOf(".") + 1, name.length());
    }

    public static void d(String tag, String message) {
        Log.d(TAG, tag + " " + message);
    }

    public static void e(String tag, String message) {
        Log.e(TAG, tag + " " + message);
    }

    public static void e(String tag, String message, Throwable tr) {
        Log.e(TAG, tag + " " + message, tr);
    }

    public static void i(String tag, String message) {
        Log.i(TAG, tag + " " + message);
    }

    public static void i(String tag, String message, Throwable tr) {
        Log.i(TAG, tag + " " + message, tr);
    }

    public static void d(String message) {
        String tag = callerTag();
        d(tag, message);
    }

    public static void e(String message) {
        String tag = callerTag();
        e(tag, message);
    }

    public static void i(String message) {
        String tag = callerTag();
        i(tag, message);
    }

    public static void error(String message) {
        String tag = callerTag();
        e(tag, message);
    }

    public static void debug(String message) {
        String tag = callerTag();
        d(tag, message);
    }

}

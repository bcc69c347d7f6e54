// Stand-in for Tencent Mars xlog (not served by any registry): the static log front end. Lines go to
// the implementation set with setLogImp, or to android.util.Log until one is set.
package com.tencent.mars.xlog;

public class Log {

    private static final int LEVEL_DEBUG = 1;
    private static final int LEVEL_INFO = 2;
    private static final int LEVEL_WARNING = 3;
    private static final int LEVEL_ERROR = 4;

    /** Where the log lines go. */
    public interface LogImp {
        void log(int level, String tag, String msg);

        void appenderFlush(boolean isSync);

        void appenderClose();
    }

    private static LogImp logImp;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static void d(String tag, String msg) {
        log(LEVEL_DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(LEVEL_INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        log(LEVEL_WARNING, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(LEVEL_ERROR, tag, msg);
    }

    /** An error line made of msg followed by the stack trace of tr. */
    public static void printErrStackTrace(String tag, Throwable tr, String msg) {
        log(LEVEL_ERROR, tag, msg + "\n" + android.util.Log.getStackTraceString(tr));
    }

    /** isSync: write out before returning. */
    public static void appenderFlush(boolean isSync) {
        if (logImp != null) {
            logImp.appenderFlush(isSync);
        }
    }

    public static void appenderClose() {
        if (logImp != null) {
            logImp.appenderClose();
        }
    }

    private static void log(int level, String tag, String msg) {
        if (logImp != null) {
            logImp.log(level, tag, msg);
        } else {
            android.util.Log.println(Xlog.toPriority(level), tag, String.valueOf(msg));
        }
    }
}

// Stand-in for the Aliyun real-person verification SDK RPSDK (not served by any registry): no face
// is checked and nothing is sent. start() answers AUDIT_NOT (the user did not finish) on the main
// thread, unless the person in front of the camera gave another answer with setNextResult (a test,
// or the start command's face: step).
package com.alibaba.security.rp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPSDK {

    public enum AUDIT {
        AUDIT_IN_AUDIT,
        AUDIT_PASS,
        AUDIT_FAIL,
        AUDIT_NOT,
        AUDIT_EXCEPTION
    }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit);
    }

    private static Context applicationContext;
    private static AUDIT nextResult;

    public static void initialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /** The answer of the next start call only. */
    public static synchronized void setNextResult(AUDIT result) {
        nextResult = result;
    }

    /** Without initialize the verification cannot run, so it answers AUDIT_EXCEPTION. */
    public static void start(String verifyToken, Context context, final RPCompletedListener listener) {
        final AUDIT result;
        synchronized (RPSDK.class) {
            result = nextResult != null ? nextResult
                    : (applicationContext == null ? AUDIT.AUDIT_EXCEPTION : AUDIT.AUDIT_NOT);
            nextResult = null;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onAuditResult(result));
    }
}

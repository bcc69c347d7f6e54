// Stand-in for the LeanCloud (AVOS) v4 SDK (not served by any registry): keeps the app keys and
// context. Nothing is sent to a server in this build.
package com.avos.avoscloud;

import android.content.Context;
import android.util.Log;

public final class AVOSCloud {

    static Context applicationContext;
    static String applicationId;
    static String clientKey;
    static boolean debugLogEnabled;

    private AVOSCloud() {
    }

    public static void initialize(Context context, String applicationId, String clientKey) {
        AVOSCloud.applicationContext = context.getApplicationContext();
        AVOSCloud.applicationId = applicationId;
        AVOSCloud.clientKey = clientKey;
    }

    public static void setDebugLogEnabled(boolean enabled) {
        debugLogEnabled = enabled;
    }

    static Context requireContext() {
        if (applicationContext == null) {
            throw new IllegalStateException("AVOSCloud.initialize has not been called");
        }
        return applicationContext;
    }

    static void debug(String msg) {
        if (debugLogEnabled) {
            Log.d("AVOSCloud", msg);
        }
    }
}

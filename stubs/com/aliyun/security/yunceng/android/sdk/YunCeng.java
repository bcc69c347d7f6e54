// Stand-in for the Aliyun YunCeng security SDK (not served by any registry): no device data is
// collected or sent. initEx starts a session with a locally made token; GetSession hands it out.
// Both return 0 on success.
package com.aliyun.security.yunceng.android.sdk;

import android.text.TextUtils;

import java.util.UUID;

public class YunCeng {

    private static final int ERROR_BAD_ARGUMENT = 1;
    private static final int ERROR_NOT_INITIALIZED = 2;

    private static String session;

    public static synchronized int initEx(String appKey, String token) {
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(token)) {
            return ERROR_BAD_ARGUMENT;
        }
        session = UUID.randomUUID().toString().replace("-", "");
        return 0;
    }

    /** Appends the session token to out. */
    public static synchronized int GetSession(StringBuffer out) {
        if (session == null) {
            return ERROR_NOT_INITIALIZED;
        }
        out.append(session);
        return 0;
    }
}

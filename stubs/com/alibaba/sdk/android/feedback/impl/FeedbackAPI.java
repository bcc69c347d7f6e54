// Stand-in for the Aliyun feedback SDK (not served by any registry). The feedback page is a web
// service of Aliyun's and is not rebuilt: openFeedbackActivity reports SERVICE_UNAVAILABLE to the
// error callbacks and then calls the leave callbacks, as if the page had been closed. The page
// settings are kept but shown nowhere.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.feedback.util.ErrorCode;
import com.alibaba.sdk.android.feedback.util.FeedbackErrorCallback;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public final class FeedbackAPI {

    private static final List<Callable> leaveCallbacks = new CopyOnWriteArrayList<>();
    private static final List<FeedbackErrorCallback> errorCallbacks = new CopyOnWriteArrayList<>();
    private static Context context;
    private static String appKey;
    private static String appSecret;
    private static IActivityCallback activityCallback;
    private static boolean translucent;
    private static JSONObject appExtInfo;
    private static int backIcon;
    private static String defaultUserContactInfo;
    private static int titleBarHeight;

    private FeedbackAPI() {
    }

    public static void init(Application application, String appKey, String appSecret) {
        FeedbackAPI.context = application;
        FeedbackAPI.appKey = appKey;
        FeedbackAPI.appSecret = appSecret;
    }

    public static void addLeaveCallback(Callable callback) {
        leaveCallbacks.add(callback);
    }

    public static void addErrorCallback(FeedbackErrorCallback callback) {
        errorCallbacks.add(callback);
    }

    public static void setActivityCallback(IActivityCallback callback) {
        activityCallback = callback;
    }

    public static void setTranslucent(boolean translucent) {
        FeedbackAPI.translucent = translucent;
    }

    public static void setAppExtInfo(JSONObject extInfo) {
        appExtInfo = extInfo;
    }

    public static void setBackIcon(int resId) {
        backIcon = resId;
    }

    public static void setDefaultUserContactInfo(String contact) {
        defaultUserContactInfo = contact;
    }

    public static void setTitleBarHeight(int height) {
        titleBarHeight = height;
    }

    public static void openFeedbackActivity() {
        if (context == null) {
            reportError(null, "FeedbackAPI.init has not been called", ErrorCode.NOT_INIT);
            return;
        }
        reportError(context, "the feedback service is not available", ErrorCode.SERVICE_UNAVAILABLE);
        for (Callable callback : leaveCallbacks) {
            try {
                callback.call();
            } catch (Exception e) {
                Log.e("FeedbackAPI", "leave callback", e);
            }
        }
    }

    private static void reportError(Context context, String msg, ErrorCode code) {
        for (FeedbackErrorCallback callback : errorCallbacks) {
            callback.onError(context, msg, code);
        }
    }
}

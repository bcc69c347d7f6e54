// Stand-in for the Aliyun feedback SDK (not served by any registry). openFeedbackActivity opens a
// plain feedback screen (FeedbackActivity, built from the page settings given here); a feedback sent
// there is kept here and printed, as nothing is sent to Aliyun. Leaving the screen calls the leave
// callbacks added for it, once each.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.sdk.android.feedback.util.ErrorCode;
import com.alibaba.sdk.android.feedback.util.FeedbackErrorCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public final class FeedbackAPI {

    private static final List<Callable> leaveCallbacks = new CopyOnWriteArrayList<>();
    private static final List<FeedbackErrorCallback> errorCallbacks = new CopyOnWriteArrayList<>();
    private static final List<String> sent = new CopyOnWriteArrayList<>();
    private static Context context;
    private static String appKey;
    private static String appSecret;
    static IActivityCallback activityCallback;
    static boolean translucent;
    private static JSONObject appExtInfo;
    static int backIcon;
    static String defaultUserContactInfo;
    static int titleBarHeight;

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
        context.startActivity(new Intent(context, FeedbackActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The feedbacks sent, in order: "contact ext: content". */
    public static List<String> sentFeedback() {
        return new ArrayList<>(sent);
    }

    /** Keeps a feedback from the screen, with the page's extra info as it is now. */
    static void send(String contact, String content) {
        String feedback = contact + " " + appExtInfo + ": " + content;
        sent.add(feedback);
        System.out.println("[FeedbackAPI] feedback from " + feedback);
    }

    /** The user left the feedback screen: the callbacks added for it are called and dropped. */
    static void left() {
        for (Callable callback : leaveCallbacks) {
            leaveCallbacks.remove(callback);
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

/*
 * Adapts the IFeedback service to the Alibaba feedback SDK. Each setter is a one-line pass-through
 * to the static FeedbackAPI, so every setting applies to the SDK as a whole rather than to this
 * instance. The three-argument init is the only method that adds its own wiring: error toasts, the
 * status-bar style of the activities the SDK opens, and a translucent default.
 */
package im.fenqi.module.feedback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.impl.IActivityCallback;
import com.alibaba.sdk.android.feedback.util.ErrorCode;
import com.alibaba.sdk.android.feedback.util.FeedbackErrorCallback;

import im.fenqi.common.service.IFeedback;
import im.fenqi.common.utils.ToastUtils;
import im.fenqi.common.utils.statusbar.StatusBarUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Registers this implementation with ARouter under this path, so the string must match the path
 * callers use to look it up.
 */
@Route(path = "/aliyun/feedback")
public class AliyunFeedback implements IFeedback {
    @Override
    public void addLeaveCallback(Callable leaveCallback) {
        FeedbackAPI.addLeaveCallback(leaveCallback);
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void init(Application application, String appKey, String appSecret) {
        // The error callback is installed before FeedbackAPI.init, so it is already in place while
        // init runs.
        FeedbackAPI.addErrorCallback(new FeedbackErrorCallback() {
            @Override
            public void onError(Context context, String msg, ErrorCode errorCode) {
                ToastUtils.show("Feedback error: " + msg);
            }
        });
        FeedbackAPI.init(application, appKey, appSecret);
        // Every activity the SDK creates gets a light status bar as soon as its onCreate fires.
        FeedbackAPI.setActivityCallback(new IActivityCallback() {
            @Override
            public void onCreate(Activity activity) {
                StatusBarUtils.setLightStatusBar(activity, true);
            }
        });
        // Translucent is switched on by default here, and a later setTranslucent call can override
        // it.
        FeedbackAPI.setTranslucent(true);
    }

    @Override
    public void openFeedbackActivity() {
        FeedbackAPI.openFeedbackActivity();
    }

    @Override
    public void setAppExtInfo(JSONObject jsonObject) {
        FeedbackAPI.setAppExtInfo(jsonObject);
    }

    @Override
    public void setBackIcon(int resId) {
        FeedbackAPI.setBackIcon(resId);
    }

    @Override
    public void setDefaultUserContactInfo(String contact) {
        FeedbackAPI.setDefaultUserContactInfo(contact);
    }

    @Override
    public void setTitleBarHeight(int height) {
        FeedbackAPI.setTitleBarHeight(height);
    }

    @Override
    public void setTranslucent(boolean translucent) {
        FeedbackAPI.setTranslucent(translucent);
    }
}

package im.fenqi.common.service;

import android.app.Application;

import com.alibaba.android.arouter.facade.template.IProvider;

import org.json.JSONObject;

import java.util.concurrent.Callable;

/**
 * User feedback screen provided through ARouter ("/aliyun/feedback"). init(Application, ...)
 * must run before the other calls.
 */
public interface IFeedback extends IProvider {

    void init(Application application, String appKey, String appSecret);

    /**
     * callback runs when the user leaves the feedback screen.
     */
    void addLeaveCallback(Callable callback);

    void openFeedbackActivity();

    /**
     * Extra app data sent along with each feedback.
     */
    void setAppExtInfo(JSONObject extInfo);

    void setBackIcon(int resId);

    /**
     * Contact prefilled on the feedback screen.
     */
    void setDefaultUserContactInfo(String contact);

    void setTitleBarHeight(int height);

    void setTranslucent(boolean translucent);
}

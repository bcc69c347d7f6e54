/*
 * Finds the feedback module through the ARouter route /aliyun/feedback and sets it up with the key
 * and secret from DataManager plus title bar styling. When no implementation is registered, it
 * only logs an error.
 */
package im.fenqi.jd.startup;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

import im.fenqi.common.service.IFeedback;
import im.fenqi.jd.R;
import im.fenqi.jd.account.DataManager;
import im.fenqi.module.js.JsLog;

public class FeedbackInitializer {

    public static void init(Application application) {
        IFeedback feedback = (IFeedback) ARouter.getInstance().build("/aliyun/feedback").navigation();
        if (feedback != null) {
            String appKey = DataManager.getInstance().getMetaValue("aliyun_app_key");
            String appSecret = DataManager.getInstance().getMetaValue("aliyun_app_secret");
            feedback.init(application, appKey, appSecret);
            feedback.setTranslucent(true);
            feedback.setBackIcon(R.mipmap.ic_arrow_back);
            // getDimension returns pixels as a float, and the cast truncates, so 56.7 becomes 56.
            int titleHeight = (int) application.getResources().getDimension(R.dimen.action_bar_height);
            feedback.setTitleBarHeight(titleHeight);
        } else {
            JsLog.e("Feedback", "Feedback init failed: no impl.");
        }
    }
}

/*
 * Opens the feedback screen provided by an IFeedback service found through ARouter at
 * "/aliyun/feedback". exec reads mobile, extraInfo and action, then registers a leave callback
 * that calls the action when the user exits. It sets the contact to the page's mobile or the
 * account's, and adds the account's userId to the extra info before opening the screen. If no
 * service is returned, nothing happens.
 */
package im.fenqi.jd.h5.widget;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;

import im.fenqi.common.service.IFeedback;
import im.fenqi.common.utils.Logger;
import im.fenqi.jd.account.AccountManager;
import im.fenqi.jd.h5.WidgetHost;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackWidget extends AbsJsInterfaceWidget {

    public FeedbackWidget(WidgetHost host) {
        super(host);
    }

    public void exec(String paramJson) {
        try {
            JSONObject object = new JSONObject(paramJson);
            // optString gives "" when mobile is absent, so the account's mobile is used instead.
            final String mobile = object.optString("mobile");
            JSONObject extra = object.optJSONObject("extraInfo");
            final String action = object.getString("action");
            setJsCallback(action);
            IFeedback fb = (IFeedback) ARouter.getInstance().build("/aliyun/feedback").navigation();
            //add leave callback
            if (fb != null) {
                fb.addLeaveCallback(() -> {
                    Logger.d("FeedbackWidget", "exit feedback!");
                    // The page's callback receives a null argument; it only signals that feedback
                    // was left.
                    callJs(action, null);

                    // The callback's interface requires a return value; null is returned.
                    return null;
                });
                //set default user contact ,can empty
                fb.setDefaultUserContactInfo(!TextUtils.isEmpty(mobile) ? mobile : AccountManager.getUser().getMobile());
                // A missing or non-object extraInfo is replaced so userId is still sent.
                if (extra == null) {
                    extra = new JSONObject();
                }
                try {
                    // put overwrites any userId the page supplied in extraInfo.
                    extra.put("userId", AccountManager.getUserId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //set ext info
                fb.setAppExtInfo(extra);
                fb.openFeedbackActivity();
            }
        } catch (JSONException e) {
            // Parse errors, including a missing action, are only printed: no toast and no screen.
            e.printStackTrace();
        }
    }

    @Override
    public void parseResult(int resultCode, @Nullable Intent data) {
        // no-op
    }

    @Override
    public int requestCode() {
        return 0;
    }
}

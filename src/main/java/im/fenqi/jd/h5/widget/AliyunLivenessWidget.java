/*
 * Runs an RPSDK identity check for the page. exec reads token, ticket and action, then asks for
 * camera permission. Only a permission value of 0 starts RPSDK with the token. The audit result is
 * mapped to an integer and sent to the action callback together with the ticket. Any other
 * permission value ends the flow with no callback. The SDK reports back through its own listener,
 * so parseResult does nothing.
 */
package im.fenqi.jd.h5.widget;

import android.Manifest;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.alibaba.security.rp.RPSDK;
import com.google.gson.JsonObject;

import im.fenqi.common.utils.Logger;
import im.fenqi.jd.activity.BaseActivity;
import im.fenqi.jd.h5.WidgetHost;
import im.fenqi.jd.util.PermissionUtils;

import org.json.JSONObject;

public class AliyunLivenessWidget extends AbsJsInterfaceWidget {

    public AliyunLivenessWidget(WidgetHost host) {
        super(host);
    }

    public void exec(String paramJson) {
        try {
            JSONObject paramObject = new JSONObject(paramJson);
            final String token = paramObject.getString("token");
            final String ticket = paramObject.getString("ticket");
            final String action = paramObject.getString("action");
            // Activity is taken before permission is requested so the same instance is used for
            // the SDK start.
            final BaseActivity activity = getPageFragment().getBaseActivity();
            PermissionUtils.handle(activity, new String[]{Manifest.permission.CAMERA})
                    .subscribe(permission -> {
                        // Any value other than 0 skips the check and sends nothing to the page.
                        if (permission == 0) {
                            RPSDK.start(token, activity, auditResult -> {
                                // The initial 0 is always overwritten, since every case, including
                                // default, assigns result.
                                int result = 0;
                                // Mapping: in audit 0, pass 2, fail 1, not audited -1, exception
                                // -2, any other value 10.
                                switch (auditResult) {
                                    case AUDIT_IN_AUDIT:
                                        result = 0;
                                        break;
                                    case AUDIT_PASS:
                                        result = 2;
                                        break;
                                    case AUDIT_FAIL:
                                        result = 1;
                                        break;
                                    case AUDIT_NOT:
                                        result = -1;
                                        break;
                                    case AUDIT_EXCEPTION:
                                        result = -2;
                                        break;
                                    default:
                                        result = 10;
                                        break;
                                }
                                JsonObject jsonObject = new JsonObject();

                                // Example: ticket "t" with AUDIT_PASS sends
                                // {"ticket":"t","result":2}.
                                jsonObject.addProperty("ticket", ticket);
                                jsonObject.addProperty("result", result);
                                String response = jsonObject.toString();
                                callJs(action, response);
                            });
                        }
                    }, e -> Logger.e("AliyunLivenessWidget", e));
        } catch (Exception e) {
            // Synchronous failures, such as a missing key, become a toast prefixed with
            // "callAliyunLiveness:".
            showToast("callAliyunLiveness:" + e.toString());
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

/*
 * ARouter interceptor for routes whose extra has bit 1 set. When the online config supplies a
 * privacy key and DataManager does not report that key as true, it restarts the UI on the privacy
 * agreement page and stops the route.
 */
package im.fenqi.jd.arouter.interceptor;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;

import im.fenqi.common.utils.Logger;
import im.fenqi.jd.account.DataManager;
import im.fenqi.jd.startup.OnlineConfig;

@Interceptor(name = "隐私政策拦截器", priority = 1)
public class PrivacyInterceptor implements IInterceptor {

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        Logger.d("PrivacyInterceptor", "process %s", postcard.getPath());
        if ((postcard.getExtra() & 1) == 1) {
            String privacyKey = OnlineConfig.get().getPrivacyKey();
            // With no privacy key configured, the check is skipped and every route continues.
            if (!TextUtils.isEmpty(privacyKey)) {
                if (!DataManager.getInstance().getBooleanValue(
                        DataManager.class, privacyKey, 2)) {
                    Logger.d("PrivacyInterceptor", "process %s, intercept", postcard.getPath());
                    ARouter.getInstance().build("/agreement/privacy")
                            .greenChannel()
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .navigation();
                    // The interrupt comes after navigating, so the original target is never
                    // opened; the return keeps onContinue from also firing.
                    callback.onInterrupt(new RuntimeException("PrivacyInterceptor"));
                    return;
                }
            }
        }
        callback.onContinue(postcard);
    }

    @Override
    public void init(Context context) {

    }
}

/*
 * ARouter interceptor that stops routes flagged as needing login when no user is logged in, and
 * opens the login page instead.
 */
package im.fenqi.jd.arouter.interceptor;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;

import im.fenqi.jd.account.AccountManager;

@Interceptor(name = "登录拦截器", priority = 3)
public class LoginInterceptor implements IInterceptor {

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // Bit 2 of the route's extra marks login as required; the other interceptors test bits 1
        // and 4, so an extra of 6 requires both login and permissions.
        if ((postcard.getExtra() & 2) == 2
                && !AccountManager.isLogin()) {
            // greenChannel skips interceptors, so the login page itself is not intercepted again.
            ARouter.getInstance().build("/main/login")
                    .greenChannel()
                    .navigation();
            callback.onInterrupt(new RuntimeException("LoginInterceptor"));
        } else {
            callback.onContinue(postcard);
        }
    }

    @Override
    public void init(Context context) {

    }
}

/*
 * Closes the login activity when navigation either reaches its target or is interrupted, so the
 * login screen never stays behind after a route attempt.
 */
package im.fenqi.jd.ui.login;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;

class NavFinishCallback extends NavCallback {

    final LoginActivity activity;

    NavFinishCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onArrival(Postcard postcard) {
        activity.finish();
    }

    @Override
    public void onInterrupt(Postcard postcard) {
        activity.finish();
    }
}

/*
 * Closes the given PermissionActivity whether ARouter navigation to the target arrives or is
 * interrupted.
 */
package im.fenqi.jd.activity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;

class PermissionNavCallback extends NavCallback {
    final PermissionActivity activity;

    PermissionNavCallback(PermissionActivity activity) {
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

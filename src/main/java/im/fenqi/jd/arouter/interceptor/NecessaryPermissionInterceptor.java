/*
 * ARouter interceptor for routes whose extra has bit 4 set. It checks the required permissions
 * against the context saved in init and redirects to the permission page when any are reported.
 * Otherwise it initialises the Aliyun helper before letting the route continue.
 */
package im.fenqi.jd.arouter.interceptor;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;

import im.fenqi.jd.util.AliyunCengUtils;
import im.fenqi.jd.util.PermissionUtils;

@Interceptor(name = "必要权限拦截器", priority = 2)
public class NecessaryPermissionInterceptor implements IInterceptor {

    /**
     * Set by init; process relies on init having been called first.
     */
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // 检查是否有必要权限
        if ((postcard.getExtra() & 4) == 4) {
            // The same permissions PermissionActivity asks for.
            String[] permission = PermissionUtils.checkPermissions(context, new String[]{
                    Build.VERSION.SDK_INT <= Build.VERSION_CODES.P ? Manifest.permission.READ_PHONE_STATE : null,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE});
            // A non-empty result is treated as permissions still missing, so navigation is
            // redirected and the original route is interrupted.
            if (permission.length != 0) {
                ARouter.getInstance().build("/main/permission")
                        .greenChannel()
                        .navigation();
                callback.onInterrupt(new RuntimeException("NecessaryPermissionInterceptor"));
                return;
            } else {
                // Runs each time a flagged route passes with permissions granted, not only the
                // first time.
                AliyunCengUtils.initAliYunCeng(context);
            }
        }
        callback.onContinue(postcard);
    }
}

package im.fenqi.common.utils;

import android.widget.Toast;

import im.fenqi.common.AppCommon;

/**
 * Short toasts on the Application context set by AppCommon.init. Call on the main thread.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(CharSequence text) {
        Toast.makeText(AppCommon.getApp(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        Toast.makeText(AppCommon.getApp(), resId, Toast.LENGTH_SHORT).show();
    }
}

package im.fenqi.common.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

/**
 * Small helpers shared by screens and web pages.
 */
public final class MiscUtils {

    private MiscUtils() {
    }

    /**
     * True when activity is null, finishing or destroyed, i.e. no dialog or fragment may be shown
     * on it.
     */
    public static boolean hasDestroyed(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return true;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
    }

    /**
     * Names a page by its url: the path, plus the route of a "#/..." fragment without its query.
     * For example "https://host/app/index.html#/bill?id=1" gives "/app/index.html#/bill".
     * Returns null for an empty url.
     */
    public static String getUrlTag(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String tag = uri.getPath();
        String fragment = uri.getFragment();
        if (!TextUtils.isEmpty(fragment)) {
            int query = fragment.indexOf('?');
            tag = tag + "#" + (query >= 0 ? fragment.substring(0, query) : fragment);
        }
        return tag;
    }

    /**
     * Puts text on the clipboard as plain text.
     */
    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}

package im.fenqi.jd.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import im.fenqi.common.utils.statusbar.StatusBarUtils;

/**
 * Shared set-up of the page roots that slide in the page stack. From API 19 the status bar is
 * drawn over the content and the stack containers (FixedViewPager, FixedFrameLayout) keep the top
 * inset from the pages, so a root that asks for android:fitsSystemWindows gets the status bar
 * height as extra top padding instead.
 */
public class SwipeStyleInitializer {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public static void init(Context context, AttributeSet attrs, View view) {
        if (attrs == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        if (attrs.getAttributeBooleanValue(ANDROID_NS, "fitsSystemWindows", false)) {
            // The padding replaces the inset, so the framework must not add it a second time.
            view.setFitsSystemWindows(false);
            view.setPadding(view.getPaddingLeft(),
                    view.getPaddingTop() + StatusBarUtils.getStatusBarHeight(context),
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }
}

/*
 * Converts dp to pixels and reads the screen size, status bar height and the small window's
 * default position, all in pixels. Until init runs, fullScreen stays false, so getStatusBarHeight
 * reports the system status bar height.
 */
package com.huawei.hms.support.api.game.buoy;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen sizes in pixels. init records whether the game runs full screen, where no status bar
 * takes room at the top.
 */
final class DisplayUtils {
    /**
     * Default position: left edge, a quarter of the way down the screen.
     */
    private static final float DEFAULT_Y_RATIO = 0.25f;

    private static boolean fullScreen;

    private DisplayUtils() {
    }

    static void init(Activity activity) {
        // A full-screen window has FLAG_FULLSCREEN set, and then no status bar height is
        // subtracted anywhere.
        fullScreen = (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds half up: 7 dp at density 1.5 gives 10.5 + 0.5 = 11
        // px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static DisplayMetrics getMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    static int getScreenWidth(Activity activity) {
        return getMetrics(activity).widthPixels;
    }

    static int getScreenHeight(Activity activity) {
        return getMetrics(activity).heightPixels;
    }

    static int getStatusBarHeight(Context context) {
        if (fullScreen) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    static int getDefaultX(Activity activity) {
        return 0;
    }

    static int getDefaultY(Activity activity) {
        // With a 1920 px high screen and a 72 px status bar, this gives 480 - 72 = 408.
        // savePosition adds the status bar height back before dividing.
        return (int) (DEFAULT_Y_RATIO * getScreenHeight(activity)) - getStatusBarHeight(activity);
    }
}

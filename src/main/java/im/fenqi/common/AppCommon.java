/*
 * Keeps process-wide app state. init stores the Application in a static field, starts ARouter, and
 * then registers activity lifecycle callbacks. Those callbacks keep ActivityTracker's activity
 * stack and started count up to date, set each new activity's font scale back to 1, and call
 * Logger.close once the tracker reports no active activities. getApp returns the stored
 * Application, so it returns null until init has run. AppExit passes the exit to
 * ActivityTracker.clearTask.
 */
package im.fenqi.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

import im.fenqi.common.slideback.ActivityTracker;
import im.fenqi.common.slideback.SlideBackCallbacks;
import im.fenqi.common.utils.Logger;

public class AppCommon {

    private static Application app;

    /**
     * 退出程序
     */
    public static void AppExit() {
        ActivityTracker.clearTask();
    }

    private static void initRouter(Application context) {
        ARouter.init(context);
    }

    /**
     * 获取全局Context
     */
    public static Context getApp() {
        return app;
    }

    /**
     * 初始化
     */
    public static void init(Application application) {
        // This assignment must come before registerLifecycleCallbacks, which calls a method on app
        // and would throw NullPointerException if the field were still null.
        app = application;
        initRouter(application);
        registerLifecycleCallbacks();
        Logger.d("AppCommon", "init success.");
    }

    private static void registerLifecycleCallbacks() {
        app.registerActivityLifecycleCallbacks(new SlideBackCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityTracker.addToStack(activity);
                // Fix 字体大小
                Resources res = activity.getResources();
                Configuration config = res.getConfiguration();
                // The check means updateConfiguration runs only when the scale is not 1. For
                // example, a scale of 1.15 is set to 1 on the Configuration that getResources
                // returns. Every created activity passes through here, so each one is reset.
                if (config.fontScale != 1) {//非默认值
                    config.fontScale = 1;
                    res.updateConfiguration(config, res.getDisplayMetrics());
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityTracker.removeFromStack(activity);
                // The count is checked after the removal, so destroying the last tracked activity
                // closes Logger.
                if (ActivityTracker.getActiveCount() == 0) {
                    Logger.close();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // This increment and the decrement in onActivityStopped keep startedCount equal to
                // the number of activities between start and stop. For example, two starts
                // followed by one stop leave it at 1.
                ActivityTracker.startedCount++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                ActivityTracker.startedCount--;
            }
        });
    }

}

/*
 * Runnable that removeSmallWindow posts to the UI thread. It detaches the manager's small window,
 * removes the auto-hide notice, and clears the window and its layout params.
 */
package com.huawei.hms.support.api.game.buoy;

import android.app.Activity;

import sdk.games.buoy.client.log.BuoyLog;

class RemoveWindowTask implements Runnable {
    final FloatWindowManager manager;
    final Activity activity;

    RemoveWindowTask(FloatWindowManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            BuoyLog.info("FloatWindowManager", "removeSmallWindow");
            this.manager.getWindowManager(this.manager.returnContext(this.activity)).removeView(this.manager.smallWindow);
        } catch (Exception e) {
            BuoyLog.error("FloatWindowManager", "removeSmallWindow exception:", e);
        }

        // These steps run even when removeView throws, so the next createSmallWindow builds a new
        // view and recomputes its position through getWindowX and getWindowY.
        BuoyAutoHideNoticeManager.getInstance().removeNotice(this.manager.activity);
        this.manager.smallWindow = null;
        this.manager.layoutParams = null;
    }
}

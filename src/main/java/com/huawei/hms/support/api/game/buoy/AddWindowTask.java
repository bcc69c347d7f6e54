/*
 * Runnable that createSmallWindow posts to the UI thread. It creates the auto-hide notice for the
 * manager's activity, then adds the small window to the WindowManager with the manager's
 * layoutParams, and logs any exception instead of throwing it.
 */
package com.huawei.hms.support.api.game.buoy;

import android.view.WindowManager;

import sdk.games.buoy.client.log.BuoyLog;

class AddWindowTask implements Runnable {
    final FloatWindowManager manager;
    final WindowManager windowManager;

    AddWindowTask(FloatWindowManager manager, WindowManager windowManager) {
        this.manager = manager;
        this.windowManager = windowManager;
    }

    @Override
    public void run() {
        try {
            // smallWindow is read when the task runs, not when it is posted, so it is null here if
            // a RemoveWindowTask ran first.
            if (this.manager.smallWindow != null) {
                BuoyAutoHideNoticeManager.getInstance().createNotice(this.manager.activity);
                this.windowManager.addView(this.manager.smallWindow, this.manager.layoutParams);
            } else {
                BuoyLog.warn("FloatWindowManager", "smallWindow is null when add view!");
            }
        } catch (Exception e) {
            BuoyLog.error("FloatWindowManager", "add small window exception", e);
        }

    }
}

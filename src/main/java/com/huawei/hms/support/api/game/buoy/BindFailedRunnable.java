package com.huawei.hms.support.api.game.buoy;

import android.app.Activity;
import android.widget.Toast;

import com.huawei.hms.res.ResourceHelper;

/**
 * Runs on the UI thread when the GameBox service could not be bound: tells the player.
 */
class BindFailedRunnable implements Runnable {
    final FloatWindowManager.ShowBuoyCallback callback;

    BindFailedRunnable(FloatWindowManager.ShowBuoyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Activity activity = FloatWindowManager.getInstance().activity;
        if (activity != null && !activity.isFinishing()) {
            Toast.makeText(activity, ResourceHelper.getStringId("hms_game_buoy_bind_failed"), Toast.LENGTH_SHORT).show();
        }
    }
}

package com.huawei.hms.support.api.game.buoy;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Message 1: the small window follows autoHidden (gone while the GameBox buoy window is up, shown
 * or re-created otherwise). Message 2: the red dot follows redState.
 */
class BuoyHandler extends Handler {
    final FloatWindowManager manager;

    BuoyHandler(FloatWindowManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (manager.smallWindow != null) {
                    manager.smallWindow.setVisibility(manager.isAutoHidden() ? View.GONE : View.VISIBLE);
                    manager.refreshRedState();
                } else if (!manager.isAutoHidden()) {
                    manager.createSmallWindow();
                }
                break;
            case 2:
                manager.refreshRedState();
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}

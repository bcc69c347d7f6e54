/*
 * Dismiss listener that createSmallWindow sets on the client; each event removes the small window
 * from the manager's current activity through removeSmallWindow.
 */
package com.huawei.hms.support.api.game.buoy;

import sdk.games.buoy.client.core.api.remote.BuoyEventListener;

class SmallWindowDismisser implements BuoyEventListener {
    final FloatWindowManager manager;

    SmallWindowDismisser(FloatWindowManager manager) {
        this.manager = manager;
    }

    @Override
    public void onEvent() {
        FloatWindowManager.getInstance().removeSmallWindow(this.manager.activity);
    }
}

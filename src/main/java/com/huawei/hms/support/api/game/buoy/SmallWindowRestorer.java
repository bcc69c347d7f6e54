/*
 * Static resume listener: each event reshows the window through showWindow, but only while the
 * manager is auto-hidden.
 */
package com.huawei.hms.support.api.game.buoy;

import sdk.games.buoy.client.core.api.remote.BuoyEventListener;

final class SmallWindowRestorer implements BuoyEventListener {
    SmallWindowRestorer() {
    }

    @Override
    public void onEvent() {
        if (FloatWindowManager.getInstance().isAutoHidden()) {
            FloatWindowManager.getInstance().showWindow();
        }

    }
}

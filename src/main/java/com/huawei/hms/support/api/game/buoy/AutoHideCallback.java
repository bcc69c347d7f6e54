/*
 * Restore listener that createSmallWindow installs while hiding is forbidden. It clears forbidHide
 * so the next createSmallWindow builds and adds the view instead of listening again, sends a
 * report, then stops listening.
 */
package com.huawei.hms.support.api.game.buoy;

import sdk.games.buoy.client.core.api.support.BuoyReporter;

class AutoHideCallback implements AutoHideController.AutoHideListener {
    final FloatWindowManager manager;

    AutoHideCallback(FloatWindowManager manager) {
        this.manager = manager;
    }

    @Override
    public void onRestore() {
        FloatWindowManager.getInstance().setForbidHide(false);
        BuoyReporter.getInstance().report(this.manager.activity, "15150906", "");
        this.manager.createSmallWindow();
        AutoHideController.getInstance().stopListening();
    }
}

/*
 * Adapter that createSmallWindow registers under finishBuoyDialog; it passes each result straight
 * to handleFinishResult, the handler that checkAndLoadBuoy's callback also uses.
 */
package com.huawei.hms.support.api.game.buoy;

import sdk.games.buoy.client.core.api.remote.BuoyDialogManager;

class FinishBuoyCallback implements BuoyDialogManager.ResultCallback {
    final FloatWindowManager manager;

    FinishBuoyCallback(FloatWindowManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int result, String data) {
        this.manager.handleFinishResult(result, data);
    }
}

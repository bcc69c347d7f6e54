/*
 * Callback that loadBuoy passes to getBuoyRedInfo. A null response is only logged; any other text
 * goes to parseRedInfo, which stores isNeedRed as the red state. The result code is logged but not
 * checked.
 */
package com.huawei.hms.support.api.game.buoy;

import sdk.games.buoy.client.core.api.remote.BuoyRequest;
import sdk.games.buoy.client.log.BuoyLog;

class BuoyRedInfoCallback implements BuoyRequest.Callback {
    final FloatWindowManager manager;

    BuoyRedInfoCallback(FloatWindowManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int result, String data) {
        if (data == null) {
            BuoyLog.warn("FloatWindowManager", "getBuoyRedInfo resp is null");
        } else {
            BuoyLog.debug("FloatWindowManager", "getBuoyRedInfo onResult result:" + result + ", data:" + data);
            this.manager.parseRedInfo(data);
        }
    }
}

// Stand-in for the HMS game SDK (not served by any registry): process-wide cache of the player info.
package com.huawei.hms.support.api.game.ui.player;

public class PlayerInfoHolder {
    private static final PlayerInfoHolder INSTANCE = new PlayerInfoHolder();

    private Object playerInfo;

    public static PlayerInfoHolder getInstance() {
        return INSTANCE;
    }

    /**
     * null clears the cached info.
     */
    public synchronized void setPlayerInfo(Object playerInfo) {
        this.playerInfo = playerInfo;
    }
}

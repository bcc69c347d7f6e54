/*
 * Moves the owning small window view to the float window manager's current coordinates, which are
 * read when the task runs, not when it is created.
 */
package com.huawei.hms.support.api.game.buoy;

class PositionUpdateTask implements Runnable {
    final SmallWindowView owner;

    PositionUpdateTask(SmallWindowView aView) {
        this.owner = aView;
    }

    @Override
    public void run() {
        SmallWindowView.updatePosition(this.owner, FloatWindowManager.getInstance().getWindowX(), FloatWindowManager.getInstance().getWindowY());
    }
}

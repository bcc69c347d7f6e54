/*
 * Tracks a flip using the owning controller's shared fields. reverseState below 0 means it is
 * waiting for face-down and 0 means face-down was seen at reverseTime. A face-up reading then
 * resets the state and, if it is quick enough, calls the controller's callback.
 */
package com.huawei.hms.support.api.game.buoy;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import hms.game.sdk.core.log.Logger;

class ReverseSensorListener implements SensorEventListener {
    final AutoHideController owner;

    ReverseSensorListener(AutoHideController aController) {
        this.owner = aController;
    }

    // 设备先翻转朝下, 3秒内再翻回朝上时触发回调
    @Override // android.hardware.SensorEventListener
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Timing starts only while the state is negative, so repeated face-down readings don't
        // restart the timer.
        if (sensorEvent.values[2] <= -9.8f && this.owner.reverseState < 0) {
            this.owner.reverseState = 0;
            this.owner.reverseTime = System.currentTimeMillis();
        } else if (sensorEvent.values[2] >= 9.8f && this.owner.reverseState == 0) {
            this.owner.reverseState = -1;
            if (System.currentTimeMillis() - this.owner.reverseTime > 3000) {
                Logger.debug("BuoyAutoHideSensorManager", "Reverse time more than 3s.");
                return;
            }
            Logger.debug("BuoyAutoHideSensorManager", "mSensorCallback onReverseUp");
            if (this.owner.callback != null) {
                this.owner.callback.onReverseUp();
            }
        }
    }

    @Override // android.hardware.SensorEventListener
    public void onAccuracyChanged(Sensor sensor, int i) {
    }
}

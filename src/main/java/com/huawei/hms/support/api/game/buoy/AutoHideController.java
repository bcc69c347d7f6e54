package com.huawei.hms.support.api.game.buoy;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import hms.game.sdk.core.log.Logger;

/**
 * While the buoy is hidden, watches the accelerometer for the flip gesture (face down, then face
 * up within 3 s, see ReverseSensorListener) and then asks the listener to restore the buoy.
 */
class AutoHideController {
    private static AutoHideController instance = new AutoHideController();

    /**
     * Below 0 waits for face down; 0 means face down was seen at reverseTime.
     */
    int reverseState = -1;

    long reverseTime;

    ReverseCallback callback = new ReverseCallback() {
        @Override
        public void onReverseUp() {
            if (listener != null) {
                listener.onRestore();
            }
        }
    };

    private AutoHideListener listener;

    private SensorManager sensorManager;

    private final ReverseSensorListener sensorListener = new ReverseSensorListener(this);

    static AutoHideController getInstance() {
        return instance;
    }

    /**
     * Returns false when the device has no accelerometer, so nothing can bring the buoy back.
     */
    boolean startListening(Activity activity) {
        stopListening();
        SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) {
            Logger.warn("BuoyAutoHideSensorManager", "no accelerometer, auto hide not possible");
            return false;
        }
        Logger.info("BuoyAutoHideSensorManager", "startListening");
        sensorManager = manager;
        return manager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    void stopListening() {
        if (sensorManager != null) {
            Logger.info("BuoyAutoHideSensorManager", "stopListening");
            sensorManager.unregisterListener(sensorListener);
            sensorManager = null;
        }
        reverseState = -1;
        listener = null;
    }

    void setListener(AutoHideListener listener) {
        this.listener = listener;
    }

    interface AutoHideListener {
        void onRestore();
    }

    interface ReverseCallback {
        void onReverseUp();
    }
}

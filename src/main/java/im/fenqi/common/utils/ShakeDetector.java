/*
 * Reduces each accelerometer reading to one total g-force and fires the Runnable when that force
 * passes the threshold; lastShakeTime, the only state kept between readings, enforces the gap
 * between shakes.
 */
package im.fenqi.common.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer from construction until unRegister and runs onShake when the
 * device is shaken (acceleration above 2.5 g), at most once a second.
 */
public class ShakeDetector implements SensorEventListener {

    private static final float SHAKE_THRESHOLD_G = 2.5f;
    private static final long MIN_INTERVAL_MS = 1000;

    private final SensorManager sensorManager;
    private final Runnable onShake;
    private long lastShakeTime;

    public ShakeDetector(Context context, Runnable onShake) {
        this.onShake = onShake;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Dividing by standard gravity gives g, so a device at rest reads about 1. Example: values
        // (20, 15, 9.81) give about 2.04, 1.53 and 1, so sqrt(7.5) ≈ 2.74, which counts as a
        // shake.
        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
        double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
        long now = System.currentTimeMillis();
        // lastShakeTime starts at 0, so the first strong reading always fires; a reading exactly
        // 1000 ms after the last shake is ignored.
        if (gForce > SHAKE_THRESHOLD_G && now - lastShakeTime > MIN_INTERVAL_MS) {
            lastShakeTime = now;
            onShake.run();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Stops listening to the accelerometer.
     */
    public void unRegister() {
        // Needed to stop the callbacks, and nothing registers the detector again afterwards.
        sensorManager.unregisterListener(this);
    }
}

package com.huawei.hms.support.api.game.buoy;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The small window's last position as ratios of the screen size, kept across launches so it
 * survives rotation and restarts. -1 means no position was stored yet.
 */
class ScreenMetrics {
    private static ScreenMetrics instance;

    private final SharedPreferences prefs;

    private ScreenMetrics(Context context) {
        prefs = context.getSharedPreferences("hms_game_buoy_position", Context.MODE_PRIVATE);
    }

    static synchronized ScreenMetrics getInstance(Activity activity) {
        if (instance == null) {
            instance = new ScreenMetrics(activity.getApplicationContext());
        }
        return instance;
    }

    float getXRatio() {
        return prefs.getFloat("x_ratio", -1f);
    }

    float getYRatio() {
        return prefs.getFloat("y_ratio", -1f);
    }

    void setRatios(float xRatio, float yRatio) {
        prefs.edit().putFloat("x_ratio", xRatio).putFloat("y_ratio", yRatio).apply();
    }
}

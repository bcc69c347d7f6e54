// Stand-in for the HMS game SDK (not served by any registry): game SDK settings in SharedPreferences.
package hms.game.sdk.core.common.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtil {
    private static final String FILE_NAME = "game_sdk_core";

    private static final SharedPrefsUtil INSTANCE = new SharedPrefsUtil();

    public static SharedPrefsUtil getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * null when the key was never stored.
     */
    public String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}

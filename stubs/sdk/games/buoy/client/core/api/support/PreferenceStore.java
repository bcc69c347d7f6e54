// Stand-in for the HMS game SDK (not served by any registry): buoy client settings in SharedPreferences.
package sdk.games.buoy.client.core.api.support;

import android.content.Context;

public class PreferenceStore {
    private static final String FILE_NAME = "game_buoy_client";

    private static final PreferenceStore INSTANCE = new PreferenceStore();

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    public void putString(Context context, String key, String value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}

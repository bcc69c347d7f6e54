// Stand-in for the HMS game SDK (not served by any registry): callbacks of the buoy's dialogs, by dialog name.
package sdk.games.buoy.client.core.api.remote;

import java.util.HashMap;
import java.util.Map;

public class BuoyDialogManager {
    private static final BuoyDialogManager INSTANCE = new BuoyDialogManager();

    private final Map<String, ResultCallback> callbacks = new HashMap<>();

    public static BuoyDialogManager getInstance() {
        return INSTANCE;
    }

    /**
     * A later registration under the same name replaces the earlier one.
     */
    public synchronized void register(String dialogName, ResultCallback callback) {
        callbacks.put(dialogName, callback);
    }

    /**
     * Ends the dialog session: the registered callbacks are dropped.
     */
    public synchronized void finishDialog() {
        callbacks.clear();
    }

    public interface ResultCallback {
        void onResult(int result, String data);
    }
}

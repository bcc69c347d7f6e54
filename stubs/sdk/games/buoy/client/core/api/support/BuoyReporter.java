// Stand-in for the HMS game SDK (not served by any registry): buoy event reporting. The report service can't
// be had, so events go to android.util.Log.
package sdk.games.buoy.client.core.api.support;

import android.app.Activity;
import android.util.Log;

public class BuoyReporter {
    private static final BuoyReporter INSTANCE = new BuoyReporter();

    public static BuoyReporter getInstance() {
        return INSTANCE;
    }

    public void report(Activity activity, String eventId, String value) {
        Log.i("BuoyReporter", "event " + eventId + " from " + (activity == null ? null : activity.getLocalClassName())
                + ": " + value);
    }
}

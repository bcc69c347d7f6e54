// Stand-in for the HMS game SDK (not served by any registry): game SDK event reporting. The report service
// can't be had, so events go to android.util.Log.
package hms.game.sdk.core.common.base.utils;

import android.content.Context;
import android.util.Log;

public class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void report(Context context, String eventId, String value) {
        Log.i("EventReporter", "event " + eventId + " from " + (context == null ? null : context.getPackageName())
                + ": " + value);
    }
}

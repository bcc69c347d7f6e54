// Stand-in for the HMS game SDK (not served by any registry): buoy client logger, writes to android.util.Log.
package sdk.games.buoy.client.log;

import android.util.Log;

public final class BuoyLog {
    private BuoyLog() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}

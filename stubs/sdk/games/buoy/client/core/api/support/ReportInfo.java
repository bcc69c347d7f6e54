// Stand-in for the HMS game SDK (not served by any registry): app and device fields of buoy reports.
package sdk.games.buoy.client.core.api.support;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

public final class ReportInfo {
    private ReportInfo() {
    }

    /**
     * Package name and version name of the running application, "|"-separated.
     */
    public static String getAppInfo() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return info.packageName + "|" + info.versionName;
        } catch (Exception e) {
            throw new IllegalStateException("no application to report on", e);
        }
    }

    /**
     * Manufacturer, model and Android release, "|"-separated.
     */
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE;
    }
}

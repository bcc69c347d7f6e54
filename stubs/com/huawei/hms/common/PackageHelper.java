// Stand-in for the HMS game SDK (not served by any registry): installed package versions.
package com.huawei.hms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageHelper {
    private final Context context;

    public PackageHelper(Context context) {
        this.context = context;
    }

    /**
     * Version code of an installed package, -1 when it is not installed.
     */
    public int getVersionCode(String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}

// Stand-in for the cameraview fork (published nowhere): what camera hardware the device declares.
package com.google.android.cameraview;

import android.content.Context;
import android.content.pm.PackageManager;

public class CameraChecker {

    public static boolean isSupportFlashLight(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    public static boolean isHaveCameraFront(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }
}

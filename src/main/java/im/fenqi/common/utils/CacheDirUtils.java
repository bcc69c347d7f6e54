package im.fenqi.common.utils;

import android.content.Context;
import android.os.Environment;

import im.fenqi.common.AppCommon;

import java.io.File;

/**
 * Cache directory of the app set by AppCommon.init. AppCommon.init must have run first.
 */
public final class CacheDirUtils {

    private CacheDirUtils() {
    }

    /**
     * The external cache dir when external storage is usable, else the internal cache dir.
     */
    public static String getDiskCacheDir() {
        Context context = AppCommon.getApp();
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath();
    }

    /**
     * Deletes dir and everything below it; true when all of it is gone.
     */
    public static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (!deleteDir(child)) {
                        return false;
                    }
                }
            }
        }
        return dir.delete();
    }
}

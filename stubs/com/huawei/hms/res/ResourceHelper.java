// Stand-in for the HMS game SDK (not served by any registry): looks up the app's resources by name.
package com.huawei.hms.res;

import android.content.Context;

public final class ResourceHelper {
    private static Context context;

    private ResourceHelper() {
    }

    /**
     * The lookups take no context, so the running application is used.
     */
    private static Context getContext() {
        if (context == null) {
            try {
                context = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("no application to look up resources", e);
            }
        }
        return context;
    }

    private static int getIdentifier(String name, String type) {
        Context ctx = getContext();
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }

    public static int getDrawableId(String name) {
        return getIdentifier(name, "drawable");
    }

    public static int getStringId(String name) {
        return getIdentifier(name, "string");
    }

    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getViewId(String name) {
        return getIdentifier(name, "id");
    }

    public static String getString(String name) {
        return getContext().getString(getStringId(name));
    }
}

// Stand-in for DoraemonKit (not served in the version the app calls): a debug panel for the app's
// own kits. install() runs each kit's onAppInit and puts a small "DoKit" button on every activity
// shown; tapping it lists the kits by name, and choosing one runs its onClick. The kits are plain
// objects with onAppInit(Context), onClick(Context) and an int getName() (a string resource), so
// they are called by name.
package com.didichuxing.doraemonkit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didichuxing.doraemonkit.kit.webdoor.WebDoorManager;

import java.util.ArrayList;
import java.util.List;

public final class DoraemonKit {

    private static final String TAG = "DoraemonKit";
    private static final String ENTRY_TAG = "doraemonkit_entry";

    private static final List<Object> kits = new ArrayList<>();

    private DoraemonKit() {
    }

    /**
     * Only the kits passed here are listed. Unlike the real DoraemonKit, no built-in tools are
     * added, and a null or empty list leaves every activity without an entry button.
     */
    public static void install(Application application, List<Object> selfKits) {
        kits.clear();
        if (selfKits != null) {
            kits.addAll(selfKits);
        }
        for (Object kit : kits) {
            invoke(kit, "onAppInit", application);
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                addEntry(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * The callback is only stored. No web door tool appears in this stub's menu, so the callback
     * is never called.
     */
    public static void setWebDoorCallback(WebDoorManager.WebDoorCallback callback) {
        WebDoorManager.setWebDoorCallback(callback);
    }

    private static void addEntry(final Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        if (kits.isEmpty() || !(content instanceof FrameLayout) || content.findViewWithTag(ENTRY_TAG) != null) {
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        TextView entry = new TextView(activity);
        entry.setTag(ENTRY_TAG);
        entry.setText("DoKit");
        entry.setTextSize(10);
        entry.setTextColor(Color.WHITE);
        entry.setBackgroundColor(0x80000000);
        entry.setGravity(Gravity.CENTER);
        int size = (int) (40 * density);
        // The entry is a fixed button at the right edge, not the real floating icon, and it cannot
        // be dragged.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL);
        entry.setOnClickListener(v -> showMenu(activity));
        ((ViewGroup) content).addView(entry, params);
    }

    private static void showMenu(final Activity activity) {
        final List<Object> shown = new ArrayList<>(kits);
        String[] names = new String[shown.size()];
        for (int i = 0; i < names.length; i++) {
            Object name = invoke(shown.get(i), "getName");
            names[i] = name instanceof Integer ? activity.getString((Integer) name) : shown.get(i).getClass().getSimpleName();
        }
        new AlertDialog.Builder(activity)
                .setTitle("DoraemonKit")
                .setItems(names, (dialog, which) -> invoke(shown.get(which), "onClick", activity))
                .show();
    }

    /** Calls kit.method() or kit.method(Context); null when the kit has no such method. */
    private static Object invoke(Object kit, String method, Context... context) {
        try {
            if (context.length == 0) {
                return kit.getClass().getMethod(method).invoke(kit);
            }
            return kit.getClass().getMethod(method, Context.class).invoke(kit, context[0]);
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, kit.getClass().getSimpleName() + "." + method, e);
            return null;
        }
    }
}

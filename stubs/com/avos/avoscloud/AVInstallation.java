// Stand-in for the LeanCloud (AVOS) v4 SDK (not served by any registry): this device's installation,
// with an id made once and its subscribed channels. Saving writes them to the app's preferences;
// nothing is sent to a server, and the push service stand-in (PushService.deliver) reads them there.
package com.avos.avoscloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AVInstallation {

    private static final String PREFS = "com.avos.avoscloud.installation";
    private static final ExecutorService saver = Executors.newSingleThreadExecutor();
    private static AVInstallation current;

    private final Context context;
    private final SharedPreferences prefs;
    private final String installationId;
    private final Set<String> channels;

    private AVInstallation(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("installationId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("installationId", id).apply();
        }
        installationId = id;
        channels = Collections.synchronizedSet(new LinkedHashSet<>(prefs.getStringSet("channels", Collections.<String>emptySet())));
    }

    public static synchronized AVInstallation getCurrentInstallation() {
        Context context = AVOSCloud.requireContext();
        // Made again when initialize was given another application.
        if (current == null || current.context != context) {
            current = new AVInstallation(context);
        }
        return current;
    }

    public String getInstallationId() {
        return installationId;
    }

    /** Whether the installation was saved with this channel (what the push service knows). */
    boolean isSaved(String channel) {
        return prefs.getStringSet("channels", Collections.<String>emptySet()).contains(channel);
    }

    void addChannel(String channel) {
        channels.add(channel);
    }

    void removeChannel(String channel) {
        channels.remove(channel);
    }

    public void saveInBackground() {
        saveInBackground(null);
    }

    public void saveInBackground(final SaveCallback callback) {
        final Set<String> snapshot;
        synchronized (channels) {
            snapshot = new LinkedHashSet<>(channels);
        }
        saver.execute(() -> {
            boolean saved = prefs.edit().putStringSet("channels", snapshot).commit();
            AVOSCloud.debug("installation " + installationId + " saved, channels " + snapshot);
            if (callback != null) {
                final AVException error = saved ? null : new AVException("the installation could not be saved");
                new Handler(Looper.getMainLooper()).post(() -> callback.done(error));
            }
        });
    }
}

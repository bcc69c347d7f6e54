// Stand-in for the LeanCloud (AVOS) v4 SDK (not served by any registry): channel subscriptions of
// this installation, saved with it at each change. No push connection is opened: deliver stands for
// the push service sending a push to a channel.
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PushService {

    static Class<? extends Activity> defaultPushCallback;
    static int notificationIcon;
    /** The activity a notification of each channel opens. */
    static final Map<String, Class<? extends Activity>> channelCallbacks = new ConcurrentHashMap<>();

    private PushService() {
    }

    public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
        defaultPushCallback = cls;
    }

    public static void setNotificationIcon(int icon) {
        notificationIcon = icon;
    }

    /** A null cls means notifications of this channel open the default activity. */
    public static void subscribe(Context context, String channel, Class<? extends Activity> cls) {
        AVInstallation.getCurrentInstallation().addChannel(channel);
        if (cls != null) {
            channelCallbacks.put(channel, cls);
        } else {
            channelCallbacks.remove(channel);
        }
        AVInstallation.getCurrentInstallation().saveInBackground();
        AVOSCloud.debug("subscribed " + channel);
    }

    public static void unsubscribe(Context context, String channel) {
        AVInstallation.getCurrentInstallation().removeChannel(channel);
        channelCallbacks.remove(channel);
        AVInstallation.getCurrentInstallation().saveInBackground();
        AVOSCloud.debug("unsubscribed " + channel);
    }

    /**
     * The push service sends data (a push's JSON, naming the "action" of the app's receiver) to
     * channel: only an installation saved with that channel gets it (false otherwise). It is
     * broadcast to the app's receivers of that action with the extras "com.avos.avoscloud.Channel"
     * and "com.avos.avoscloud.Data".
     */
    public static boolean deliver(String channel, String data) throws JSONException {
        Context context = AVOSCloud.requireContext();
        if (!AVInstallation.getCurrentInstallation().isSaved(channel)) {
            return false;
        }
        context.sendBroadcast(new Intent(new JSONObject(data).getString("action")).setPackage(context.getPackageName())
                .putExtra("com.avos.avoscloud.Channel", channel).putExtra("com.avos.avoscloud.Data", data));
        return true;
    }
}

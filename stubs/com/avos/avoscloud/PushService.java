// Stand-in for the LeanCloud (AVOS) v4 SDK (not served by any registry): channel subscriptions of
// this installation, kept in memory until the installation is saved. No push connection is opened.
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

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
        AVOSCloud.debug("subscribed " + channel);
    }

    public static void unsubscribe(Context context, String channel) {
        AVInstallation.getCurrentInstallation().removeChannel(channel);
        channelCallbacks.remove(channel);
        AVOSCloud.debug("unsubscribed " + channel);
    }
}

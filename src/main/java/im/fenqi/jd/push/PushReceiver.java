/*
 * Logs each intent's action, then hands every intent, whatever its action, to the pusher held by
 * PushManager, which reads the push payload from the extras.
 */
package im.fenqi.jd.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import im.fenqi.common.utils.Logger;

public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.d("PushReceiver", "intent action: " + action);
        // Forwarding happens before the action checks, so AvosPusher sees every action, and one
        // without push data simply returns early there.
        PushManager.getInstance().getLeanCloudPusher().onReceive(context, intent);

        if ("MDXIM_STATUS".equals(action)) {
        } else if ("com.avos.avoscloud.mi_notification_action".equals(action)) {

        } else if ("com.avos.avoscloud.flyme_notification_action".equals(action)) {
            //魅族
        }
    }
}

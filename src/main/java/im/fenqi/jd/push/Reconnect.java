/*
 * Receives the repeating alarm PushManager schedules; each firing calls PushManager.Reconnect,
 * which passes the context on to the current pusher.
 */
package im.fenqi.jd.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import im.fenqi.common.utils.Logger;

public class Reconnect extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("ReconnectReceiver", "onReceive reconnect");
        PushManager.getInstance().Reconnect(context);
    }

}

/*
 * Listens for connectivity broadcasts, logs whether the device is connected and on which network
 * type, and asks IpUtils to refresh the remote IP only when connected.
 */
package im.fenqi.jd.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import im.fenqi.common.utils.Logger;
import im.fenqi.common.utils.NetworkUtils;
import im.fenqi.jd.util.IpUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean connected = NetworkUtils.isConnected(context);
        String netWorkType = NetworkUtils.getNetWorkType(context);
        Logger.d(TAG, "netWork connected: %1$s, type: %2$s", connected, netWorkType);
        // A disconnect broadcast is only logged; no IP refresh is attempted while offline.
        if (connected) {
            IpUtils.updateRemoteIp();
        }
    }

    private static final String TAG = "NetworkChangeReceiver";
}

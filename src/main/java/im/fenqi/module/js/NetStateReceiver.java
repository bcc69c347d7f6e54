/*
 * Broadcast receiver that classifies the active connection and pushes the result to registered
 * listeners. On each broadcast, onReceive walks the listeners list and calls isConnected once for
 * each listener. isConnected asks ConnectivityManager for the active network and maps Wi-Fi,
 * mobile subtypes and anything else onto NetState. Listeners are added directly to the public
 * list.
 */
package im.fenqi.module.js;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络状态广播接收者
 */
public class NetStateReceiver extends BroadcastReceiver {

	/**
	 * A listener must not add or remove entries from within netState, because the for-each loop in
	 * onReceive would then throw ConcurrentModificationException.
	 */
	public List<NetStateListener> listeners = new ArrayList<>();

	/**
	 * @param context 上下文参数 判断网络类型
	 */
	public NetStateReceiver.NetState isConnected(Context context) {
		// Stays NET_NO when there is no active network, or when that network is neither connected
		// nor connecting.
		NetStateReceiver.NetState netType = NetStateReceiver.NetState.NET_NO;
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();

		if (info != null && info.isConnectedOrConnecting()) {
			switch (info.getType()) {
				case ConnectivityManager.TYPE_WIFI:
					netType = NetStateReceiver.NetState.NET_WIFI;
					break;
				case ConnectivityManager.TYPE_MOBILE:
					// Any subtype not listed below, including newer ones, falls to NET_UNKNOWN
					// instead of a generation.
					switch (info.getSubtype()) {
						case 1: // TelephonyManager.NETWORK_TYPE_GPRS:
						case 2: // TelephonyManager.NETWORK_TYPE_EDGE:
						case 4: // TelephonyManager.NETWORK_TYPE_CDMA:
						case 7: // TelephonyManager.NETWORK_TYPE_1xRTT:
						case 11: // TelephonyManager.NETWORK_TYPE_IDEN:
							netType = NetStateReceiver.NetState.NET_2G; // "2G"
							break;
						case 3: // TelephonyManager.NETWORK_TYPE_UMTS:
						case 5: // TelephonyManager.NETWORK_TYPE_EVDO_0:
						case 6: // TelephonyManager.NETWORK_TYPE_EVDO_A:
						case 8: // TelephonyManager.NETWORK_TYPE_HSDPA:
						case 9: // TelephonyManager.NETWORK_TYPE_HSUPA:
						case 10: // TelephonyManager.NETWORK_TYPE_HSPA:
						case 12: // TelephonyManager.NETWORK_TYPE_EVDO_B:
						case 14: // TelephonyManager.NETWORK_TYPE_EHRPD:
						case 15: // TelephonyManager.NETWORK_TYPE_HSPAP:
							netType = NetStateReceiver.NetState.NET_3G; // "3G"
							break;
						case 13: // TelephonyManager.NETWORK_TYPE_LTE:
							netType = NetStateReceiver.NetState.NET_4G; // "4G"
							break;
						default:
							netType = NetStateReceiver.NetState.NET_UNKNOWN;
					}
					break;
				// Connected types other than Wi-Fi and mobile give NET_UNKNOWN, which is kept
				// distinct from NET_NO.
				default:
					netType = NetStateReceiver.NetState.NET_UNKNOWN;
			}
		}

		return netType;
	}

	/**
	 * Ordered from no network through 2G, 3G, 4G and Wi-Fi to NET_UNKNOWN, the result for any
	 * connection that cannot be classified.
	 */
	public enum NetState {
		NET_NO, // 没有网络
		NET_2G, // 2G网络
		NET_3G, // 3G网络
		NET_4G,
		NET_WIFI, // wifi网络
		NET_UNKNOWN // 未知网络
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 通知所有监听者当前网络状态
		for (NetStateListener listener : listeners) {
			// isConnected runs once per listener, so a single broadcast makes one
			// ConnectivityManager query for each registered listener.
			listener.netState(isConnected(context));
		}
	}

	public interface NetStateListener {
		void netState(NetStateReceiver.NetState netState);
	}
}

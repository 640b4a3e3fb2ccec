/*
 * Broadcast receiver that turns connectivity-change intents into calls on a static list of
 * observers. Each matching broadcast looks up the active network once, then gives every registered
 * observer the same verdict: disconnected, or connected with a rough network class. Registration
 * is static and skips any observer already in the list.
 */
package com.weldano.libs.net.checknetstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.weldano.libs.vo.NetType;

import java.util.ArrayList;

/**
 * 网络状态变化的广播接收者 (在清单中注册): 每次变化通知所有注册的观察者,
 * 有网时 onConnect(网络类型), 没网时 onDisconnect().
 */
public class NetWorkStateReceiver extends BroadcastReceiver {
	private static ArrayList<NetChangeObserver> observers = new ArrayList<NetChangeObserver>();

	public static void registerNetStateObserver(NetChangeObserver observer) {
		// contains compares with equals, so an observer registered twice is notified only once.
		if (!observers.contains(observer)) {
			observers.add(observer);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			return;
		}
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		for (NetChangeObserver observer : observers) {
			// A null info means there is no active network at all. A network that exists but is
			// not connected also counts as disconnected.
			if (info == null || !info.isConnected()) {
				observer.onDisconnect();
			} else {
				observer.onConnect(getNetType(info));
			}
		}
	}

	// WIFI, 或按移动网络的制式 (TelephonyManager 的网络类型) 分成 2G/3G/4G
	private static NetType getNetType(NetworkInfo info) {
		// Any Wi-Fi network counts as WIFI whatever its subtype. All other types, including
		// non-mobile ones, go on to the subtype switch.
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NetType.WIFI;
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return NetType.NETWORK_CLASS_2_G;
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return NetType.NETWORK_CLASS_3_G;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return NetType.NETWORK_CLASS_4_G;
		// Subtypes not listed here, including newer ones, map to the unknown class.
		default:
			return NetType.NETWORK_CLASS_UNKNOWN;
		}
	}
}

/*
 * Checks the toast shown when connectivity changes. Each change sets the active network on the
 * ConnectivityManager shadow, sends the broadcast the system would send, and reads the latest
 * toast. A connected Wi-Fi network should give a success toast naming WIFI, and no network a
 * failure toast.
 */
package com.weldano.libs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.weldano.JujinShip00345.ShopTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class NetWorkStateTest extends ShopTestCase {
	/** Makes info the active network (null: none), announces the change as the system does, returns the toast. */
	private static String change(NetworkInfo info) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(info);
		// Clearing toasts first means a null result shows the broadcast made no toast, rather than
		// reading one left over from an earlier change.
		ShadowToast.reset();
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The broadcast is delivered on the main looper, so the idle lets the receiver run before
		// the toast is read.
		idle(50);
		return ShadowToast.getTextOfLatestToast();
	}

	private static NetworkInfo network(int type, int subtype, boolean connected) {
		// Builds a network of the given type and subtype, marked available, whose detailed state
		// and connected flag both follow connected.
		return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, subtype, true, connected);
	}

	@Test
	public void wifiConnectsThenDisconnects() {
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("链接成功WIFI", change(network(ConnectivityManager.TYPE_WIFI, 0, true)));
		assertEquals("链接失败", change(null));
	}
}

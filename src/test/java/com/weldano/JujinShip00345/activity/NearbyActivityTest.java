/*
 * Checks how the nearby screen picks a location. With two last-known fixes it must open the web
 * page for the newer one and finish. With none it must only toast and finish.
 */
package com.weldano.JujinShip00345.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.weldano.JujinShip00345.ShopTestCase;
import com.weldano.JujinShip00345.global.Url;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NearbyActivityTest extends ShopTestCase {
	/**
	 * Plants a fix as the given provider's last known location in Robolectric's shadow location
	 * manager. The time argument is the fix's timestamp, which is what makes one fix newer than
	 * the other.
	 */
	private static void lastKnown(String provider, double lat, double lng, long time) {
		Location l = new Location(provider);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(time);
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(provider, l);
	}

	@Test
	public void theNewestLastKnownLocationOpensTheNearbyPage() {
		lastKnown(LocationManager.GPS_PROVIDER, 31.23, 121.47, 1000);
		// The network fix (time 2000) is newer than the GPS fix (time 1000), so its coordinates
		// 39.91 and 116.41 must reach the link even though the GPS fix is planted first.
		lastKnown(LocationManager.NETWORK_PROVIDER, 39.91, 116.41, 2000);
		NearbyActivity a = Robolectric.buildActivity(NearbyActivity.class).setup().get();
		Intent web = nextStarted(a);
		assertEquals(WebDetailActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(Url.nearbyUrl + "?lat=39.91&lng=116.41", web.getStringExtra("link"));
		assertEquals("附近的店铺", web.getStringExtra("title"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void noLocationOnlyToasts() {
		NearbyActivity a = Robolectric.buildActivity(NearbyActivity.class).setup().get();
		assertEquals("无法获取您的位置", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(a));
		assertTrue(a.isFinishing());
	}
}

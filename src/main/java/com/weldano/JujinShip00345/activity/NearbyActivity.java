/*
 * Has no layout of its own. It takes the newest last-known location from all providers and opens
 * the nearby-shop web page with that latitude and longitude, or shows a toast when no location is
 * known; it finishes in both cases.
 */
package com.weldano.JujinShip00345.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.weldano.JujinShip00345.global.Url;
import com.weldano.JujinShip00345.util.Util;

/**
 * 附近搜索: 用最近一次的定位打开附近店铺的网页; 没有定位时提示后退出
 */
public class NearbyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		// 各个定位方式中取最新的一次
		for (String provider : lm.getAllProviders()) {
			Location l = lm.getLastKnownLocation(provider);
			// Keeps the fix with the largest timestamp; providers with no cached fix give null and
			// are skipped.
			if (l != null && (location == null || l.getTime() > location.getTime())) {
				location = l;
			}
		}
		if (location == null) {
			Util.toast(getApplicationContext(), "无法获取您的位置");
		} else {
			Intent i = new Intent(this, WebDetailActivity.class);
			i.putExtra("link", Url.nearbyUrl + "?lat=" + location.getLatitude() + "&lng=" + location.getLongitude());
			i.putExtra("title", "附近的店铺");
			startActivity(i);
		}
		finish();
	}
}

/*
 * Checks that the web screen uses both extras: the title goes into the title bar and the link is
 * loaded in its WebView. The back button must finish the screen.
 */
package com.weldano.JujinShip00345.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.ShopTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebDetailActivityTest extends ShopTestCase {
	@Test
	public void loadsTheLinkUnderItsTitleAndBackCloses() {
		Intent i = new Intent().putExtra("link", "http://localhost:8345/page/promotion/1").putExtra("title", "促销");
		WebDetailActivity a = Robolectric.buildActivity(WebDetailActivity.class, i).setup().get();
		assertEquals("促销", ((TextView) a.findViewById(R.id.title_mid_text)).getText().toString());
		WebView web = (WebView) a.findViewById(R.id.web_detail_webview);
		// Robolectric's shadow WebView records the URL it was asked to load, and that recorded URL
		// is what gets compared.
		assertEquals("http://localhost:8345/page/promotion/1", shadowOf(web).getLastLoadedUrl());
		a.findViewById(R.id.title_back).performClick();
		assertTrue(a.isFinishing());
	}
}

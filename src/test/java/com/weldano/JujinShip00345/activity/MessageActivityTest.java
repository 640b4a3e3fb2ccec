/*
 * Opens the message screen, waits until its adapter holds the four messages from the test server,
 * and reads the first and last rows. row renders one row through the adapter without a recycled
 * view and is package-visible for reuse.
 */
package com.weldano.JujinShip00345.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.ShopTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MessageActivityTest extends ShopTestCase {
	static String row(ListView lv, int i) {
		return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.noti_item_text)).getText().toString();
	}

	@Test
	public void showsThePushedMessages() {
		MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.notification_listView);
		// The adapter count is awaited because the list is filled after an asynchronous load.
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 4));
		assertEquals("欢迎使用商城客户端，新用户注册即送优惠券", row(lv, 0));
		assertEquals("您关注的店铺上新了", row(lv, 3));
	}
}

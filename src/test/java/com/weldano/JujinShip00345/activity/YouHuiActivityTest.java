/*
 * Tests the collected-coupons list. serverGet sends a GET to the local shop server with the app's
 * session cookie, so a test can change the user's state on the server beforehand; other test
 * classes reuse it. The main test collects seven coupons, expects pages of five and cancels by
 * long click twice, getting first a success toast and then a not-collected toast. A refresh must
 * then start again from the first page. The other test expects the list shown and the dialog
 * closed, both with the server down and when not logged in.
 */
package com.weldano.JujinShip00345.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import com.ab.view.pullview.AbPullListView;
import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.ShopTestCase;
import com.weldano.JujinShip00345.bean.Coupon;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

public class YouHuiActivityTest extends ShopTestCase {
	/** A call to the shop server with the app's session, e.g. to collect something beforehand. */
	public static String serverGet(String path) throws Exception {
		// Sending the app's stored cookie makes the server treat this request as part of the app's
		// session. readAllBytes needs Java 9 or later.
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:8345/" + path).openConnection();
		c.setRequestProperty("Cookie", app().getCookie());
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}

	@Test
	public void collectedCouponsPagedAndCancelled() throws Exception {
		loginTestUser();
		for (int id = 1; id <= 7; id++)
			serverGet("couponCollect?id=" + id + "&type=1");
		YouHuiActivity a = Robolectric.buildActivity(YouHuiActivity.class).setup().get();
		AbPullListView lv = a.findViewById(R.id.mListView);
		// The counts include the header and footer: 5 + 2 is the first page of five coupons, and 7
		// + 2 is reached once the footer loads the last two.
		assertTrue(waitFor(() -> lv.getCount() == 5 + 2));
		lv.getFooterView().performClick();
		assertTrue(waitFor(() -> lv.getCount() == 7 + 2));

		String[] toasts = { "取消完成", "亲，您根本没有收藏过哟！" };
		for (String toast : toasts) {
			// Position 1 is the first coupon after the header. The second pass long-clicks the
			// same position again, and the expected reply is that it was never collected.
			lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			assertTrue(toast, waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
		}
		FavorableActivityTest.pull(lv);
		// With coupon 1 cancelled, six remain. The refreshed first page holds five and starts with
		// coupon 2, and the footer then adds the sixth.
		assertTrue(waitFor(() -> lv.getCount() == 5 + 2 && "2".equals(((Coupon) lv.getItemAtPosition(1)).getId())));
		lv.getFooterView().performClick();
		assertTrue(waitFor(() -> lv.getCount() == 6 + 2));
	}

	private static AbPullListView open() {
		return Robolectric.buildActivity(YouHuiActivity.class).setup().get().findViewById(R.id.mListView);
	}

	@Test
	public void failedOrRefusedFirstLoadShowsTheList() throws Exception {
		ShopServer.stop();
		AbPullListView down = open();
		assertTrue(waitFor(() -> down.getVisibility() == View.VISIBLE));
		// The latest dialog must be closed once the failed load has ended.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		ShopServer.start();
		AbPullListView refused = open(); // not logged in: the reply has no coupons
		assertTrue(waitFor(() -> refused.getVisibility() == View.VISIBLE));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}

/*
 * Tests the collected-goods fragment inside a bare FragmentActivity. Logged in with seven
 * collected products, it shows a page of five plus header and footer and appends the last two on a
 * footer tap. A pull refresh returns it to the first page, and a clicked product opens that
 * product's page. Logged out, it toasts a request to log in; with the server stopped, it still
 * closes its dialog and shows the list.
 */
package com.weldano.JujinShip00345.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.ab.view.pullview.AbPullListView;
import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.ShopTestCase;
import com.weldano.JujinShip00345.activity.FavorableActivityTest;
import com.weldano.JujinShip00345.activity.YouHuiActivityTest;
import com.weldano.JujinShip00345.bean.product;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

public class BaoBeiCollectFragmentTest extends ShopTestCase {
	private static FragmentActivity host() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// executePendingTransactions runs the commit at once, so the fragment's views exist by the
		// time the host is returned; commit alone only schedules the transaction.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BaoBeiCollectFragment()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		return host;
	}

	@Test
	public void collectedGoodsArePagedRefreshedAndOpened() throws Exception {
		loginTestUser();
		for (int id = 101; id <= 107; id++)
			YouHuiActivityTest.serverGet("attention?id=" + id);
		FragmentActivity host = host();
		AbPullListView lv = host.findViewById(R.id.mListView);
		// 5 + 2 is the first five products plus the header and footer around them.
		assertTrue(waitFor(() -> lv.isShown() && lv.getCount() == 5 + 2));
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("华为畅享 智能手机 128G", FavorableActivityTest.row(lv, 0, R.id.title_textView));
		lv.getFooterView().performClick();
		assertTrue(waitFor(() -> lv.getCount() == 7 + 2));
		// With the header at 0, products 101 to 107 sit at positions 1 to 7, so position 7 is the
		// last one.
		assertEquals("107", ((product) lv.getItemAtPosition(7)).getId());

		FavorableActivityTest.pull(lv);
		assertTrue(waitFor(() -> lv.getCount() == 5 + 2 && lv.getAdapter().getCount() == 5 + 2));
		// Position 2 is the second product after the header, so the link ends in 102.
		lv.performItemClick(null, 2, 2);
		assertEquals("http://localhost:8345/page/product/102",
				org.robolectric.Shadows.shadowOf(host).getNextStartedActivity().getStringExtra("link"));
	}

	@Test
	public void loggedOutAsksForLogin() {
		host();
		assertTrue(waitFor(() -> "对不起，请您登录以后再查看！".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void failedRequestClosesTheDialog() {
		loginTestUser();
		ShopServer.stop();
		FragmentActivity host = host();
		assertTrue(waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing()));
		assertTrue(host.findViewById(R.id.mListView).isShown());
	}
}

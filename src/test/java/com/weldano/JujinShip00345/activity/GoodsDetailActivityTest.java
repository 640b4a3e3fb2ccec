/*
 * Drives the goods detail screen against the test shop server. It covers the product fields, the
 * review list, the collect toggle, the product page link, posting a review, and the logged-out and
 * failure paths. The open helper starts the screen with a product id extra and waits until the
 * detail layout is visible, so every test reads views only after loading has ended. The other
 * helpers read a TextView's text or render one review row through the list adapter, and reviews
 * are sent through the dialog that tv8 opens.
 */
package com.weldano.JujinShip00345.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.ShopTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

public class GoodsDetailActivityTest extends ShopTestCase {
	private static GoodsDetailActivity open(String id) {
		GoodsDetailActivity a = Robolectric.buildActivity(GoodsDetailActivity.class,
				new Intent().putExtra("shangPinId", id)).setup().get();
		// The check goes through waitFor, so the test stops here if the detail layout never
		// becomes visible, even for an unknown product or a stopped server.
		assertTrue(waitFor(() -> a.findViewById(R.id.linear_detail).isShown()));
		return a;
	}

	private static String text(GoodsDetailActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String review(GoodsDetailActivity a, int i) {
		ListView lv = a.findViewById(R.id.reviewListView);
		// Passing a null convertView makes the adapter inflate a fresh row, so the text comes from
		// the adapter's data and not from whatever row is on screen; i must be below the adapter's
		// count.
		return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.noti_item_text)).getText().toString();
	}

	/** Sends a review through tv8's dialog. */
	private static void postReview(GoodsDetailActivity a, String content) {
		a.findViewById(R.id.tv8).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText(content);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void detailShowsCollectTogglesAndOpensProductPage() {
		loginTestUser();
		GoodsDetailActivity a = open("101");
		assertEquals("华为畅享 智能手机 128G", text(a, R.id.tv1));
		assertEquals("￥1299.00", text(a, R.id.tv2));
		assertEquals("包邮", text(a, R.id.tv3));
		assertEquals("已售出:356", text(a, R.id.tv4));
		assertEquals("华为官方旗舰店", text(a, R.id.tv5));
		assertEquals("宝贝评论(2条)", text(a, R.id.tv7));
		assertTrue(waitFor(() -> ((ListView) a.findViewById(R.id.reviewListView)).getCount() == 2));
		assertEquals("小明：手机很流畅，电池耐用", review(a, 0));

		// Each pair holds the expected toast, then the expected button label after one click; the
		// second click undoes the first, so the button ends on the label it started with.
		String[][] clicks = { { "完成收藏", "已收藏" }, { "取消收藏", "收藏" } };
		for (String[] c : clicks) {
			a.findViewById(R.id.goodsdetail_collectbtn).performClick();
			// The label is awaited because the toggle's answer comes back asynchronously; the
			// toast is read only once the label has changed.
			assertTrue(waitFor(() -> text(a, R.id.goodsdetail_collectbtn).equals(c[1])));
			assertEquals(c[0], ShadowToast.getTextOfLatestToast());
		}
		a.findViewById(R.id.tv6).performClick();
		assertEquals("http://localhost:8345/page/product/101", nextStarted(a).getStringExtra("link"));
	}

	@Test
	public void reviewPostedIsListedOnTheNextOpen() {
		loginTestUser();
		// The ampersand in the content checks that the text comes back whole in the later listing
		// and is not split as a form parameter.
		postReview(open("102"), "很好用 & 便宜");
		assertTrue(waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast())));
		// A fresh activity reloads the product from the server, so the count of one and the row
		// text show the posted review was stored.
		GoodsDetailActivity again = open("102");
		assertEquals("宝贝评论(1条)", text(again, R.id.tv7));
		assertTrue(waitFor(() -> ((ListView) again.findViewById(R.id.reviewListView)).getCount() == 1));
		assertEquals("测试用户：很好用 & 便宜", review(again, 0));
	}

	@Test
	public void loggedOutCollectAndReviewAskForLogin() {
		// No loginTestUser call here, so both collect and review run logged out, and the collect
		// button keeps its starting label.
		GoodsDetailActivity a = open("102");
		a.findViewById(R.id.goodsdetail_collectbtn).performClick();
		assertTrue(waitFor(() -> "亲，请先登录再收藏！".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("收藏", text(a, R.id.goodsdetail_collectbtn));
		postReview(a, "好");
		assertTrue(waitFor(() -> "请先登录...".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void unknownProductOrNoServerClosesTheDialog() {
		// Both the unknown id and the stopped server must leave the latest dialog dismissed once
		// the detail layout has shown.
		open("999");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		ShopServer.stop();
		open("101");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}

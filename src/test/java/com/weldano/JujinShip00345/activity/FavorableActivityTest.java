/*
 * Robolectric tests of the coupon list screen against the local shop server. They cover paging to
 * the end, pull-to-refresh, opening a coupon, long-press collecting with and without login,
 * recovery after the server stops, and pictures arriving on recycled rows. Each test runs the main
 * looper until the expected count or text appears, instead of sleeping for a fixed time.
 */
package com.weldano.JujinShip00345.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullListView;
import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.ShopTestCase;
import com.weldano.JujinShip00345.bean.Coupon;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

public class FavorableActivityTest extends ShopTestCase {
	/** A finger pulling the list down well past its header, as a user refreshes. */
	public static void pull(ListView lv) {
		long t = SystemClock.uptimeMillis();
		lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Nine moves of 50 px each take the finger from y 10 to 460 before release.
		for (int y = 60; y <= 460; y += 50)
			lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
		lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 460, 0));
	}

	/** The text of data row i (the header is row 0). */
	public static String row(ListView lv, int i, int id) {
		// Adds 1 to skip the header row. A new view is built on each call, with no convert view.
		return ((TextView) lv.getAdapter().getView(i + 1, null, lv).findViewById(id)).getText().toString();
	}

	@Test
	public void couponsPageToTheEndRefreshAndOpen() {
		FavorableActivity a = Robolectric.buildActivity(FavorableActivity.class).setup().get();
		AbPullListView lv = a.findViewById(R.id.mListView);
		// Counts include the header and footer rows, so 5 + 2 means the first page of five
		// coupons.
		assertTrue(waitFor(() -> lv.getCount() == 5 + 2));
		assertEquals("华为官方旗舰店 满100减10", row(lv, 0, R.id.dianpu_name));
		assertEquals("￥10", row(lv, 0, R.id.jiage_textView));
		lv.getFooterView().performClick();
		assertTrue(waitFor(() -> lv.getCount() == 10 + 2));
		lv.getFooterView().performClick();
		assertTrue(waitFor(() -> lv.getCount() == 15 + 2));
		lv.getFooterView().performClick();
		// The fourth load asks for more than the server has. The list keeps its 15 coupon rows and
		// only the toast appears.
		assertTrue(waitFor(() -> "没有更多数据.".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(15 + 2, lv.getCount());

		pull(lv);
		assertTrue(waitFor(() -> lv.getCount() == 5 + 2));
		// Position 2 is the second coupon after the header, so its link ends in 2.
		lv.performItemClick(null, 2, 2);
		assertEquals("http://localhost:8345/page/coupon/2", nextStarted(a).getStringExtra("link"));
	}

	@Test
	public void failedLoadsShowTheListAndLoadMoreAsksTheSamePageAgain() throws Exception {
		ShopServer.stop();
		AbPullListView down = Robolectric.buildActivity(FavorableActivity.class).setup().get().findViewById(R.id.mListView);
		// With no server, the screen must still make the list visible and close the dialog.
		assertTrue(waitFor(() -> down.getVisibility() == View.VISIBLE));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		ShopServer.start();
		AbPullListView lv = Robolectric.buildActivity(FavorableActivity.class).setup().get().findViewById(R.id.mListView);
		assertTrue(waitFor(() -> lv.getCount() == 5 + 2));
		ShopServer.stop();
		lv.getFooterView().performClick();
		// The count of two includes the toast from the first activity's failed load as well as
		// this failed load-more.
		assertTrue(waitFor(() -> ShadowToast.shownToastCount() == 2));
		ShopServer.start();
		lv.getFooterView().performClick();
		assertTrue(waitFor(() -> lv.getCount() == 10 + 2));
		// Item 6 is the first row of the second page, because rows 1 to 5 hold page one. Its id of
		// 6 shows that the retry asked for page two again instead of skipping it.
		assertEquals("6", ((Coupon) lv.getItemAtPosition(6)).getId());
	}

	@Test
	public void longPressCollectsWithItsToasts() {
		FavorableActivity a = Robolectric.buildActivity(FavorableActivity.class).setup().get();
		AbPullListView lv = a.findViewById(R.id.mListView);
		assertTrue(waitFor(() -> lv.getCount() > 2));
		// The order matters: first logged out, then logged in, then the same coupon again, which
		// the server reports as already collected.
		String[] toasts = { "亲，请先登录再收藏！", "完成收藏", "对不起，您已经收藏过了！" };
		for (String toast : toasts) {
			if (toast.equals("完成收藏"))
				loginTestUser();
			// With the header at 0, position 3 is the third coupon.
			lv.getOnItemLongClickListener().onItemLongClick(lv, null, 3, 3);
			assertEquals("确定收藏", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0]);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			assertTrue(toast, waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
		}
	}

	/** The colour at the middle of the row's picture, or 0 until a 64 px picture from the server shows. */
	private static int picture(View row) {
		Bitmap b = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.corner1)).getDrawable()).getBitmap();
		// 0 means the picture has not loaded yet: only a bitmap 64 px wide counts as the server's
		// picture.
		return b.getWidth() == 64 ? b.getPixel(32, 32) : 0;
	}

	@Test
	public void aRecycledRowKeepsThePictureOfItsNewCoupon() throws Exception {
		FavorableActivity a = Robolectric.buildActivity(FavorableActivity.class).setup().get();
		AbPullListView lv = a.findViewById(R.id.mListView);
		assertTrue(waitFor(() -> lv.getCount() == 5 + 2));
		View first = lv.getAdapter().getView(1, null, lv);
		View row = lv.getAdapter().getView(1, null, lv); // its request waits behind the first row's
		// Rebinding the same view to the next coupon means the late reply for coupon 1 must not
		// land on it.
		lv.getAdapter().getView(2, row, lv); // scrolled: the row now shows the next coupon
		Thread.sleep(1000);
		assertTrue(waitFor(() -> picture(first) != 0 && picture(row) != 0));
		// An extra second lets any late reply land before the comparison, so a stale picture would
		// show up as equal colours.
		idle(1000);
		assertNotEquals(picture(first), picture(row));
	}
}

package com.weldano.JujinShip00345.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.ShopTestCase;
import com.weldano.JujinShip00345.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * Covers the promotions tab's paged list and supplies the touch and adapter helpers that
 * ShopFragmentTest imports. The list holds a header row, three promotions per page and a load-more
 * footer, so each page adds three to the count: 5, 8, 11, 14. Tapping the footer asks for the next
 * page and pulling down reloads the first page. After a failed load the page number is unchanged,
 * so the next tap asks for the same page again.
 */
public class PromoteFragmentTest extends ShopTestCase {
	/** A finger pulling the list down from its top by 600 pixels, then letting go. */
	public static void pull(ListView lv) {
		// Every event shares one down time t. The moves step 60 pixels every 10 ms from y 50 to y
		// 650, and the up event comes at t+200 at that last point, which makes a 600-pixel pull.
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		for (int i = 1; i <= 10; i++)
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 50 + i * 60, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 650, 0));
	}

	/** A tap on the load-more footer, the list's last row (or the view in it that takes the tap). */
	public static void tapFooter(ListView lv) {
		// Builds a fresh view for the last position, the footer; if that view has no click
		// listener of its own, its first child is clicked instead.
		View f = lv.getAdapter().getView(lv.getCount() - 1, null, lv);
		(f.hasOnClickListeners() ? f : ((ViewGroup) f).getChildAt(0)).performClick();
	}

	/** The text the row at position shows in its view id. */
	public static String text(ListView lv, int position, int id) {
		// Asks the adapter for a new row view rather than reading a visible child, so positions
		// that are off screen work too.
		return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(id)).getText().toString();
	}

	private static ListView openTab(MainActivity main) {
		main.findViewById(R.id.iv_icon_menu_3).performClick();
		idle(100);
		ListView lv = (ListView) main.findViewById(R.id.xListView);
		// Five rows (header, three promotions, footer) mean the first page has arrived.
		assertTrue(waitFor(() -> lv.getCount() == 5)); // header, 3 promotions, footer
		return lv;
	}

	@Test
	public void promotionsTabShowsFirstPageAndOpensARowsPage() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView lv = openTab(main);
		assertEquals("促销活动第1弹", text(lv, 1, R.id.promote_item_title));
		assertEquals("促销活动第3弹", text(lv, 3, R.id.promote_item_title));
		// Position 2 is the second promotion because position 0 is the header, so the link ends in
		// 2.
		lv.performItemClick(null, 2, 2);
		assertEquals("http://localhost:8345/page/promotion/2", nextStarted(main).getStringExtra("link"));
	}

	@Test
	public void loadMoreAppendsPagesUntilNoneAreLeftAndPullingReloadsTheFirst() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView lv = openTab(main);
		// count takes the values 8, 11 and 14: each footer tap adds one page of three rows, up to
		// the fourth page.
		for (int count = 8; count <= 14; count += 3) {
			tapFooter(lv);
			int c = count;
			assertTrue(waitFor(() -> lv.getCount() == c));
		}
		assertEquals("促销活动第12弹", text(lv, 12, R.id.promote_item_title));
		tapFooter(lv);
		// A fifth tap finds no more data: a toast says so and the count stays at 14.
		assertTrue(waitFor(() -> "已无更多数据...".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(14, lv.getCount());
		pull(lv);
		// The pull replaces all loaded pages with the first one, back to five rows.
		assertTrue(waitFor(() -> lv.getCount() == 5));
		assertEquals("促销活动第1弹", text(lv, 1, R.id.promote_item_title));
	}

	@Test
	public void afterAFailedLoadMoreRowsOpenAndTheNextTapAsksForThatPageAgain() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView lv = openTab(main);
		// With the server stopped, the footer request fails; a log entry under the tag GG is the
		// sign the test waits for.
		ShopServer.stop();
		tapFooter(lv);
		assertTrue(waitFor(() -> !ShadowLog.getLogsForTag("GG").isEmpty()));
		ShopServer.start();
		// Rows can still be clicked after the failed load.
		lv.performItemClick(null, 2, 2);
		assertEquals("http://localhost:8345/page/promotion/2", nextStarted(main).getStringExtra("link"));
		tapFooter(lv);
		// With the server back, the next tap loads page two, which gives 8 rows with the fourth
		// promotion at position 4.
		assertTrue(waitFor(() -> lv.getCount() == 8));
		assertEquals("促销活动第4弹", text(lv, 4, R.id.promote_item_title));
	}
}

/*
 * Tests the recommended-shops list. The first load gives five shops, a pull refresh keeps that
 * same first page, and tapping the footer appends the next five. A clicked shop opens its page.
 * The pull, footer and row-text helpers are borrowed from PromoteFragmentTest. With the server
 * stopped, the list must still become visible and the dialog must be closed.
 */
package com.weldano.JujinShip00345.activity;

import static com.weldano.JujinShip00345.fragment.PromoteFragmentTest.pull;
import static com.weldano.JujinShip00345.fragment.PromoteFragmentTest.tapFooter;
import static com.weldano.JujinShip00345.fragment.PromoteFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.ShopTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

public class TuijianDianPuActivityTest extends ShopTestCase {
	@Test
	public void refreshKeepsTheFirstPageAndLoadMoreAppendsTheNext() {
		TuijianDianPuActivity a = Robolectric.buildActivity(TuijianDianPuActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.mListView);
		assertTrue(waitFor(() -> lv.getVisibility() == View.VISIBLE));
		assertEquals(7, lv.getCount()); // header, 5 shops, footer
		pull(lv);
		idle(2500);
		// The count is still 7 after the refresh, so the first page replaced itself rather than
		// being appended.
		assertEquals(7, lv.getCount());
		assertEquals("华为官方旗舰店", text(lv, 1, R.id.title_textView));
		tapFooter(lv);
		// 12 is the header, ten shops and the footer. Position 6 is the first shop of the second
		// page, and its link ends in 6.
		assertTrue(waitFor(() -> lv.getCount() == 12));
		assertEquals("淑女屋", text(lv, 6, R.id.title_textView));
		lv.performItemClick(null, 6, 6);
		assertEquals("http://localhost:8345/page/shoprecommend/6", nextStarted(a).getStringExtra("link"));
	}

	@Test
	public void failedFirstLoadShowsTheList() {
		ShopServer.stop();
		ListView lv = Robolectric.buildActivity(TuijianDianPuActivity.class).setup().get().findViewById(R.id.mListView);
		assertTrue(waitFor(() -> lv.getVisibility() == View.VISIBLE));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}

/*
 * Checks that the recommendations screen fills its list from the test server and dismisses its
 * dialog, and that with the server stopped the list still shows and the dialog closes. The text
 * helper from PromoteFragmentTest reads a view inside a rendered list row.
 */
package com.weldano.JujinShip00345.activity;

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

public class JingCaituijianActivityTest extends ShopTestCase {
	@Test
	public void listsTheRecommendations() {
		JingCaituijianActivity a = Robolectric.buildActivity(JingCaituijianActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.mListView);
		assertTrue(waitFor(() -> lv.getVisibility() == View.VISIBLE));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(8, lv.getCount()); // header, 6 recommendations, footer
		// The header takes position 0, so the first recommendation sits at 1 and the sixth and
		// last at 6.
		assertEquals("华为畅享 智能手机", text(lv, 1, R.id.title_textView));
		assertEquals("￥1299.00", text(lv, 1, R.id.huijiage_textView));
		assertEquals("Java编程思想", text(lv, 6, R.id.title_textView));
	}

	@Test
	public void noServerClosesTheDialogAndShowsTheList() {
		ShopServer.stop();
		JingCaituijianActivity a = Robolectric.buildActivity(JingCaituijianActivity.class).setup().get();
		assertTrue(waitFor(() -> a.findViewById(R.id.mListView).isShown()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}

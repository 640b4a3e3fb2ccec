/*
 * Covers the shops tab, which holds a header, five shops per page and a footer, so successive
 * pages give 7, 12 and 14 rows, the last page holding two. It reuses PromoteFragmentTest's
 * helpers. The first test checks that a row opens its shop page, that collecting a shop works once
 * and is refused the second time, and that MyCollectActivity lists the collected shop. The second
 * checks that a failed load keeps the page number and that, after the last page, the footer stops
 * loading until a pull refreshes the list.
 */
package com.weldano.JujinShip00345.fragment;

import static com.weldano.JujinShip00345.fragment.PromoteFragmentTest.pull;
import static com.weldano.JujinShip00345.fragment.PromoteFragmentTest.tapFooter;
import static com.weldano.JujinShip00345.fragment.PromoteFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import afinal.FinalDb;

import android.content.Intent;
import android.widget.ListView;

import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.ShopTestCase;
import com.weldano.JujinShip00345.activity.MainActivity;
import com.weldano.JujinShip00345.activity.MyCollectActivity;
import com.weldano.JujinShip00345.bean.Looppic;
import com.weldano.JujinShip00345.global.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

public class ShopFragmentTest extends ShopTestCase {
	private static ListView openTab(MainActivity main) {
		main.findViewById(R.id.iv_icon_menu_2).performClick();
		idle(100);
		ListView lv = (ListView) main.findViewById(R.id.mListView);
		// Seven rows (header, five shops, footer) mean the first page has arrived.
		assertTrue(waitFor(() -> lv.getCount() == 7)); // header, 5 shops, footer
		return lv;
	}

	@Test
	public void shopsTabOpensAShopAndCollectsOneIntoMyCollections() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The home tab shows first on start; idling lets its loading settle before the tab switch.
		idle(1000); // the home tab shows first
		ListView lv = openTab(main);
		assertEquals("华为官方旗舰店", text(lv, 1, R.id.title_textView));
		// Position 1 is the first shop because 0 is the header; the intent carries both the shop
		// link and the shop's name as its title.
		lv.performItemClick(null, 1, 1);
		Intent web = nextStarted(main);
		assertEquals("http://localhost:8345/page/shoprecommend/1", web.getStringExtra("link"));
		assertEquals("华为官方旗舰店", web.getStringExtra("title"));

		// Each getView call builds a new row, yet the second click, on a fresh view of the same
		// position, still finds the shop already collected.
		lv.getAdapter().getView(2, null, lv).findViewById(R.id.shoucang_shop).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		lv.getAdapter().getView(2, null, lv).findViewById(R.id.shoucang_shop).performClick();
		assertEquals("您已经收藏过这家店铺了", ShadowToast.getTextOfLatestToast());
		// the collected shops show whatever the home tab's carousel cache holds
		FinalDb.create(main, Constant.databaseName).deleteByWhere(Looppic.class, null);
		MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
		collect.findViewById(R.id.my_collect_shop).performClick();
		// Clicking the shop choice on the collection screen fills my_collect_lv_shop; the idle
		// lets that work run.
		idle(100);
		ListView shops = (ListView) collect.findViewById(R.id.my_collect_lv_shop);
		assertEquals(1, shops.getCount());
		assertEquals("小米之家", text(shops, 0, R.id.title_textView));
	}

	@Test
	public void failedLoadKeepsThePageAndTheLastPageEndsLoadingUntilARefresh() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView lv = openTab(main);
		ShopServer.stop();
		tapFooter(lv);
		assertTrue(waitFor(() -> "数据刷新失败".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(7, lv.getCount());
		// The restarted server is kept in ShopTestCase's server field.
		server = ShopServer.start();
		tapFooter(lv); // page 2 again, not page 3
		assertTrue(waitFor(() -> lv.getCount() == 12));
		// Position 6 is the first row of page two, since the header and five shops fill positions
		// 0 to 5.
		assertEquals("淑女屋", text(lv, 6, R.id.title_textView));
		tapFooter(lv);
		assertTrue(waitFor(() -> lv.getCount() == 14));
		tapFooter(lv); // nothing is left: the footer no longer loads
		// An idle is used instead of a wait because nothing should change: the count stays 14.
		idle(500);
		assertEquals(14, lv.getCount());
		pull(lv);
		// The pull resets the list to page one, and the next tap loads page two again, which shows
		// the page counter was reset as well.
		assertTrue(waitFor(() -> lv.getCount() == 7));
		tapFooter(lv);
		assertTrue(waitFor(() -> lv.getCount() == 12));
	}
}

/*
 * Checks the collected-goods screen. A logged-in user collects product 101 with the detail
 * screen's button and product 105 with a direct server call. The collect screen must then list
 * both, show the second row's title, struck-through original price and discounted price, and open
 * the detail screen for product 105 when that row is clicked.
 */
package com.weldano.JujinShip00345.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.ShopTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyCollectActivityTest extends ShopTestCase {
	private static TextView text(View row, int id) {
		return (TextView) row.findViewById(id);
	}

	@Test
	public void goodsTabListsCollectedProductsAndOpensOne() throws Exception {
		loginTestUser();
		GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
				new Intent().putExtra("shangPinId", "101")).setup().get();
		TextView collect = detail.findViewById(R.id.goodsdetail_collectbtn);
		// The collect button is pressed only once the detail layout is shown, so the click lands
		// on a loaded screen.
		assertTrue(waitFor(() -> detail.findViewById(R.id.linear_detail).isShown()));
		collect.performClick();
		assertTrue(waitFor(() -> collect.getText().toString().equals("已收藏")));
		YouHuiActivityTest.serverGet("attention?id=105");

		MyCollectActivity a = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.my_collect_lv);
		// The two rows are 101 from the button and 105 from the server call, and row index 1 holds
		// the product collected second.
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 2));
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("纯棉 男士T恤 夏季服饰", text(row, R.id.sort_item_title).getText().toString());
		assertEquals("￥59.00", text(row, R.id.sort_item_content).getText().toString());
		// The bit test checks only the strike-through flag, whatever other paint flags the row's
		// price view carries.
		assertTrue((text(row, R.id.sort_item_content).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals("￥49.00", text(row, R.id.sort_item_dis_price).getText().toString());
		lv.performItemClick(row, 1, 1);
		Intent next = nextStarted(a);
		assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("105", next.getStringExtra("shangPinId"));
	}
}

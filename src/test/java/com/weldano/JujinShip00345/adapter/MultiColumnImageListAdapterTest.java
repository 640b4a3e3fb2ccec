/*
 * Checks one row of the multi-column image adapter. A product parsed from JSON must show its
 * price, size its image to the product's aspect ratio at the measured width, and load its picture
 * from the server.
 */
package com.weldano.JujinShip00345.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.ShopTestCase;
import com.weldano.JujinShip00345.bean.product;

import java.util.LinkedList;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MultiColumnImageListAdapterTest extends ShopTestCase {
	@Test
	public void bindsEachProductWithItsSizeAndPrice() {
		product p = new Gson().fromJson("{\"price\":\"￥59.00\",\"width\":300,\"height\":420,"
				+ "\"picurl\":\"http://localhost:8345/pic/product-105.png\"}", product.class);
		LinkedList<product> list = new LinkedList<product>();
		list.add(p);
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		View row = new MultiColumnImageListAdapter(a, list).getView(0, null, new FrameLayout(a));
		assertEquals("￥59.00", ((TextView) row.findViewById(R.id.jiaqiantv)).getText().toString());
		int pad = row.getPaddingLeft() + row.getPaddingRight();
		// The row is measured at exactly 200 px plus its own padding, so the image gets 200 px of
		// width. With the product's 300 by 420 size, the height must be 200 * 420 / 300 = 280.
		row.measure(MeasureSpec.makeMeasureSpec(200 + pad, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		ImageView icon = row.findViewById(R.id.itemsIcon);
		assertEquals(280, icon.getMeasuredHeight());
		assertTrue(waitFor(() -> icon.getDrawable() != null));
	}
}

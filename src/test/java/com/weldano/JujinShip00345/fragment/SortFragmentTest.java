/*
 * Opens the category tab through MainActivity.onItemSelected(4) and checks that six categories
 * load with their titles, descriptions and pictures. It also checks that a row opens a search page
 * for its title and that the search button starts SearchActivity with the search URL. Pictures are
 * told apart by the colour of their centre pixel.
 */
package com.weldano.JujinShip00345.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.ShopTestCase;
import com.weldano.JujinShip00345.activity.MainActivity;
import com.weldano.JujinShip00345.activity.SearchActivity;
import com.weldano.JujinShip00345.global.Url;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SortFragmentTest extends ShopTestCase {
	/**
	 * Samples the middle pixel; two pictures whose centres differ count as different images.
	 */
	private static int centre(Bitmap b) {
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	private static int picture(ListView lv) {
		// Reads the first laid-out child, so a row must already be laid out; the wait below checks
		// getChildCount before this is called.
		ImageView iv = (ImageView) lv.getChildAt(0).findViewById(R.id.sort_item_img);
		return centre(((BitmapDrawable) iv.getDrawable()).getBitmap());
	}

	@Test
	public void categoriesShowWithPicturesAndOpenTheirSearch() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onItemSelected(4);
		idle(100);
		ListView lv = (ListView) main.findViewById(R.id.sort_listView);
		// The test needs both the six rows and at least one laid-out child, because the next steps
		// read getChildAt.
		assertTrue(waitFor(() -> lv.getCount() == 6 && lv.getChildCount() > 0));
		View row = lv.getChildAt(0);
		assertEquals("手机", ((TextView) row.findViewById(R.id.sort_item_title)).getText().toString());
		assertEquals("智能手机 老人机 配件", ((TextView) row.findViewById(R.id.sort_item_content)).getText().toString());
		// This is the placeholder's centre colour; the wait ends once the row's picture has a
		// different centre.
		int loading = centre(BitmapFactory.decodeResource(main.getResources(), R.drawable.image_loading));
		assertTrue(waitFor(() -> picture(lv) != loading)); // the category's picture replaces the placeholder

		// The second category's link is the search URL with its title appended, and the title is
		// passed as an extra too.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		Intent web = nextStarted(main);
		assertEquals(Url.searchUrl + "电脑", web.getStringExtra("link"));
		assertEquals("电脑", web.getStringExtra("title"));
		((View) lv.getParent()).findViewById(R.id.search).performClick();
		Intent search = nextStarted(main);
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals(Url.searchUrl, search.getStringExtra("searchurl"));
	}
}

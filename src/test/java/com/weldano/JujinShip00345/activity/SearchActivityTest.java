/*
 * Tests the search screen, which is opened with the search URL as an extra. A search by button or
 * by keyboard action opens the web screen with the words appended to that URL and clears the
 * field, while blank input only toasts. Words are kept as a history that each newly opened screen
 * lists, newest first and without repeats, until it is cleared. Every open() builds a new
 * activity, so the history has to outlast a single screen.
 */
package com.weldano.JujinShip00345.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.ShopTestCase;
import com.weldano.JujinShip00345.global.Url;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SearchActivityTest extends ShopTestCase {
	private static SearchActivity open() {
		return Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("searchurl", Url.searchUrl))
				.setup().get();
	}

	private static EditText field(SearchActivity a) {
		return (EditText) a.findViewById(R.id.activity_search_et);
	}

	private static void search(SearchActivity a, String words) {
		field(a).setText(words);
		a.findViewById(R.id.activity_search_btn).performClick();
	}

	/** The history rows a newly opened search page lists. */
	private static List<String> history() {
		// A null adapter counts as no rows, so the list comes back empty either way.
		ListAdapter h = ((ListView) open().findViewById(R.id.historylistView)).getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; h != null && i < h.getCount(); i++)
			rows.add((String) h.getItem(i));
		return rows;
	}

	@Test
	public void searchOpensTheResultPageAndTheWordsComeBackFromHistory() {
		SearchActivity a = open();
		search(a, "手机");
		Intent web = nextStarted(a);
		assertEquals(WebDetailActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(Url.searchUrl + "手机", web.getStringExtra("link"));
		assertEquals("", field(a).getText().toString());
		field(a).setText("电脑");
		field(a).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(Url.searchUrl + "电脑", nextStarted(a).getStringExtra("link"));

		SearchActivity again = open();
		ListView rows = (ListView) again.findViewById(R.id.historylistView);
		assertEquals(View.VISIBLE, again.findViewById(R.id.search_history_ll).getVisibility());
		// Position 1 holds "手机", the older entry, because "电脑" was searched after it and sits
		// first.
		rows.performItemClick(null, 1, 1);
		assertEquals("手机", field(again).getText().toString());
	}

	@Test
	public void emptyWordsOnlyToastAndHistoryIsNewestFirstWithoutRepeatsUntilCleared() {
		SearchActivity a = open();
		ShadowToast.reset();
		search(a, "  ");
		assertEquals("请输入搜索内容  ", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// The keyboard search action, with the field still blank, must act like the button.
		field(a).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入搜索内容  ", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(a));

		search(a, "手机");
		search(a, "小手机");
		search(a, "电脑");
		search(a, "手机");
		// The searches 手机, 小手机, 电脑 and 手机 give 手机, 电脑, 小手机. The repeated word moves to the front
		// instead of appearing twice, and 小手机 stays a separate entry even though it contains 手机.
		assertEquals(Arrays.asList("手机", "电脑", "小手机"), history());

		SearchActivity b = open();
		b.findViewById(R.id.delete_his_btn).performClick();
		assertEquals(View.GONE, b.findViewById(R.id.search_history_ll).getVisibility());
		assertEquals(View.VISIBLE, b.findViewById(R.id.noHistory).getVisibility());
		assertEquals(Arrays.asList(), history());
	}
}

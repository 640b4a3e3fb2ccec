/*
 * Checks MainActivity2's bottom bar and home search link while logged in. It borrows the
 * MainActivityTest helpers: shown returns the fragment class on the current tab, selected gives a
 * four-digit mask of which bottom icons are selected, and back sends one back key press. The same
 * activity instance is walked through every tab, then the search link, then back.
 */
package com.weldano.JujinShip00345.activity;

import static com.weldano.JujinShip00345.activity.MainActivityTest.back;
import static com.weldano.JujinShip00345.activity.MainActivityTest.selected;
import static com.weldano.JujinShip00345.activity.MainActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.ShopTestCase;
import com.weldano.JujinShip00345.fragment.HomeFragment;
import com.weldano.JujinShip00345.fragment.MeFragment;
import com.weldano.JujinShip00345.fragment.PromoteFragment;
import com.weldano.JujinShip00345.fragment.ShopFragment;
import com.weldano.JujinShip00345.fragment.SortFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivity2Test extends ShopTestCase {
	@Test
	public void bottomButtonsAndHomeLinkShowTheirTabsAndBackReturnsHome() {
		loginTestUser();
		MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
		assertEquals(HomeFragment.class, shown(main));
		assertEquals("1000", selected(main));
		// The four arrays run in parallel: step i clicks buttons[i], expects fragment tabs[i] and
		// mask marks[i], and checks that label texts[i] is selected.
		int[] buttons = { R.id.iv_icon_menu_2, R.id.iv_icon_menu_3, R.id.iv_icon_menu_4, R.id.iv_icon_menu_1 };
		int[] texts = { R.id.iv_text_menu_2, R.id.iv_text_menu_3, R.id.iv_text_menu_4, R.id.iv_text_menu_1 };
		// The order starts at the second button and ends on the first, so the last step proves
		// home can be reached again after every other tab.
		Class<?>[] tabs = { ShopFragment.class, PromoteFragment.class, MeFragment.class, HomeFragment.class };
		String[] marks = { "0100", "0010", "0001", "1000" };
		for (int i = 0; i < 4; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(tabs[i], shown(main));
			assertEquals(marks[i], selected(main));
			assertTrue(main.findViewById(texts[i]).isSelected());
		}
		// the home tab's search button asks for tab 4; back there returns to the home tab
		main.findViewById(R.id.search).performClick();
		assertEquals(SortFragment.class, shown(main));
		// None of the four bottom icons is selected while the sort tab shows.
		assertEquals("0000", selected(main));
		back(main);
		assertEquals(HomeFragment.class, shown(main));
		assertFalse(main.isFinishing());
	}
}

/*
 * Covers MainActivity's tab host, bottom menu, home page links, double back to exit, the plus
 * popup menu and the version check. Three static helpers are shared with MainActivity2Test. shown
 * idles briefly, asserts that the current tab's tag equals titleArray at the current index, and
 * returns the class of the fragment in the real tab content. selected builds a mask over MENU, and
 * back dispatches a back key down and up. Each test builds its own activity.
 */
package com.weldano.JujinShip00345.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.ShopTestCase;
import com.weldano.JujinShip00345.fragment.HomeFragment;
import com.weldano.JujinShip00345.fragment.LoginFragment;
import com.weldano.JujinShip00345.fragment.MeFragment;
import com.weldano.JujinShip00345.fragment.PromoteFragment;
import com.weldano.JujinShip00345.fragment.ShopFragment;
import com.weldano.JujinShip00345.fragment.SortFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

public class MainActivityTest extends ShopTestCase {
	/**
	 * The bottom icons in tab order, so MENU[i] opens tab i and sets digit i of the selected mask.
	 */
	private static final int[] MENU = { R.id.iv_icon_menu_1, R.id.iv_icon_menu_2, R.id.iv_icon_menu_3,
			R.id.iv_icon_menu_4 };

	/** The fragment class shown on the current tab; checks the tab's tag is titleArray[tab]. */
	static Class<?> shown(FragmentActivity a) {
		// Idling first lets the tab switch's fragment transaction run before the fragment manager
		// is read.
		idle(100);
		FragmentTabHost host = (FragmentTabHost) a.findViewById(android.R.id.tabhost);
		String[] titles = a.getResources().getStringArray(R.array.titleArray);
		assertEquals(titles[host.getCurrentTab()], host.getCurrentTabTag());
		return a.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getClass();
	}

	/** Which of the four bottom buttons are selected, e.g. "0100". */
	static String selected(Activity a) {
		String s = "";
		for (int id : MENU)
			s += a.findViewById(id).isSelected() ? "1" : "0";
		return s;
	}

	static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The short idle lets the back handling post its effects before the caller checks them.
		idle(50);
	}

	@Test
	public void bottomButtonsSwitchTabsAndBackTwiceExits() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(HomeFragment.class, shown(main));
		assertEquals("1000", selected(main));
		Class<?>[] tabs = { HomeFragment.class, ShopFragment.class, PromoteFragment.class, LoginFragment.class };
		// Visits tabs 1, 2, 3 and then 0; the expected mask puts "1" at index i, e.g. for i = 2 it
		// is "00" + "1" + "0" = "0010".
		for (int i : new int[] { 1, 2, 3, 0 }) {
			main.findViewById(MENU[i]).performClick();
			assertEquals(tabs[i], shown(main));
			assertEquals("0000".substring(0, i) + "1" + "0000".substring(i + 1), selected(main));
		}
		// the home tab's search button asks for tab 4; back there returns to the home tab
		main.findViewById(R.id.search).performClick();
		assertEquals(SortFragment.class, shown(main));
		assertEquals("0000", selected(main));
		back(main);
		assertEquals(HomeFragment.class, shown(main));
		assertFalse(main.isFinishing());

		// A second activity is open when the user exits; the final assertions show that exiting
		// finishes it as well.
		Activity other = Robolectric.buildActivity(WebDetailActivity.class,
				new Intent().putExtra("link", "about:blank")).setup().get();
		// The first back from the home tab only shows the exit toast; the second back, straight
		// after, finishes the app.
		back(main);
		assertEquals("再按一次点击退出", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
		assertTrue(other.isFinishing());
	}

	@Test
	public void homeLinksSwitchTabsAndBackPressesCountForTwoSeconds() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(waitFor(() -> main.findViewById(R.id.more_1).isShown()));
		// Each pair is a home page link and the tab index it should open; tabs is indexed by that
		// number, with null at the unused slots 0 and 3.
		int[][] callbacks = { { R.id.more_2, 1 }, { R.id.more_3, 2 }, { R.id.more_1, 4 } };
		Class<?>[] tabs = { null, ShopFragment.class, PromoteFragment.class, null, SortFragment.class };
		for (int[] c : callbacks) {
			// The links live on the home tab, so home is reselected and given time to show before
			// each click.
			main.findViewById(R.id.iv_icon_menu_1).performClick();
			idle(100);
			main.findViewById(c[0]).performClick();
			assertEquals(tabs[c[1]], shown(main));
		}
		// back from home, even after a visit to tab 4, counts toward exit
		main.findViewById(R.id.iv_icon_menu_1).performClick();
		back(main);
		assertEquals("再按一次点击退出", ShadowToast.getTextOfLatestToast());
		// 2300 ms is past the two-second window, so the next back counts as a first press again;
		// the reset ensures the toast read afterwards is a new one.
		idle(2300);
		ShadowToast.reset();
		back(main);
		assertFalse(main.isFinishing());
		assertEquals("再按一次点击退出", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fourthTabIsMeOnlyWhenLoggedInWithCookie() {
		// Logged out, the fourth tab holds the login fragment; setting only the logged flag
		// without a session cookie still does, and only a real login gives the me fragment.
		assertEquals(LoginFragment.class, tab3());
		app().setLogged(true);
		assertEquals(LoginFragment.class, tab3());
		loginTestUser();
		assertEquals(MeFragment.class, tab3());
	}

	/**
	 * Each call builds a new MainActivity, so the tab content reflects the login state at that
	 * moment.
	 */
	private static Class<?> tab3() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.iv_icon_menu_4).performClick();
		return shown(main);
	}

	@Test
	public void plusMenuOpensItsFourScreens() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Lets the first screen settle before the plus button opens the popup.
		idle(200);
		main.findViewById(R.id.layout_jiahao).performClick();
		PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View menu = popup.getContentView();
		// Runs in parallel with buttons; null marks the third button, which opens no screen while
		// logged out.
		Class<?>[] opens = { VibratorActivity.class, NearbyActivity.class, null, FavorableActivity.class };
		int[] buttons = { R.id.button1_pop, R.id.button2_pop, R.id.button3_pop, R.id.button4_pop };
		for (int i = 0; i < 4; i++) {
			menu.findViewById(buttons[i]).performClick();
			Intent next = nextStarted(main);
			// Compares class names, treating a missing intent and a null expectation as equal.
			assertEquals(opens[i] == null ? null : opens[i].getName(),
					next == null ? null : next.getComponent().getClassName());
		}
		// logged out, "my collections" asks to log in and shows the login tab
		assertEquals("亲，请您登录以后再查看！", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginFragment.class, shown(main));
		assertEquals("0001", selected(main));

		loginTestUser();
		idle(2200); // Loading opens its own MainActivity
		// Drains every queued start, so the next nextStarted returns only what the collection
		// button asks for.
		while (nextStarted(main) != null)
			;
		menu.findViewById(R.id.button3_pop).performClick();
		assertEquals(MyCollectActivity.class.getName(), nextStarted(main).getComponent().getClassName());
	}

	@Test
	public void newerVersionOffersTheDownloadPage() {
		// The server reports a newer version, which makes MainActivity show the update dialog.
		server.setNewestVersion("2.0");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件更新", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The idle lets the positive click dismiss the dialog and start the download page.
		idle(100);
		assertFalse(dialog.isShowing());
		Intent next = nextStarted(main);
		assertEquals(WebDetailActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getStringExtra("link").contains("/page/download/"));
	}

	@Test
	public void sameVersionShowsNothingAndFailedCheckToasts() {
		Robolectric.buildActivity(MainActivity.class).setup();
		// The idle gives the version check time to answer; with the server's default version,
		// neither a dialog nor the failure toast may appear.
		idle(1500);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(ShadowToast.showedToast("暂时无法查询到版本更新信息"));

		// A stopped server makes the check fail, which shows the failure toast instead of a
		// dialog.
		ShopServer.stop();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(waitFor(() -> ShadowToast.showedToast("暂时无法查询到版本更新信息")));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}

/*
 * Tests the home tab of the main screen in each of its layout styles. Url.showView picks the style
 * of the seckill, recommended-goods and recommended-shops sections and must be set before
 * MainActivity is built. open() sets it and keeps the new activity in main, which all lookup
 * helpers read. The tests check the texts filled from the server's index reply, the links that
 * clicks open, and the countdowns against the saved seckill end time. They also check that a reply
 * is saved to the FinalDb database and shown again on a later start that cannot reach the server.
 */
package com.weldano.JujinShip00345.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import afinal.FinalDb;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.ShopTestCase;
import com.weldano.JujinShip00345.activity.MainActivity;
import com.weldano.JujinShip00345.activity.WebDetailActivity;
import com.weldano.JujinShip00345.bean.Looppic;
import com.weldano.JujinShip00345.bean.Seckill;
import com.weldano.JujinShip00345.global.Constant;
import com.weldano.JujinShip00345.global.Url;

import java.lang.reflect.Field;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

public class HomeFragmentTest extends ShopTestCase {
	/**
	 * Prefix of every page link that the server's reply points to.
	 */
	private static final String PAGE = "http://localhost:8345/page/";
	/**
	 * The activity most recently built, by open() or by a test directly; v(), text(), click() and
	 * tabAfterClick() all look up views in it.
	 */
	private MainActivity main;

	@Test
	public void homeTabShowsTheIndexReplyAndOpensWhatIsClicked() {
		open(0, 0, 0);
		assertTrue(waitFor(() -> text(R.id.recoll1_title).length() > 0));
		assertEquals("蓝牙耳机", text(R.id.recoll1_title));
		assertEquals("￥79.00", text(R.id.recoll4_content));
		assertEquals("笔记本电脑", text(R.id.jingxuantitl2));
		assertEquals("联想专卖店", text(R.id.goodshop_ll_3_title));
		assertTrue(shows(v(R.id.recoll1_img)));
		assertTrue(shows(v(R.id.home_promote_img)));
		// The clock is compared with the end time of the first saved seckill item, as counting()
		// does for every timer.
		assertTrue(counting(v(R.id.count_ll_clock)));
		assertEquals("剩余时间:", text(R.id.count_ll_title));
		// There are three loop pages, and page i links to promotion i + 1.
		for (int i = 0; i < 3; i++) {
			View page = loopPage(i);
			assertTrue(shows(page.findViewById(R.id.mPlayImage)));
			assertEquals(PAGE + "promotion/" + (i + 1), click(page));
		}
		assertEquals(PAGE + "seckill/2", click(v(R.id.recoll2)));
		assertEquals(PAGE + "product/105", click(v(R.id.jingxuan3)));
		assertEquals(PAGE + "shoprecommend/3", click(v(R.id.goodshop_ll_3_img)));
		assertEquals(PAGE + "promotion/1", click(v(R.id.home_promote_img)));
		// The two "more" links and the search button switch the host to tabs 4, 1, 2 and 4;
		// tabAfterClick returns to the home tab after each one.
		assertEquals(4, tabAfterClick(R.id.more_1));
		assertEquals(1, tabAfterClick(R.id.more_2));
		assertEquals(2, tabAfterClick(R.id.more_3));
		assertEquals(4, tabAfterClick(R.id.search));
	}

	@Test
	public void everyOtherStyleFillsItsSectionsOpensItsItemsAndCountsDown() {
		open(1, 1, 1);
		// The pager is filled only once the reply arrives, so its texts are waited for before
		// anything is clicked.
		assertTrue(waitFor(() -> texts(v(R.id.mylimitrepager)).containsAll(Arrays.asList("蓝牙耳机", "双肩背包", "￥79.00"))));
		// clickAll clicks every imageView1 in the pager; the set holds the distinct seckill links
		// those pages open.
		assertEquals(set(PAGE + "seckill/1", PAGE + "seckill/3"), clickAll(R.id.mylimitrepager, R.id.imageView1));
		assertEquals("智能手机", text(R.id.jingxuantitl1_2));
		assertEquals(PAGE + "product/105", click(v(R.id.jingxuan3_2)));
		assertEquals("华硕电脑城", text(R.id.goodshop_ll_4_title_1));
		assertEquals(PAGE + "shoprecommend/4", click(v(R.id.goodshop_ll_4_img_1)));
		assertTrue(counting(v(R.id.countdown_time)));

		// Style 2: each page has its own countdowns, which get their times after the pages are built.
		open(2, 2, 2);
		assertTrue(waitFor(() -> texts(v(R.id.mylimitrepager)).containsAll(Arrays.asList("￥59.00", "￥79.00"))));
		assertEquals(set(PAGE + "seckill/2", PAGE + "seckill/4"), clickAll(R.id.mylimitrepager, R.id.imageView2));
		assertEquals("笔记本电脑", text(R.id.jingxuantitl2_3));
		assertEquals(PAGE + "product/103", click(v(R.id.jingxuan2_3)));
		assertEquals("华硕电脑城", text(R.id.goodshop_ll_4_title_2));
		assertEquals(PAGE + "shoprecommend/4", click(v(R.id.goodshop_ll_4_img_2)));
		List<View> timers = all(v(R.id.mylimitrepager), R.id.countdown_1_3);
		timers.addAll(all(v(R.id.mylimitrepager), R.id.countdown_2_3));
		// The two countdown ids each occur twice in the pager, giving 4 timers that must all run.
		assertEquals(4, timers.size());
		assertTrue(counting(timers.toArray(new View[0])));

		open(3, 3, 3);
		GridView grid = (GridView) v(R.id.gridView1_4);
		assertTrue(waitFor(() -> texts(grid).containsAll(Arrays.asList("蓝牙耳机", "电动牙刷", "￥69.00"))));
		// Grid position 4 is the fifth seckill item, so its link ends in 5.
		grid.performItemClick(grid.getChildAt(4), 4, 4);
		assertEquals(PAGE + "seckill/5", nextStarted(main).getStringExtra("link"));
		assertEquals("坚果礼盒", text(R.id.jingxuantitl4_4));
		assertEquals(PAGE + "product/107", click(v(R.id.jingxuan4_4)));
		assertEquals("淑女屋", text(R.id.goodshop_ll_6_title_3));
		assertEquals(PAGE + "shoprecommend/6", click(v(R.id.goodshop_ll_6_img_3)));
		assertTrue(counting(v(R.id.countdown_time_4)));

		// Style 4: two pages of three seckill items.
		open(4, 4, 0);
		assertTrue(waitFor(() -> texts(v(R.id.mylimitrepager)).containsAll(Arrays.asList("蓝牙耳机", "充电宝 10000mAh",
				"保温杯", "双肩背包", "运动手环", "电动牙刷", "￥39.00", "￥69.00"))));
		// Style 4 has two pages of three items, so imageView3 appears once per page and gives
		// links 3 and 6.
		assertEquals(set(PAGE + "seckill/3", PAGE + "seckill/6"), clickAll(R.id.mylimitrepager, R.id.imageView3));
		assertEquals("智能手机", text(R.id.jingxuantv1_5));
		assertEquals(PAGE + "product/101", click(v(R.id.jingxuanimage1_5)));
		assertEquals(PAGE + "product/105", click(v(R.id.jingxuan3_5)));
		assertEquals(4, tabAfterClick(R.id.jingxuanimage4_5));
	}

	@Test
	public void thePagedSeckillStylesShowTheirPagesAgainWhenTheScreenIsRecreated() {
		// Styles 1, 2 and 4 are each built, recreated, and checked again for shown prices and a
		// working click.
		for (int style : new int[] { 1, 2, 4 }) {
			Url.showView = new int[] { style, 0, 0 };
			ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
			main = screen.get();
			assertTrue(waitFor(() -> texts(v(R.id.mylimitrepager)).contains("￥79.00")));
			main = screen.recreate().get(); // e.g. a rotation: the pages are rebuilt by the framework
			assertTrue(waitFor(() -> texts(v(R.id.mylimitrepager)).contains("￥79.00")));
			assertTrue(clickAll(R.id.mylimitrepager, R.id.imageView1).contains(PAGE + "seckill/1"));
		}
	}

	@Test
	public void aLaterStartWithTheServerDownShowsTheSavedReply() throws Exception {
		ShopServer.stop();
		open(0, 0, 0);
		// With no server and nothing saved, the page gets a failure toast.
		assertTrue(waitFor(() -> ShadowToast.showedToast("数据刷新失败")));
		assertEquals("", text(R.id.recoll1_title)); // nothing saved yet

		ShopServer.start();
		open(0, 0, 0);
		assertTrue(waitFor(() -> text(R.id.recoll1_title).length() > 0));
		// A good reply is saved: six seckill items and three loop pictures end up in the database.
		FinalDb db = FinalDb.create(app(), Constant.databaseName);
		assertEquals(6, db.findAll(Seckill.class).size());
		assertEquals(3, db.findAll(Looppic.class).size());

		// On a third start with the server down, the saved reply fills the page at once, before
		// the failure toast appears.
		ShopServer.stop();
		ShadowToast.reset();
		open(0, 0, 0);
		assertEquals("蓝牙耳机", text(R.id.recoll1_title));
		assertEquals("夏季T恤", text(R.id.jingxuantitl3));
		assertEquals("小米之家", text(R.id.goodshop_ll_2_title));
		assertTrue(waitFor(() -> ShadowToast.showedToast("数据刷新失败")));
		assertEquals(PAGE + "seckill/4", click(v(R.id.recoll4)));
	}

	@Test
	public void aReplyLackingASectionOrWithAnEmptyOneKeepsTheSavedOne() throws Exception {
		// Reflection reaches the server's private reply data, so the test can change what the next
		// start receives.
		Field field = ShopServer.class.getDeclaredField("data");
		field.setAccessible(true);
		JsonObject data = (JsonObject) field.get(server);
		// Without the productcommend section, the reply counts as a failure: nothing is saved and
		// the first section stays empty.
		JsonElement goods = data.remove("productcommend");
		open(0, 0, 0);
		assertTrue(waitFor(() -> ShadowToast.showedToast("数据刷新失败")));
		assertEquals("", text(R.id.recoll1_title));

		data.add("productcommend", goods);
		open(0, 0, 0);
		assertTrue(waitFor(() -> text(R.id.recoll1_title).length() > 0));
		// An empty productcommend array also counts as a failure, and the reply saved on the
		// previous start stays in place, which is why product 105 still opens.
		data.add("productcommend", new JsonArray());
		ShadowToast.reset();
		open(0, 0, 0);
		assertTrue(waitFor(() -> ShadowToast.showedToast("数据刷新失败")));
		assertEquals("笔记本电脑", text(R.id.jingxuantitl2));
		assertEquals(PAGE + "product/105", click(v(R.id.jingxuan3)));
	}

	@Test
	public void aReplyThatComesAfterTheAppIsLeftIsSaved() {
		synchronized (server) { // the stand-in answers the home request only after this block
			// The activity is paused, stopped and destroyed while the home request still waits, so
			// the reply arrives after the screen is gone and must still be written to the
			// database.
			Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
		}
		FinalDb db = FinalDb.create(app(), Constant.databaseName);
		assertTrue(waitFor(() -> db.findAll(Seckill.class).size() == 6));
	}

	/**
	 * Each call builds a new MainActivity; earlier ones are left as they are.
	 */
	private void open(int seckill, int goods, int shops) {
		Url.showView = new int[] { seckill, goods, shops };
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private View v(int id) {
		return main.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) v(id)).getText().toString();
	}

	/** Clicks the view; returns the link of the WebDetailActivity it opens (titled with that link). */
	private String click(View view) {
		view.performClick();
		Intent next = nextStarted(main);
		assertEquals(WebDetailActivity.class.getName(), next.getComponent().getClassName());
		// The opened web screen is titled with its own link, so the two extras must match.
		assertEquals(next.getStringExtra("link"), next.getStringExtra("title"));
		return next.getStringExtra("link");
	}

	/**
	 * Clicks every view with the id under parent and returns the distinct links, losing their
	 * order and any repeats.
	 */
	private HashSet<String> clickAll(int parent, int id) {
		HashSet<String> links = new HashSet<String>();
		for (View view : all(v(parent), id))
			links.add(click(view));
		return links;
	}

	private static HashSet<String> set(String... items) {
		return new HashSet<String>(Arrays.asList(items));
	}

	/** The tab the host shows after the click; then back to the home tab. */
	private int tabAfterClick(int id) {
		v(id).performClick();
		// The index of the tab that the click left the host on.
		int tab = ((TabHost) v(android.R.id.tabhost)).getCurrentTab();
		// Clicking the first menu icon returns to the home tab, so the next lookups find home
		// views again; the idle lets that switch settle.
		v(R.id.iv_icon_menu_1).performClick();
		idle(200);
		return tab;
	}

	private View loopPage(int index) {
		// The first child of the sliding view is taken to be its ViewPager.
		ViewPager pager = (ViewPager) ((ViewGroup) v(R.id.mAbSlidingPlayView)).getChildAt(0);
		pager.setCurrentItem(index, false);
		idle(100);
		// After a jump without animation, the page on screen is the child whose left edge equals
		// the pager's scroll offset; for example, page 2 of width w starts at 2w.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == pager.getScrollX())
				return pager.getChildAt(i);
		throw new AssertionError("no page " + index);
	}

	/** Whether the image comes to show a picture from the server (64 px wide; the default picture is not). */
	private static boolean shows(View image) {
		return waitFor(() -> ((ImageView) image).getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap().getWidth() == 64);
	}

	/** Whether the countdowns come to show the time from now to the saved seckill end (within 2 s), and keep it 3 s on. */
	private static boolean counting(View... timers) {
		// There are two rounds 3 s apart. A frozen countdown could pass the first round but would
		// then be about 3 s off, beyond the 2 s allowed, and fail the second.
		for (int i = 0; i < 2; i++) {
			for (View timer : timers)
				if (!waitFor(() -> Math.abs(shownSeconds(timer) - secondsLeft()) <= 2))
					return false;
			idle(3000);
		}
		return true;
	}

	private static long secondsLeft() {
		String end = FinalDb.create(app(), Constant.databaseName).findAll(Seckill.class).get(0).getEndtime();
		// substring(11) drops the first 11 characters of the end time and parses the rest as a
		// time of day. The result is that time minus the current time of day, in seconds.
		return LocalTime.parse(end.substring(11)).toSecondOfDay() - LocalTime.now().toSecondOfDay();
	}

	private static long shownSeconds(View timer) {
		// Builds the digits either from one TextView or from up to six views read in order: hour,
		// minute, second.
		String d = "";
		if (timer instanceof TextView)
			d = ((TextView) timer).getText().toString();
		else
			for (int id : new int[] { R.id.textView1_h, R.id.textView2_h, R.id.textView1_m, R.id.textView2_m,
					R.id.textView1_s, R.id.textView2_s })
				if (timer.findViewById(id) != null)
					d += ((TextView) timer.findViewById(id)).getText();
		// Non-digits such as colons are stripped; "01:02:03" gives 010203, that is 3600 + 120 + 3
		// = 3723 s. Anything other than six digits returns -99.
		d = d.replaceAll("\\D", "");
		if (d.length() != 6)
			return -99;
		return Long.parseLong(d.substring(0, 2)) * 3600 + Long.parseLong(d.substring(2, 4)) * 60
				+ Long.parseLong(d.substring(4));
	}

	private static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		// With id 0, all() returns every view, so each TextView under root, root included, is
		// read.
		for (View view : all(root, 0))
			if (view instanceof TextView)
				texts.add(((TextView) view).getText().toString());
		return texts;
	}

	/** The views under root with that id (0: all of them). */
	private static List<View> all(View root, int id) {
		List<View> found = new ArrayList<View>();
		// The root is included when it matches, and the walk then goes depth first through the
		// children in index order.
		if (id == 0 || root.getId() == id)
			found.add(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				found.addAll(all(((ViewGroup) root).getChildAt(i), id));
		return found;
	}
}

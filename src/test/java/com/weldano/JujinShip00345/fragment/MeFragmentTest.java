/*
 * Exercises the member tab once a test user is logged in. It waits for the nickname from the
 * server, checks the portrait and header pictures, and checks which activity each button starts
 * and what extras the edit screen gets. Logout is checked end to end: the cookie is cleared, the
 * saved credentials are removed, the server no longer accepts the old session, and LoginFragment
 * returns. A separate test ends the session on the server first, so the edit and logout buttons
 * are pressed with no member data loaded.
 */
package com.weldano.JujinShip00345.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.ShopTestCase;
import com.weldano.JujinShip00345.activity.MainActivity;
import com.weldano.JujinShip00345.activity.MessageActivity;
import com.weldano.JujinShip00345.activity.ModifyActivity;
import com.weldano.JujinShip00345.activity.MyCollectActivity;
import com.weldano.JujinShip00345.activity.SettingActivity;
import com.weldano.JujinShip00345.activity.YouHuiActivity;
import com.weldano.JujinShip00345.activity.YouHuiActivityTest;
import com.weldano.JujinShip00345.global.Url;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MeFragmentTest extends ShopTestCase {
	private MainActivity main;

	/**
	 * Logs in before building the activity so the tab opens as MeFragment; waiting for the
	 * nickname makes sure the member request has finished before any button is used.
	 */
	private void openMeTab() {
		loginTestUser();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.iv_icon_menu_4).performClick();
		idle(100);
		assertTrue(waitFor(() -> "测试用户".equals(((TextView) main.findViewById(R.id.fragment_me_usrname)).getText().toString())));
	}

	/**
	 * Clicks a button and returns the class name of the activity it started; nextStarted takes the
	 * next started intent, so each call sees only its own click.
	 */
	private String opened(int button) {
		main.findViewById(button).performClick();
		return nextStarted(main).getComponent().getClassName();
	}

	@Test
	public void showsMemberAndOpensItsScreens() {
		openMeTab();
		// the server's 64x64 picture, made round by Util.toRoundBitmap (the resource in the layout is 48x48)
		ImageView head = (ImageView) main.findViewById(R.id.me_potrait);
		// A width of 64 tells the server picture apart from the 48x48 layout resource, so this
		// passes only once the download has replaced it.
		assertTrue(waitFor(() -> ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 64));
		// the background picture behind the header
		assertTrue(waitFor(() -> main.findViewById(R.id.me_bg).getBackground() instanceof BitmapDrawable));
		assertEquals(MyCollectActivity.class.getName(), opened(R.id.me_btn1));
		assertEquals(YouHuiActivity.class.getName(), opened(R.id.me_btn2));
		assertEquals(MessageActivity.class.getName(), opened(R.id.me_btn3));
		assertEquals(SettingActivity.class.getName(), opened(R.id.me_btn4));
		main.findViewById(R.id.me_potrait_editbtn).performClick();
		Intent edit = nextStarted(main);
		assertEquals(ModifyActivity.class.getName(), edit.getComponent().getClassName());
		// The edit button passes three extras to ModifyActivity: the saved password value, the
		// user's picture URL on the local server and the nickname.
		assertEquals("e10adc3949ba59abbe56e057f20f883e", edit.getStringExtra("PWD"));
		assertEquals("http://localhost:8345/pic/head-testuser.png", edit.getStringExtra("IMG"));
		assertEquals("测试用户", edit.getStringExtra("NICK"));
	}

	@Test
	public void editAndLogoutWithoutMemberStay() throws Exception {
		loginTestUser();
		// Because the session ends before the activity is built, MeFragment never receives member
		// data.
		YouHuiActivityTest.serverGet("logout"); // the session ends, so the member request fails
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.iv_icon_menu_4).performClick();
		idle(300);
		// With no member data, neither the edit button nor logout swaps the fragment, and the tab
		// keeps MeFragment.
		main.findViewById(R.id.me_potrait_editbtn).performClick();
		main.findViewById(R.id.me_btn8).performClick();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof MeFragment);
	}

	@Test
	public void logoutEndsSessionAndShowsLogin() throws Exception {
		openMeTab();
		// The cookie is saved before logout so the old session can be tried against the server
		// afterwards.
		String cookie = app().getCookie();
		main.findViewById(R.id.me_btn8).performClick();
		assertTrue(waitFor(() -> "登出成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("", app().getCookie());
		assertFalse(app().isLogged());
		// the next start does not log in again
		assertTrue(app().getSharedPreferences("userNP", Context.MODE_PRIVATE).getAll().isEmpty());
		// Sends the old cookie straight to the member index URL and compares the reply with a
		// fixed status body, checking that the server treats that session as ended.
		HttpURLConnection c = (HttpURLConnection) new URL(Url.centerIndexUrl).openConnection();
		c.setRequestProperty("Cookie", cookie);
		assertEquals("{\"status\":\"5\"}", new String(c.getInputStream().readAllBytes(), "UTF-8"));
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof LoginFragment);
		// isShown checks that the login button is actually visible, not only that the fragment is
		// attached.
		assertTrue(main.findViewById(R.id.login_log_btn).isShown());
	}
}

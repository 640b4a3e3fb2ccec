/*
 * Drives the login tab of a freshly started MainActivity under Robolectric: each test opens the
 * fourth menu tab, types a name and password, clicks the login button, then checks toasts, the
 * application's session state and which fragment fills the tab container. openLoginTab must run
 * first, because it sets the main field that enter and tabFragment read. A successful login is
 * expected to replace LoginFragment with MeFragment, save the name and a stored form of the
 * password in the "userNP" preferences, and keep a JSESSIONID cookie.
 */
package com.weldano.JujinShip00345.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.ShopTestCase;
import com.weldano.JujinShip00345.activity.MainActivity;
import com.weldano.JujinShip00345.activity.RegeditActivity;
import com.weldano.JujinShip00345.activity.YouHuiActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginFragmentTest extends ShopTestCase {
	private MainActivity main;

	/**
	 * Builds and sets up a new activity on every call, so tests share no views; the short idle
	 * lets the work posted by the tab switch run before anything is asserted.
	 */
	private void openLoginTab() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.iv_icon_menu_4).performClick();
		idle(100);
	}

	private void enter(String name, String pwd) {
		((EditText) main.findViewById(R.id.login_username_ed)).setText(name);
		((EditText) main.findViewById(R.id.login_pwd_ed)).setText(pwd);
		main.findViewById(R.id.login_log_btn).performClick();
	}

	/**
	 * Looks up whatever fragment fills the tab container at the moment of the call, so callers
	 * check the current one rather than a reference taken before a swap.
	 */
	private Object tabFragment() {
		return main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
	}

	@Test
	public void rightPasswordLogsInAndShowsMe() {
		openLoginTab();
		assertTrue(tabFragment() instanceof LoginFragment);
		enter("testuser", "123456");
		// The login reply arrives asynchronously, so the test polls until MeFragment fills the
		// container instead of asserting at once.
		assertTrue(waitFor(() -> tabFragment() instanceof MeFragment));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(app().isLogged());
		assertTrue(app().getCookie().startsWith("JSESSIONID="));
		SharedPreferences np = app().getSharedPreferences("userNP", Context.MODE_PRIVATE);
		assertEquals("testuser", np.getString("userName", null));
		// The password is saved in this form, not as it was typed.
		assertEquals("e14fcd72fc01736928c70c08a0328de5", np.getString("password", null));
		// The nickname comes from a later request made after MeFragment shows, which is why there
		// is a second wait.
		assertTrue(waitFor(() -> "测试用户".equals(((TextView) main.findViewById(R.id.fragment_me_usrname)).getText().toString())));
	}

	@Test
	public void badInputSendsNothingAndWrongPasswordFails() {
		openLoginTab();
		// An empty name draws the short-password toast, the same toast a five-character password
		// draws.
		enter("", "123456");
		assertEquals("密码不能少于六个字符", ShadowToast.getTextOfLatestToast());
		enter("testuser", "12345");
		// The idle gives a request time to answer; because the toast is still the short-password
		// one afterwards, no login went out for the five-character password.
		idle(500);
		assertEquals("密码不能少于六个字符", ShadowToast.getTextOfLatestToast());
		enter("testuser", "654321");
		assertTrue(waitFor(() -> "登录失败，请重新登录".equals(ShadowToast.getTextOfLatestToast())));
		// After the failed login the cookie is the empty string and the tab still shows
		// LoginFragment.
		assertEquals("", app().getCookie());
		assertTrue(tabFragment() instanceof LoginFragment);
	}

	@Test
	public void nameWithPlusAndAmpersandLogsIn() throws Exception {
		// Registers a user whose name holds + and &, which travel percent-encoded as %2B and %26;
		// logging in with the raw name then succeeds only if the client encodes it the same way.
		YouHuiActivityTest.serverGet("register?username=a%2Bb%26c&password=e14fcd72fc01736928c70c08a0328de5");
		openLoginTab();
		enter("a+b&c", "123456");
		assertTrue(waitFor(() -> tabFragment() instanceof MeFragment));
	}

	@Test
	public void registerLinkOpensRegedit() {
		openLoginTab();
		TextView link = (TextView) main.findViewById(R.id.login_regedit_btn);
		Spanned text = (Spanned) link.getText();
		// The register link is a ClickableSpan inside the text, not a click listener on the view,
		// so the first span is fired directly.
		text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
		assertEquals(RegeditActivity.class.getName(), nextStarted(main).getComponent().getClassName());
	}
}

/*
 * Drives the login form by filling name and password and clicking the login button. It then checks
 * the toast, whether the screen finishes, the app's login state and the login requests recorded
 * through LoadingTest.watchLogins. unwatch resets the global response cache after each test.
 */
package com.weldano.JujinShip00345.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.ShopTestCase;

import java.net.ResponseCache;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends ShopTestCase {
	private LoginActivity login;

	private void enter(String name, String pwd) {
		((EditText) login.findViewById(R.id.login_username_ed)).setText(name);
		((EditText) login.findViewById(R.id.login_pwd_ed)).setText(pwd);
		login.findViewById(R.id.login_log_btn).performClick();
	}

	@After
	public void unwatch() {
		ResponseCache.setDefault(null);
	}

	@Test
	public void refusesBadInputAndWrongPasswordThenLogsInAndFinishes() {
		List<String> logins = LoadingTest.watchLogins();
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		enter("shopper", "");
		assertEquals("请输入用户名，密码不能少于六个字符", ShadowToast.getTextOfLatestToast());
		enter("shopper", "abcde");
		// The idle gives any request time to run; the request list at the end shows that neither
		// the empty nor the five-character password was sent.
		idle(300);
		assertEquals("请输入用户名，密码不能少于六个字符", ShadowToast.getTextOfLatestToast());
		// Six characters pass the local rule but the server refuses them, so a failure toast
		// appears and the screen stays open.
		enter("shopper", "abcdeg");
		assertTrue(waitFor(() -> "登录失败，请重新登录".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(login.isFinishing());
		enter("shopper", "abcdef");
		assertTrue(waitFor(() -> login.isFinishing()));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(app().isLogged());
		assertTrue(app().getCookie().startsWith("JSESSIONID="));
		String post = "POST http://localhost:8345/login?clientId=00345";
		// Exactly two POSTs, for the refused password and the accepted one, with the credentials
		// sent in the body rather than in the address.
		assertEquals("[" + post + ", " + post + "]", logins.toString());
	}

	@Test
	public void registerButtonOpensRegedit() {
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_regedit_btn).performClick();
		assertEquals(RegeditActivity.class.getName(), nextStarted(login).getComponent().getClassName());
	}
}

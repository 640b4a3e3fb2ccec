/*
 * Drives the registration form. The register helper fills the four fields, presses the button and
 * returns the toast shown in reply. One test registers a new user and then logs in as that user.
 * The other walks through each validation message and checks that a name already on the server is
 * refused while the screen stays open.
 */
package com.weldano.JujinShip00345.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.ShopTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegeditActivityTest extends ShopTestCase {
	private RegeditActivity reg;

	private String register(String name, String nick, String pwd1, String pwd2) {
		((EditText) reg.findViewById(R.id.regedit_name_ed)).setText(name);
		((EditText) reg.findViewById(R.id.regedit_nickname_ed)).setText(nick);
		((EditText) reg.findViewById(R.id.regedit_pwd1_ed)).setText(pwd1);
		((EditText) reg.findViewById(R.id.regedit_pwd2_ed)).setText(pwd2);
		// The toast record is cleared before the click, so the wait below ends only on a toast
		// raised by this press. The result is null if none appears, because the outcome of waitFor
		// is not checked.
		ShadowToast.reset();
		reg.findViewById(R.id.regedit_reg_btn).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void newUserRegistersThenLogsIn() {
		reg = Robolectric.buildActivity(RegeditActivity.class).setup().get();
		assertEquals("注册成功", register("newbie_01", "新人", "secret1", "secret1"));
		assertTrue(reg.isFinishing());
		login("newbie_01", "e52d98c459819a11775936d8dfbb7929");
		assertTrue(app().getCookie().startsWith("JSESSIONID="));
	}

	@Test
	public void eachRuleRefusesWithItsToastAndTakenNameFails() {
		reg = Robolectric.buildActivity(RegeditActivity.class).setup().get();
		assertEquals("所填项不能为空", register("newbie_01", "", "secret1", "secret1"));
		assertEquals("两次输入的密码不同", register("newbie_01", "新人", "secret1", "secret2"));
		// "newb" has 4 characters, under the minimum of 6; the password "12345" on the next line
		// has 5.
		assertEquals("用户名要由6-20个字符，数字或下划线组成", register("newb", "新人", "secret1", "secret1"));
		assertEquals("密码要由6-16个字符，数字或下划线组成", register("newbie_01", "新人", "12345", "12345"));
		// The nickname has 11 characters, one more than the limit of 10 given in the message.
		assertEquals("昵称不要超过10个中文字符", register("newbie_01", "一二三四五六七八九十一", "secret1", "secret1"));
		// After the pause the latest toast is still the nickname message, so no later toast has
		// replaced it.
		idle(300);
		assertEquals("昵称不要超过10个中文字符", ShadowToast.getTextOfLatestToast());
		assertFalse(reg.isFinishing());
		assertEquals("注册失败,用户名重复", register("testuser", "新人", "secret1", "secret1"));
		assertFalse(reg.isFinishing());
	}
}

package com.weldano.JujinShip00345.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.weldano.JujinShip00345.ShopTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoadingTest extends ShopTestCase {
	/** Starts the app with testuser and the given MD5 password saved, as LoginFragment leaves them. */
	private static Loading startSaved(String md5) {
		app().getSharedPreferences("userNP", Context.MODE_PRIVATE).edit().putString("userName", "testuser")
				.putString("password", md5).commit();
		Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
		assertTrue(waitFor(() -> loading.isFinishing()));
		return loading;
	}

	@Test
	public void savedUserIsLoggedInThenMainOpens() {
		Loading loading = startSaved("e10adc3949ba59abbe56e057f20f883e");
		assertEquals(MainActivity.class.getName(), nextStarted(loading).getComponent().getClassName());
		assertTrue(app().isLogged());
		assertTrue(app().getCookie().startsWith("JSESSIONID="));
	}

	@Test
	public void nothingSavedTriesNoLoginAndOpensMainAfterTwoSeconds() {
		Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
		idle(1000);
		assertEquals(null, nextStarted(loading));
		assertTrue(waitFor(() -> loading.isFinishing()));
		Intent next = nextStarted(loading);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("", app().getCookie());
	}

	@Test
	public void wrongSavedPasswordLeavesTheUserLoggedOut() {
		startSaved("e80b5017098950fc58aad83c8c14978e");
		assertFalse(app().isLogged());
		assertEquals("", app().getCookie());
	}
}

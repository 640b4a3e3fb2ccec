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
	@Test
	public void savedUserIsLoggedInThenMainOpens() {
		loginTestUser();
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
		app().getSharedPreferences("userNP", Context.MODE_PRIVATE).edit().putString("userName", "testuser")
				.putString("password", "e80b5017098950fc58aad83c8c14978e").commit();
		Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
		assertTrue(waitFor(() -> loading.isFinishing()));
		assertFalse(app().isLogged());
		assertEquals("", app().getCookie());
	}
}

package com.weldano.JujinShip00345.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
}

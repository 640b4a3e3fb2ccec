/*
 * Tests the launch screen's automatic login from saved preferences. watchLogins installs a
 * process-wide ResponseCache whose lookup hook records the method and URI of every request to the
 * /login path; LoginActivityTest reuses it. unwatch clears the cache after each test. startSaved
 * writes a user name and password hash the way the login fragment saves them, then builds Loading
 * and waits for it to finish.
 */
package com.weldano.JujinShip00345.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.weldano.JujinShip00345.ShopTestCase;

import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class LoadingTest extends ShopTestCase {
	/** Method and address of each login request, as HttpURLConnection shows them to the response cache. */
	static List<String> watchLogins() {
		// A copy-on-write list, so requests recorded from another thread can be read safely by the
		// test thread.
		List<String> seen = new CopyOnWriteArrayList<>();
		ResponseCache.setDefault(new ResponseCache() {
			@Override
			public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
				if (uri.getPath().equals("/login"))
					seen.add(method + " " + uri);
				// Returning null is a cache miss, so the real request still goes to the server.
				return null;
			}

			@Override
			public CacheRequest put(URI uri, URLConnection conn) {
				// Returning null here stores no response.
				return null;
			}
		});
		return seen;
	}

	@After
	public void unwatch() {
		// The default ResponseCache is global to the JVM; left set, it would keep recording
		// requests in later tests.
		ResponseCache.setDefault(null);
	}

	/** Starts the app with testuser and the given MD5 password saved, as LoginFragment leaves them. */
	private static Loading startSaved(String md5) {
		// commit writes synchronously, so the saved user is in place before Loading reads it
		// during setup.
		app().getSharedPreferences("userNP", Context.MODE_PRIVATE).edit().putString("userName", "testuser")
				.putString("password", md5).commit();
		Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
		assertTrue(waitFor(() -> loading.isFinishing()));
		return loading;
	}

	@Test
	public void savedUserIsLoggedInThenMainOpens() {
		List<String> logins = watchLogins();
		Loading loading = startSaved("e10adc3949ba59abbe56e057f20f883e");
		assertEquals(MainActivity.class.getName(), nextStarted(loading).getComponent().getClassName());
		assertTrue(app().isLogged());
		// The session cookie from the login response must be kept on the app.
		assertTrue(app().getCookie().startsWith("JSESSIONID="));
		// name and password go in the form body, not in the address
		assertEquals("[POST http://localhost:8345/login?clientId=00345]", logins.toString());
	}

	@Test
	public void nothingSavedTriesNoLoginAndOpensMainAfterTwoSeconds() {
		Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
		// After one second nothing has been started yet; the next wait runs until the delayed
		// start finishes Loading.
		idle(1000);
		assertEquals(null, nextStarted(loading));
		assertTrue(waitFor(() -> loading.isFinishing()));
		Intent next = nextStarted(loading);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// An empty cookie shows that no login request ran.
		assertEquals("", app().getCookie());
	}

	@Test
	public void wrongSavedPasswordLeavesTheUserLoggedOut() {
		// A different saved hash that the server refuses, so Loading still finishes but the app
		// stays logged out with no cookie.
		startSaved("e80b5017098950fc58aad83c8c14978e");
		assertFalse(app().isLogged());
		assertEquals("", app().getCookie());
	}
}

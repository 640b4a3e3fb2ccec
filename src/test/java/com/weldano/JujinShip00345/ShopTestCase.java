package com.weldano.JujinShip00345;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.weldano.JujinShip00345.activity.Loading;
import com.weldano.JujinShip00345.global.MyApplication;
import com.weldano.JujinShip00345.global.Url;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

/** Base of the app's tests: a fresh shop server stand-in for each test, and waiting on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestCase {
	protected ShopServer server;

	@Before
	public void startServer() throws Exception {
		// Stop first so each test gets a fresh server even when one is still up.
		ShopServer.stop();
		server = ShopServer.start();
		// showView is static and survives between tests, so each test starts from zeros.
		Url.showView = new int[] { 0, 0, 0 };
	}

	@After
	public void stopServer() {
		ShopServer.stop();
	}

	protected static MyApplication app() {
		return (MyApplication) RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper for about millis of real time, so replies from other threads arrive. */
	protected static void idle(long millis) {
		// Steps of 20 ms: real sleep, then the same span of looper time.
		for (long t = 0; t < millis; t += 20) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** Runs the main looper until the condition holds (10 s at most); returns whether it did. */
	protected static boolean waitFor(BooleanSupplier condition) {
		// 500 tries of 20 ms, about 10 s; the last check after the loop catches a change during
		// the final wait.
		for (int i = 0; i < 500; i++) {
			if (condition.getAsBoolean())
				return true;
			idle(20);
		}
		return condition.getAsBoolean();
	}

	/** The user as LoginFragment leaves it: name and MD5 password in "userNP"; Loading then logs in. */
	protected static void login(String name, String md5) {
		RuntimeEnvironment.getApplication().getSharedPreferences("userNP", Context.MODE_PRIVATE).edit()
				.putString("userName", name).putString("password", md5).commit();
		Robolectric.buildActivity(Loading.class).setup();
		// A non-empty cookie is the sign that Loading's login succeeded.
		if (!waitFor(() -> !app().getCookie().equals("")))
			throw new AssertionError("login failed");
	}

	protected static void loginTestUser() {
		login("testuser", "e10adc3949ba59abbe56e057f20f883e");
	}

	protected static Intent nextStarted(Activity a) {
		// Takes the intent off the queue, so a second call returns the next one, or null.
		return shadowOf(a).getNextStartedActivity();
	}
}

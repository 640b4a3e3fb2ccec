/*
 * Robolectric test that starts the local shop server, runs the app's launcher activity the way the
 * system would, and then follows the first activity it starts. It waits for the recoll1_title view
 * to show and lets pending work run. It then prints every visible text and writes a PNG
 * screenshot. The config qualifiers set the screen size, and native graphics mode makes drawing
 * produce real pixels.
 */
package com.weldano.JujinShip00345;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import shopserver.ShopServer;

/**
 * The start command (README): the host's part only. Starts the shop server stand-in, launches the app's
 * launcher activity as the system does, follows the activity it starts, waits for the home tab to be
 * filled, then prints the texts on screen and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1600dp")
public class AppStart {
	@Test
	public void start() throws Exception {
		ShopServer.start();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The class is taken from the launch intent, so the test follows whatever launcher
		// activity the manifest names.
		Activity loading = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get();
		Intent next = null;
		// Polls up to 100 times at 100 ms, about 10 s, until the launcher activity starts another
		// one. If none starts, next stays null and the following step throws.
		for (int i = 0; i < 100 && next == null; i++) {
			idle(100);
			next = shadowOf(loading).getNextStartedActivity();
		}
		Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
		View root = main.getWindow().getDecorView();
		// Waits up to about 10 s for the view to be shown, and the loop ends either way. The extra
		// 3 s gives later replies time to arrive.
		for (int i = 0; i < 100 && !root.findViewById(R.id.recoll1_title).isShown(); i++)
			idle(100);
		idle(3000);
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("== On screen:\n" + texts);
		// Measures again at the decor view's current size before drawing it into the bitmap.
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The target directory must already exist, because FileOutputStream does not create it.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== Screenshot: target/start.png");
	}

	private static void idle(long millis) throws InterruptedException {
		// Sleeps in real time and advances the paused main looper in 50 ms steps, so replies from
		// background threads get delivered. A wait of 100 ms is two steps.
		for (long t = 0; t < millis; t += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
		}
	}

	private static void collect(View v, StringBuilder texts) {
		// Skips hidden views and everything under them. Texts come out in depth-first order, one
		// per line.
		if (!v.isShown())
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			texts.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), texts);
	}
}

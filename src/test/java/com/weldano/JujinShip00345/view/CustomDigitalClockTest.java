/*
 * Tests CustomDigitalClock, a text view that counts down and calls its listener's timeEnd when it
 * reaches zero. Attaching it with no time set ends the count at once, and setting a time restarts
 * it until it ends again. A span longer than a day shows days. Detaching removes every content
 * observer on the system settings, and reattaching resumes the count.
 */
package com.weldano.JujinShip00345.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;

import com.weldano.JujinShip00345.ShopTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CustomDigitalClockTest extends ShopTestCase {
	@Test
	public void stoppedAtZeroItRestartsWhenItsTimesAreSetAndEndsAgainAtZero() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CustomDigitalClock clock = new CustomDigitalClock(activity);
		// The array holds the number of timeEnd calls so the anonymous listener can update it.
		int[] ends = { 0 };
		clock.setClockListener(new CustomDigitalClock.ClockListener() {
			public void remainFiveMinutes() {
			}

			public void timeEnd() {
				ends[0]++;
			}
		});
		// Shown before HomeFragment's NTP reply has set any time: the first tick finds nothing left.
		activity.setContentView(clock);
		// With no time set, the first tick finds nothing left: the text lacks the seconds suffix
		// and timeEnd has been called once.
		assertEquals("00时00分00", clock.getText().toString());
		assertEquals(1, ends[0]);

		// 3000 ms shows 00时00分03秒, and a second later 02秒; the second timeEnd call comes when the
		// count reaches zero.
		clock.setTime(0, 0, 3000);
		idle(100);
		assertEquals("00时00分03秒", clock.getText().toString());
		idle(1000);
		assertEquals("00时00分02秒", clock.getText().toString());
		assertTrue(waitFor(() -> ends[0] == 2));
		assertEquals("00时00分00", clock.getText().toString());
	}

	@Test
	public void showsDaysLetsGoOfSettingsWhenTakenOffAndPutBackCountsOnceASecond() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CustomDigitalClock clock = new CustomDigitalClock(activity);
		clock.setClockListener(new CustomDigitalClock.ClockListener() {
			public void remainFiveMinutes() {
			}

			public void timeEnd() {
			}
		});
		activity.setContentView(clock);
		// 90061000 ms is 86400000 (one day) + 3600000 (one hour) + 60000 (one minute) + 1000 (one
		// second), which gives 1天01时01分01秒.
		clock.setTime(0, 0, 90061000);
		idle(100);
		assertEquals("1天01时01分01秒", clock.getText().toString());
		activity.setContentView(new View(activity));
		// Once the clock is detached, no content observer remains registered for Settings.System.
		assertTrue(shadowOf(activity.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).isEmpty());
		activity.setContentView(clock);
		idle(2000);
		assertEquals("1天01时00分58秒", clock.getText().toString());
	}
}

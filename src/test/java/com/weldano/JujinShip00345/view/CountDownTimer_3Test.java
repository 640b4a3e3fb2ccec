/*
 * Checks CountDownTimer_3, which shows hours, minutes and seconds in three text views. Setting the
 * same time twice still counts down one step per second. The timer pauses while it is off the
 * screen and resumes when put back, and it shows no negative value on its way to zero.
 */
package com.weldano.JujinShip00345.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.ShopTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CountDownTimer_3Test extends ShopTestCase {
	@Test
	public void setTwiceItCountsOnceASecondPausesWhileTakenOffAndStopsAtZero() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CountDownTimer_3 timer = new CountDownTimer_3(activity);
		activity.setContentView(timer);
		// The second identical call must not start a second countdown; after 100 ms the
		// three-second span shows 2.
		timer.setTime(0, 0, 3000);
		timer.setTime(0, 0, 3000);
		idle(100);
		assertEquals("000002", digits(timer));

		// Taken off the screen it stops; put back, it goes on.
		activity.setContentView(new View(activity));
		// Two seconds pass while the timer is detached, but its display stays at 000002.
		idle(2000);
		assertEquals("000002", digits(timer));
		activity.setContentView(timer);
		idle(100);
		// Once reattached it resumes from where it stopped and shows 1 after 100 ms.
		assertEquals("000001", digits(timer));
		// Its last ticks show no negative seconds.
		for (int i = 0; i < 60; i++, idle(50))
			assertFalse(digits(timer), digits(timer).contains("-"));
		assertEquals("000000", digits(timer));
	}

	/**
	 * Joins the hour, minute and second texts in that order, so three seconds left minus one reads
	 * "000002".
	 */
	private static String digits(CountDownTimer_3 timer) {
		String d = "";
		for (int id : new int[] { R.id.textView1_h, R.id.textView1_m, R.id.textView1_s })
			d += ((TextView) timer.findViewById(id)).getText();
		return d;
	}
}

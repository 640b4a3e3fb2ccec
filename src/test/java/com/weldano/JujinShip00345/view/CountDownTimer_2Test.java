package com.weldano.JujinShip00345.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.ShopTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CountDownTimer_2Test extends ShopTestCase {
	@Test
	public void countsDownFromItsTimesThenTellsTheRoundHasEnded() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CountDownTimer_2 timer = new CountDownTimer_2(activity);
		activity.setContentView(timer);
		// As HomeFragment does on a later start: once from the saved reply, then from the server's.
		timer.setTime(3600000, 3600000 + 5000, 3600000 + 3725000);
		// The last two times are 3720000 ms (1:02:00) apart, and the first tick shows 01:01:59.
		timer.setTime(3600000, 3600000 + 5000, 3600000 + 3725000);
		idle(100);
		assertEquals("剩余时间", text(timer, R.id.textView1_countime));
		assertEquals("010159", digits(timer));
		idle(2000);
		// Set twice, it still loses only 2 s in 2 s, so the second call must not start a second
		// countdown.
		assertEquals("010157", digits(timer));

		// It ends on the tick that shows zero.
		timer.setTime(0, 0, 1000);
		idle(100);
		assertEquals("本轮推荐已结束", text(timer, R.id.textView1_countime));
		assertEquals("000000", digits(timer));

		// A themed layout inflates it with a wrapper of the activity.
		ContextThemeWrapper themed = new ContextThemeWrapper(activity, android.R.style.Theme_DeviceDefault);
		// Equal padding shows the wrapper builds the view the same way as the activity itself.
		assertEquals(timer.getPaddingLeft(), new CountDownTimer_2(themed).getPaddingLeft());
	}

	private static String digits(CountDownTimer_2 timer) {
		return text(timer, R.id.textView1_h) + text(timer, R.id.textView2_h) + text(timer, R.id.textView1_m)
				+ text(timer, R.id.textView2_m) + text(timer, R.id.textView1_s) + text(timer, R.id.textView2_s);
	}

	private static String text(CountDownTimer_2 timer, int id) {
		return ((TextView) timer.findViewById(id)).getText().toString();
	}
}

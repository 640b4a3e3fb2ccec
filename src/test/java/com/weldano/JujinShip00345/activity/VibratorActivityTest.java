/*
 * Checks the shake screen, which listens through a shadow accelerometer. A reading of gravity
 * alone must do nothing. A strong sideways reading must vibrate for 500 ms, open search with the
 * search URL and unregister the listener. The listener comes back on resume and goes again on
 * pause.
 */
package com.weldano.JujinShip00345.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;

import com.weldano.JujinShip00345.ShopTestCase;
import com.weldano.JujinShip00345.global.Url;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

public class VibratorActivityTest extends ShopTestCase {
	@Test
	public void aShakeVibratesAndOpensSearchOnce() {
		// The accelerometer is added to the shadow sensor manager before setup, so it is already
		// there when the activity starts.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		ShadowSensorManager sensors = shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE));
		sensors.addSensor(accelerometer);
		ActivityController<VibratorActivity> c = Robolectric.buildActivity(VibratorActivity.class).setup();
		VibratorActivity a = c.get();

		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { 1f, 2f, 9.8f }).build()); // held still: gravity only
		assertNull(nextStarted(a));
		// An x reading of -18 is far beyond gravity's 9.8 in size; this reading must count as a
		// shake, where the first one did not.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { -18f, 4f, 9.8f }).build());
		Intent search = nextStarted(a);
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals(Url.searchUrl, search.getStringExtra("searchurl"));
		assertEquals(500, shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertFalse(sensors.hasListener(a)); // one shake, one search page
		c.pause().resume();
		assertTrue(sensors.hasListener(a));
		c.pause();
		assertFalse(sensors.hasListener(a));
	}
}

/*
 * Listens to the accelerometer only while the screen is in front. A reading past the threshold on
 * any axis vibrates for half a second and opens the search page. The listener is registered in
 * onResume and removed in onPause, and also on each shake, so one shake opens one search page.
 */
package com.weldano.JujinShip00345.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.global.Url;

/**
 * 摇一摇搜索: 界面在前台时监听加速度, 摇动时振动并打开搜索页
 */
public class VibratorActivity extends Activity implements SensorEventListener {
	// 任一方向的加速度超过它 (m/s², 重力约 9.8) 就算摇动
	private static final float SHAKE = 15;
	private SensorManager sensorManager;
	private Vibrator vibrator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vibrator);
		((TextView) findViewById(R.id.title_mid_text)).setText("摇一摇");
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with onPause, so no readings arrive while another screen is in front, including
		// the search page a shake opens.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] v = event.values;
		// Readings include gravity, so a phone lying still reads about 9.8 on one axis and stays
		// under the 15 threshold.
		if (Math.abs(v[0]) > SHAKE || Math.abs(v[1]) > SHAKE || Math.abs(v[2]) > SHAKE) {
			// 一次摇动只打开一次搜索页, 回来后 onResume 重新监听
			sensorManager.unregisterListener(this);
			vibrator.vibrate(500);
			startActivity(new Intent(this, SearchActivity.class).putExtra("searchurl", Url.searchUrl));
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}

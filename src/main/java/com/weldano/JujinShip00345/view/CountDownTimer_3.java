/*
 * Shows a countdown in three two-digit text fields for hours, minutes and seconds. setTime stores
 * the times and posts a start message; the handler then runs a chain of ticks, one per second.
 * Each tick adds a second to nowTime and shows endTime minus nowTime, until that reaches zero and
 * a stop message fills every field with zeros. Detaching drops the pending tick, and attaching
 * again resumes it while time remains.
 */
package com.weldano.JujinShip00345.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldano.JujinShip00345.R;

public class CountDownTimer_3 extends LinearLayout implements Runnable {

	private static final String m12 = "hh:mm:ss";
	private static final String m24 = "HH:mm:ss";
	String mFormat;
	public static int STARTTIME = 0;
	public static int STOPTIME = -1;
	public static int REFRESH = 1;
	private long startTime = 0;
	private long endTime = 0;
	private long nowTime = 0;
	private long offset = 0;
	private boolean condition = true;
	private boolean flag = true;
	private TextView tv_Hh;
	private TextView tv_Mm;
	private TextView tv_Ss;
	/**
	 * Runs on the thread that builds the view, since it is created without a Looper; message codes
	 * -1, 0 and 1 are STOPTIME, STARTTIME and REFRESH.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -1:// 停止计时
				Log.e("////////", "停止计时");
				// The stop state shows literal "00" strings.
				setInTime(new String[]{"00","00","00"});
				break;
			case 0:// 开始计时
				Log.e("////////", "开始计时");
				computationTime();
				// setTime may run again on the same view; one tick chain only.
				handler.removeMessages(REFRESH);
				handler.sendEmptyMessage(REFRESH);
				break;

			case 1:// 刷新
				// Advanced before the digits are computed, so ten seconds left at setTime first
				// shows 00 00 09.
				nowTime = nowTime + 1000;
				long now = SystemClock.uptimeMillis();
				// Aligns the next tick to the next whole uptime second, so 12345 ms gives 13000.
				long next = now + (1000 - now % 1000);
				// Tests the offset of this tick, shown just before, so the countdown stops when it
				// shows zero.
				setInTime(computationTime());
				if (offset > 0) {
					handler.sendEmptyMessageAtTime(REFRESH, next);
				} else {
					handler.sendEmptyMessage(STOPTIME);
				}
				break;
			}
		}
	};

	public CountDownTimer_3(Context context) {
		super(context);
		init(context);
	}

	public CountDownTimer_3(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.countdowntimer_layout_3, this);
		tv_Hh = (TextView) findViewById(R.id.textView1_h);
		tv_Mm = (TextView) findViewById(R.id.textView1_m);
		tv_Ss = (TextView) findViewById(R.id.textView1_s);
	}
	
	@Override
	protected void onAttachedToWindow() {
		// Attached again while the countdown runs: it goes on.
		if (offset > 0 && !handler.hasMessages(REFRESH)) {
			// Time spent detached is not counted, since nowTime only moves on ticks.
			handler.sendEmptyMessage(REFRESH);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Detached: no more ticks holding this view.
		handler.removeMessages(REFRESH);
	}

	@Override
	public void run() {
	}

	 private void setInTime(String[] cs) {
	 tv_Hh.setText(cs[0] + "");
	 tv_Mm.setText(cs[1] + "");
	 tv_Ss.setText(cs[2] + "");
	 }
	/**
	 * 重画控件
	 */
	private void reDraw() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).invalidate();
		}
	}

	public void setTime(long startTime, long nowTime, long endTime) {
		this.endTime = Math.abs(endTime);
		this.startTime = Math.abs(startTime);
		this.nowTime = Math.abs(nowTime);
		Log.e("----------------", "endTime" + endTime);
		Log.e("----------------", "startTi" + startTime);
		Log.e("----------------", "nowTime" + nowTime);
		Log.e("***********", "*********发送handle**********");
		handler.sendEmptyMessage(STARTTIME);

	}

	private String[] computationTime() {
		offset = this.endTime - this.startTime
				- (this.nowTime - this.startTime);
		// The startTime terms cancel, leaving endTime minus nowTime in milliseconds; offset keeps
		// it for the tick's test.
		return dealTime(offset);
	}

	/**
	 * 根据毫秒数计算具体时间
	 * 
	 * @param time
	 * @return
	 */
	public static String[] dealTime(long time) {
		StringBuffer returnString = new StringBuffer();

		// All of each padded string is shown, so 100 hours or more appears as three digits;
		// 7,384,000 ms gives "02", "03", "04".
		long hours = time / (1 * 60 * 60 * 1000);
		long minutes = ((time % (1 * 60 * 60 * 1000)) / (60 * 1000));
		long second = (((time % (1 * 60 * 60 * 1000)) % (60 * 1000)) / 1000);

		String hoursStr = timeStrFormat(hours+"");
		String minutesStr = timeStrFormat(minutes+"");
		String secondStr = timeStrFormat(second+"");
		returnString.append(hoursStr).append("时").append(minutesStr).append("分")
				.append(secondStr).append("秒");
		System.out.println(returnString);
		String[] str= new String[3];
		str[0] = hoursStr;
		str[1] = minutesStr;
		str[2] = secondStr;
		return str;
	}

	/**
	 * 处理时间数字
	 * 
	 * @param timeStr
	 * @return
	 */
	private static String timeStrFormat(String timeStr) {
		// Pads only one-character strings, so 0 becomes "00" while a negative part such as -5
		// stays "-5".
		switch (timeStr.length()) {
		case 1:
			timeStr = "0" + timeStr;
			break;
		}
		return timeStr;
	}

}

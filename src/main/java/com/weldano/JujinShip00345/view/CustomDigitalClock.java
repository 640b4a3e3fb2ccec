/*
 * A TextView that counts down to an end time once a second and tells a ClockListener at the
 * five-minute mark and when time runs out. Attaching the view registers a settings observer,
 * builds the Handler and runs the first tick. Each tick reschedules itself and advances nowTime by
 * a second until mTickerStopped is set. onDetachedFromWindow sets that flag and removes the
 * pending tick, and setTime restarts a stopped ticker with the new times.
 */
package com.weldano.JujinShip00345.view;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import java.util.Calendar;

public class CustomDigitalClock extends TextView {
	
	Calendar mCalendar;
	private final static String m12 = "h:mm aa";
	private final static String m24 = "k:mm";
	private FormatChangeObserver mFormatChangeObserver;

	private Runnable mTicker;
	private Handler mHandler;

	private boolean mTickerStopped = false;

	private String mFormat;
	private long endTime;
	private long nowTime;
	private long startTime;

	private ClockListener mClockListener;
	public CustomDigitalClock(Context context) {
		super(context);
		initClock(context);
	}
	public CustomDigitalClock(Context context,long startTime){
		super(context);
		this.startTime=startTime;
		initClock(context);
	}
	public CustomDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		initClock(context);
	}

	private void initClock(Context context) {
		if (mCalendar == null) {
			mCalendar = Calendar.getInstance();
		}

		mFormatChangeObserver = new FormatChangeObserver();

		setFormat();
	}

	@Override
	protected void onAttachedToWindow() {
		mTickerStopped = false;
		super.onAttachedToWindow();
		// 挂上时注册，取下时注销，免得一直引用本控件
		getContext().getContentResolver().registerContentObserver(
				Settings.System.CONTENT_URI, true, mFormatChangeObserver);
		mHandler = new Handler();

		mTicker = new Runnable() {
			public void run() {
				if (mTickerStopped)
					return;
				// The fields are read afresh on every tick, so a setTime call while the ticker
				// runs takes effect on the next tick without a restart.
				long currentStartTime=startTime;
				long currentNowTime=nowTime;
				long currentEndTime=endTime;
				// Integer division by 1000 compares whole seconds: this fires on the tick when
				// exactly five minutes remain.
				if(currentNowTime/1000==currentEndTime/1000-5*60){
					mClockListener.remainFiveMinutes();
				}
				
				// Division truncates toward zero, so any gap from -999 to 999 ms counts as zero
				// and ends the countdown, while 1500 ms shows one second.
				long secondsLeft = (currentEndTime - currentNowTime)/1000;
				
				if (secondsLeft == 0) {
					setText("00时00分00");
					// Called directly, it sets mTickerStopped and removes the pending tick; the
					// tick posted further down still runs once but returns at the stopped check.
					onDetachedFromWindow();
					mClockListener.timeEnd();
				} else if (secondsLeft < 0) {
					setText("00时00分00");
				} else {
					setText(dealTime(secondsLeft));
					
					mClockListener.remainFiveMinutes();
				}
				invalidate();
				long now = SystemClock.uptimeMillis();
				long next = now + (1000 - now % 1000);
				mHandler.postAtTime(mTicker, next);
				// nowTime moves after the text is set, so the first tick shows the full time given
				// to setTime: end 10000 and now 0 show 00时00分10秒, because dealTime takes seconds.
				nowTime=nowTime+1000;
			}
		};

		// The first tick runs at once when the view is attached, so the listener must already be
		// set. Before setTime it stops the clock at once; setTime then starts it again.
		mTicker.run();

	}
	
	/**
	 * 根据秒数计算具体时间
	 * 
	 * @param time
	 * @return
	 */
	public static String dealTime(long time) {
		StringBuffer returnString = new StringBuffer();

		// Splits seconds into days, hours, minutes and seconds, and the day part appears only when
		// positive: 90061 seconds gives 1天01时01分01秒.
		long s = 24 * 60 * 60;
		long day = time / (s);
		long hours = (time % (s) / 3600);
		long minutes = time % s % 3600 / 60;
		long second = time % s % 3600 % 60;

		String dayStr = String.valueOf(day);
		String hoursStr = timeStrFormat(String.valueOf(hours));
		String minutesStr = timeStrFormat(String.valueOf(minutes));
		String secondStr = timeStrFormat(String.valueOf(second));

		if (day > 0) {
			returnString.append(dayStr).append("天");
		}
		returnString.append(hoursStr).append("时").append(minutesStr).append("分")
				.append(secondStr).append("秒");

		return returnString.toString();
	}

	/**
	 * 处理时间数字
	 * 
	 * @param timeStr
	 * @return
	 */
	private static String timeStrFormat(String timeStr) {
		switch (timeStr.length()) {
		case 1:
			timeStr = "0" + timeStr;
			break;
		}
		return timeStr;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mTickerStopped = true;
		// 撤下已排好的下一次tick，重新挂上时不会两路同时计时
		if (mHandler != null) {
			mHandler.removeCallbacks(mTicker);
		}
		getContext().getContentResolver().unregisterContentObserver(mFormatChangeObserver);
	}

	/**
	 * 设置时间
	 * 
	 * @param startTime
	 * @param nowTime
	 * @param endTime
	 */
	public void setTime(long startTime, long nowTime, long endTime) {
		this.endTime = Math.abs(endTime);
		this.startTime = Math.abs(startTime);
		this.nowTime = Math.abs(nowTime);
		Log.e("----------------", "endTime" + endTime);
		Log.e("----------------", "startTime" + startTime);
		Log.e("----------------", "nowTime" + nowTime);
		// 首次tick在时间设置之前已停止计时，设置时间后重新开始（先撤下它排好的下一次tick，免得两路同时计时）
		if (mTickerStopped && mHandler != null) {
			mHandler.removeCallbacks(mTicker);
			mTickerStopped = false;
			mHandler.post(mTicker);
		}
	}

	private boolean get24HourMode() {
		return DateFormat.is24HourFormat(getContext());
	}

	private void setFormat() {
		// The observer calls this again on any change under Settings.System, so the pattern
		// follows the device's 24-hour setting.
		if (get24HourMode()) {
			mFormat = m24;
		} else {
			mFormat = m12;
		}
	}

	private class FormatChangeObserver extends ContentObserver {
		public FormatChangeObserver() {
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			setFormat();
		}
	}
	
	public void setClockListener(ClockListener clockListener){
		this.mClockListener=clockListener;
	}
	
	public interface ClockListener{
		public void remainFiveMinutes();
		public void timeEnd();
	}

}

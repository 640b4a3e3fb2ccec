/*
 * Shows a countdown as six digit boxes, two each for hours, minutes and seconds, under a status
 * label. setTime stores the three times and posts a start message; the handler then computes the
 * remaining time and runs a chain of ticks. Each tick adds one second to nowTime and redraws until
 * the remaining time reaches zero, when a stop message shows all zeros. Detaching drops the chain,
 * and attaching again picks it up while time remains.
 */
package com.weldano.JujinShip00345.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldano.JujinShip00345.R;

public class CountDownTimer_2 extends LinearLayout implements Runnable {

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
	private TextView tv_hH;
	private TextView tv_Mm;
	private TextView tv_mM;
	private TextView tv_Ss;
	private TextView tv_sS;
	private TextView textView;
	private Context context;
	/**
	 * Built without a Looper argument, this Handler runs on the thread that creates the view, so
	 * every tick updates the TextViews on that thread; cases -1, 0 and 1 match STOPTIME, STARTTIME
	 * and REFRESH.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -1:// 停止计时
				Log.e("////////", "停止计时");
				textView.setText("本轮推荐已结束");
				setInTime(new char[]{'0','0','0','0','0','0'});
				break;
			case 0:// 开始计时
				Log.e("////////", "开始计时");
				textView.setText("剩余时间");
				computationTime();
				// setTime runs again when the server's reply follows the saved one; one tick chain only.
				handler.removeMessages(REFRESH);
				handler.sendEmptyMessage(REFRESH);
				break;

			case 1:// 刷新
				// nowTime moves before the digits are computed, so the first tick already shows
				// one second less: with start 0, now 0 and end 5000 the ticks show 4, 3, 2, 1 and
				// 0 seconds, and the 0 tick sends STOPTIME.
				nowTime = nowTime + 1000;
				long now = SystemClock.uptimeMillis();
				// Rounds up to the next whole second of uptime so ticks land on second boundaries:
				// at 12345 ms the next tick is at 13000, and at exactly 13000 it is 14000.
				long next = now + (1000 - now % 1000);
				// This tests the offset of this tick, shown just before, so the countdown stops
				// when it shows zero.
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

	public CountDownTimer_2(Context context) {
		super(context);
		this.context = context;
		init(context);
	}

	public CountDownTimer_2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.countdowntimer_layout_2, this);
		tv_Hh = (TextView) findViewById(R.id.textView1_h);
		tv_hH = (TextView) findViewById(R.id.textView2_h);
		tv_Mm = (TextView) findViewById(R.id.textView1_m);
		tv_mM = (TextView) findViewById(R.id.textView2_m);
		tv_Ss = (TextView) findViewById(R.id.textView1_s);
		tv_sS = (TextView) findViewById(R.id.textView2_s);
		textView = (TextView) findViewById(R.id.textView1_countime);
		setPadding(computeLeftPadding(), 10, 0, 10);
	}

	/**
	 * 获取宽度
	 * 
	 * @return
	 */
	private int computeLeftPadding() {
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		// Integer math scales the left padding to the screen width: 1080 pixels give 1080*86/680 =
		// 136.
		return dm.widthPixels * 86 / 680;
	}

	@Override
	protected void onAttachedToWindow() {
		// Attached again while the countdown runs: it goes on.
		if (offset > 0 && !handler.hasMessages(REFRESH)) {
			// nowTime only moves on ticks, so time spent detached is not counted and the countdown
			// resumes from the value it last showed.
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

	private void setInTime(char[] cs) {
		tv_Hh.setText(cs[0] + "");
		tv_hH.setText(cs[1] + "");
		tv_Mm.setText(cs[2] + "");
		tv_mM.setText(cs[3] + "");
		tv_Ss.setText(cs[4] + "");
		tv_sS.setText(cs[5] + "");
	}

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

	private char[] computationTime() {
		// The startTime terms cancel, so this is endTime minus nowTime in milliseconds; it is kept
		// in offset, which the tick reads to decide whether to go on.
		offset = this.endTime - this.startTime
				- (this.nowTime - this.startTime);

		char[] c1 = null;
		try {
			c1 = dealTime(offset);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return c1;
	}

	private static final String m12 = "hh:mm:ss";
	private static final String m24 = "HH:mm:ss";
	String mFormat;

	/**
	 * 根据毫秒数计算具体时间
	 * 
	 * @param time
	 * @return
	 */
	public static char[] dealTime(long time) throws Exception {
		StringBuffer returnString = new StringBuffer();

		// Splits milliseconds into whole hours, minutes and seconds: 3,723,000 ms gives 1, 2 and
		// 3, shown as 010203.
		long hours = time / (1 * 60 * 60 * 1000);
		long minutes = ((time % (1 * 60 * 60 * 1000)) / (60 * 1000));
		long second = (((time % (1 * 60 * 60 * 1000)) % (60 * 1000)) / 1000);

		String hoursStr = timeStrFormat(String.valueOf(hours));
		String minutesStr = timeStrFormat(String.valueOf(minutes));
		String secondStr = timeStrFormat(String.valueOf(second));
		returnString.append(hoursStr).append("时").append(minutesStr).append("分")
				.append(secondStr).append("秒");
		System.out.println(returnString);
		char[] c = new char[6];
		// Only the first two characters of each string are taken, so an hour count of 100 or more
		// shows just its first two digits, and a negative part such as -1 shows as '-' and '1'.
		c[0] = hoursStr.charAt(0);
		c[1] = hoursStr.charAt(1);
		c[2] = minutesStr.charAt(0);
		c[3] = minutesStr.charAt(1);
		c[4] = secondStr.charAt(0);
		c[5] = secondStr.charAt(1);
		if(c.length!=6){
			throw new Exception("字符长度不够");
		}
		return c;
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

}

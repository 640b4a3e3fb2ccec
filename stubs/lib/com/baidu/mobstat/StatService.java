// Stand-in for Baidu's analytics StatService: accepts the app's settings and sends nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	public static void setAppKey(String appKey) {
	}

	public static void setAppChannel(Context context, String channel, boolean withAppKey) {
	}

	public static void setSessionTimeOut(int seconds) {
	}

	/**
	 * The flag is dropped here, while the real StatService turns on crash log collection with it.
	 */
	public static void setOn(Context context, int exceptionLog) {
	}

	public static void setDebugOn(boolean debug) {
	}
}

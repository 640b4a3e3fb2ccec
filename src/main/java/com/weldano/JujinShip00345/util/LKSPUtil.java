/*
 * Wraps one private SharedPreferences file for string reads and writes. Each write or remove
 * commits synchronously, so the change is saved when the call returns.
 */
package com.weldano.JujinShip00345.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读写一个 SharedPreferences 文件里的字符串
 */
public class LKSPUtil {

	private SharedPreferences sp;

	public LKSPUtil(Context context, String file) {
		sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public String getValue(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void setValue(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public void remove(String key) {
		sp.edit().remove(key).commit();
	}
}

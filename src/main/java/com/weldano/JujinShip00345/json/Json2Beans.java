/*
 * Thin Gson wrappers: parse JSON into one object of a class, or into a generic type such as a list
 * through a TypeToken.
 */
package com.weldano.JujinShip00345.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Json 转成 bean 或 bean 的集合
 */
public class Json2Beans {

	public static <T> T getJson(String json, Class<T> cls) {
		return new Gson().fromJson(json, cls);
	}

	public static <T> T getJsonList(String json, TypeToken<T> type) {
		return new Gson().fromJson(json, type.getType());
	}
}

/*
 * Parses JSON with Gson, either into one object or into a collection. The collection's items are
 * appended to the caller's list, and what the list already held is kept.
 */
package com.weldano.JujinShip00345.util;

import java.util.Collection;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Gson 解析：对象，或把数组里的对象加进调用者给的集合
 */
public class getGsondata {

	public static <T> void getgsonlist(String json, List<T> list,
			TypeToken<? extends Collection<T>> type) {
		Collection<T> items = new Gson().fromJson(json, type.getType());
		list.addAll(items);
	}

	public static <T> T getgson(String json, Class<T> cls) {
		return new Gson().fromJson(json, cls);
	}
}

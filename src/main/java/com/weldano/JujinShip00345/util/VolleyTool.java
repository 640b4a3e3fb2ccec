/*
 * Lazily builds one shared request queue and an ImageLoader backed by an in-memory LRU bitmap
 * cache. The first getInstance call creates both from the application context. Later calls return
 * the same objects, whatever context they pass.
 */
package com.weldano.JujinShip00345.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * 全应用一个 Volley 请求队列和带内存缓存的 ImageLoader
 */
public class VolleyTool {

	private static VolleyTool instance;
	private RequestQueue mRequestQueue;
	private ImageLoader mImageLoader;

	private VolleyTool(Context context) {
		mRequestQueue = Volley.newRequestQueue(context);
		final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
				(int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
		mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
			@Override
			public Bitmap getBitmap(String url) {
				return cache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				cache.put(url, bitmap);
			}
		});
	}

	public static synchronized VolleyTool getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context rather than the caller's, so the singleton does not
			// hold on to an activity.
			instance = new VolleyTool(context.getApplicationContext());
		}
		return instance;
	}

	public ImageLoader getmImageLoader() {
		return mImageLoader;
	}
}

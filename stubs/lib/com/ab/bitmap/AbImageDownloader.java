// Stand-in for the andbase library's AbImageDownloader: shows a loading picture, downloads off the main thread,
// then shows the picture (or the error picture) and hides the loading view.
package com.ab.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AbImageDownloader {
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
	private int width, height, loadingImage, errorImage, noImage;
	private View loadingView;
	/** The url each view was last asked to show, so a recycled row keeps only its latest picture. */
	private final Map<ImageView, String> wanted = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	public AbImageDownloader(Context context) {
	}

	/** With setHeight: the size the picture is decoded down towards (0: full size). */
	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/** Accepted as the callers pass it; this stand-in has one way of loading. */
	public void setType(int type) {
	}

	public void setLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void setErrorImage(int resId) {
		errorImage = resId;
	}

	public void setNoImage(int resId) {
		noImage = resId;
	}

	/** Shown while the next display() downloads. */
	public void setLoadingView(View view) {
		loadingView = view;
	}

	public void display(final ImageView imageView, final String url) {
		final View loading = loadingView;
		wanted.put(imageView, url);
		if (TextUtils.isEmpty(url)) {
			if (noImage != 0) imageView.setImageResource(noImage);
			if (loading != null) loading.setVisibility(View.GONE);
			return;
		}
		if (loadingImage != 0) imageView.setImageResource(loadingImage);
		if (loading != null) loading.setVisibility(View.VISIBLE);
		final int w = width, h = height;
		final Handler main = new Handler(Looper.getMainLooper());
		POOL.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = download(url, w, h);
				main.post(new Runnable() {
					public void run() {
						if (!url.equals(wanted.get(imageView))) return;
						if (bitmap != null) imageView.setImageBitmap(bitmap);
						else if (errorImage != 0) imageView.setImageResource(errorImage);
						if (loading != null) loading.setVisibility(View.GONE);
					}
				});
			}
		});
	}

	private static Bitmap download(String url, int w, int h) {
		try {
			InputStream in = new URL(url).openStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			byte[] data = out.toByteArray();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			int sample = 1;
			while (w > 0 && h > 0 && opts.outWidth / (sample * 2) >= w && opts.outHeight / (sample * 2) >= h) {
				sample *= 2;
			}
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}

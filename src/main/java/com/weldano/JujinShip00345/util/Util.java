/*
 * Static helpers with no shared state: each works only on its arguments and returns or applies its
 * result at once. They cover logging, hashing, list measuring, bitmap building and time
 * formatting.
 */
package com.weldano.JujinShip00345.util;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 常用工具方法
 */
public class Util {

	private static final String TAG = "JujinShip";

	public static void log(Object o) {
		Log.v(TAG, String.valueOf(o));
	}

	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 小写十六进制的 MD5（密码这样发给服务器）
	 */
	public static String toMD5(String s) {
		try {
			// Each byte becomes two hex digits, so the result is always 32 characters. A missing
			// algorithm or charset is rethrown as an unchecked RuntimeException.
			byte[] b = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte x : b) {
				// Masking gives an int from 0 to 255, so byte -1 becomes 255 and prints as ff.
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * ListView 放在 ScrollView 里时，按所有行的高度设定它的高度
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		// Without an adapter there is nothing to measure, and the height is left as it is.
		if (adapter == null) {
			return;
		}
		// Before the first layout the width is 0, so rows are measured with no width limit. After
		// that they may wrap within the list's width.
		int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
				listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// Each row is built fresh with no convert view and measured with unbounded height,
			// which gives its natural height.
			item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows: 3 rows of 100 px with 2 px dividers give 300 + 2 * 2 =
		// 304 px. An empty adapter gives 0.
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	@SuppressWarnings("deprecation")
	public static Drawable convertBitmap2Drawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	/**
	 * 把字符串生成 300x300 的黑白二维码
	 */
	public static Bitmap Create2DCode(String str) throws WriterException {
		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// w and h are read back from the matrix rather than taken to be 300.
		BitMatrix matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, 300, 300, hints);
		int w = matrix.getWidth(), h = matrix.getHeight();
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Row-major order: pixel (x, y) goes to index y * w + x, the layout that setPixels
				// expects with stride w.
				pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * 取图片中间的正方形切成圆形；border 大于 0 时外面画一圈白边
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap, int border) {
		// d is the shorter side. For a 200 x 100 bitmap, d = 100 and the source rect runs from x
		// 50 to 150 over the full height.
		int w = bitmap.getWidth(), h = bitmap.getHeight(), d = Math.min(w, h);
		Bitmap output = Bitmap.createBitmap(d, d, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(d / 2f, d / 2f, d / 2f, paint);
		// SRC_IN keeps the bitmap only where the circle was drawn, so the circle must be drawn
		// first and the bitmap second.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect((w - d) / 2, (h - d) / 2, (w + d) / 2, (h + d) / 2),
				new Rect(0, 0, d, d), paint);
		if (border > 0) {
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(border);
			// The radius shrinks by half the stroke width, so the stroke, which is centred on the
			// path, stays inside the d x d bitmap.
			canvas.drawCircle(d / 2f, d / 2f, (d - border) / 2f, paint);
		}
		return output;
	}

	public static String longTime2Str(long time) {
		// Uses the device's default time zone and locale. A new formatter is built on each call,
		// so no SimpleDateFormat is shared between threads.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	public static long getNowLong() {
		return System.currentTimeMillis();
	}
}

/*
 * Makes a new bitmap shaped as a rounded rectangle or a circle. It draws the shape first and then
 * the source with SRC_IN, so only the shape's area keeps pixels. Both public methods pass their
 * size and radius to one shared clip step.
 */
package com.weldano.JujinShip00345.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

/**
 * 圆角图片和圆形图片
 */
public class RoundImage {

	/**
	 * 圆角图片, 圆角半径是短边的 1/8
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		return clip(bitmap, w, h, Math.min(w, h) / 8f);
	}

	/**
	 * 圆形图片, 取图片中间的正方形
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int d = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// For a 200 x 100 bitmap, d = 100 and the radius is 50. clip then draws the image at x
		// offset -50, which cuts off both sides.
		return clip(bitmap, d, d, d / 2f);
	}

	// 把图片居中画进 w x h 的圆角矩形里
	private static Bitmap clip(Bitmap bitmap, int w, int h, float radius) {
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, (w - bitmap.getWidth()) / 2f, (h - bitmap.getHeight()) / 2f, paint);
		return output;
	}
}

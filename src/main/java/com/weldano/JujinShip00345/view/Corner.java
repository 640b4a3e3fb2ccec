/*
 * ImageView clipped to a rounded rectangle before it draws, with a corner radius of one eighth of
 * the shorter side. A 200 x 120 view gets a 15 px radius.
 */
package com.weldano.JujinShip00345.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角的 ImageView, 圆角半径是短边的 1/8
 */
public class Corner extends ImageView {
	private Path path = new Path();

	public Corner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = Math.min(getWidth(), getHeight()) / 8f;
		// The path object is reused on every draw, so it must be reset. Otherwise each draw would
		// add another rectangle to it.
		path.reset();
		path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), r, r, Path.Direction.CW);
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}

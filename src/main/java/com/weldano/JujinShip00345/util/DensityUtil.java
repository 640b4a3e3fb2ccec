/*
 * Sizes a view in design units scaled to the screen width, and reuses the view's layout params or
 * creates them when it has none.
 */
package com.weldano.JujinShip00345.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 按设计稿的像素设定 View 的宽高：设计稿宽 1000（首页四个限时抢购格子各 250），按屏幕宽度等比缩放
 */
public class DensityUtil {

	private static final int DESIGN_WIDTH = 1000;

	public static void setViewWH(Context context, View view, int w, int h) {
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(0, 0);
		}
		// Integer math: on a 1080 px wide screen, w = 250 gives 1080 * 250 / 1000 = 270 px. Height
		// is scaled by width as well.
		params.width = screenWidth * w / DESIGN_WIDTH;
		params.height = screenWidth * h / DESIGN_WIDTH;
		view.setLayoutParams(params);
	}
}

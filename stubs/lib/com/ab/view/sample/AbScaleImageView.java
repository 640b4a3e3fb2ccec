// Stand-in for the andbase library's AbScaleImageView: an ImageView as wide as it is given, its height
// following the picture's width:height set with setImageWidth/setImageHeight.
package com.ab.view.sample;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AbScaleImageView extends ImageView {
	private int imageWidth, imageHeight;

	public AbScaleImageView(Context context) {
		super(context);
	}

	public AbScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageWidth(int w) {
		imageWidth = w;
		requestLayout();
	}

	public void setImageHeight(int h) {
		imageHeight = h;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (imageWidth <= 0 || imageHeight <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, width * imageHeight / imageWidth);
	}
}

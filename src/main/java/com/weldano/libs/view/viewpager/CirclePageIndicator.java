/*
 * Draws one dot for each page of a ViewPager and fills the dot of the current page. setViewPager
 * takes over the pager's page-change listener and forwards each event to the listener set through
 * setOnPageChangeListener. The view redraws when the page changes or when the adapter's data
 * changes. setViewPager must be given a pager that already has an adapter, and it must be called
 * before setCurrentItem.
 */
package com.weldano.libs.view.viewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点页面指示器: 一页一个圆点, 当前页的圆点是实心的.
 */
public class CirclePageIndicator extends View implements PageIndicator {
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// At density 2 the radius is 8 px and the outline stroke is 2 px.
		mRadius = 4 * getResources().getDisplayMetrics().density;
		mPaint.setColor(0xFFFF5000);
		mPaint.setStrokeWidth(mRadius / 4);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width takes what the parent offers. The wanted height is three radii plus the vertical
		// padding, for example 24 px at density 2 with no padding.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (mRadius * 3) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return;
		}
		int count = mViewPager.getAdapter().getCount();
		// 圆点间距是半径的 3 倍, 整排居中
		float x = (getWidth() - (count * 3 - 1) * mRadius) / 2 + mRadius;
		for (int i = 0; i < count; i++) {
			mPaint.setStyle(i == mCurrentPage ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(x + i * 3 * mRadius, getHeight() / 2f, mRadius, mPaint);
		}
	}

	@Override
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		// Replaces any page-change listener already on the pager. A listener meant for the pager
		// should be given to this view instead.
		view.setOnPageChangeListener(this);
		// 页数变了就重画
		view.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				invalidate();
			}
		});
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
		// mCurrentPage is also set directly here, because the pager may not call onPageSelected,
		// for example when the page is already current.
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Only a page selection changes the filled dot. Scroll offsets are passed on but not
		// drawn.
		mCurrentPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}

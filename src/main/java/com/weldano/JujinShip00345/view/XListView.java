/*
 * ListView that adds a pull-down header row and a load-more footer row, and reports both gestures
 * through one listener. Touch moves at the top of the list grow the header by half the finger's
 * travel. Releasing past the threshold starts a refresh, which lasts until stopRefresh is called.
 * Load-more starts on a footer tap, or when scrolling stops with the last row visible, and cannot
 * start again until stopLoadMore is called. The mRefreshing and mLoading flags stop repeated
 * callbacks.
 */
package com.weldano.JujinShip00345.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、加载更多的 ListView: 第 0 行是下拉刷新的头, 最后一行是加载更多的脚.
 * 头被拉过 60dp 后松手就刷新; 点击脚或停在列表底部就加载更多 (须 setPullLoadEnable(true)).
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	private IXListViewListener mListener;
	private TextView mHeader; // 高度随下拉变化
	private TextView mFooter;
	private final int mPullHeight;
	private float mLastY;
	private boolean mPullLoadEnable, mRefreshing, mLoading;
	private String mTime;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60 dp in pixels: at density 2.0 it is 120 px, and the footer's top and bottom padding
		// are each a quarter of that, 30 px.
		mPullHeight = (int) (60 * getResources().getDisplayMetrics().density);
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		mHeader.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// Added as not selectable, so it stays row 0 and cannot be clicked as an item. Its height
		// starts at 0, so it is hidden at first.
		addHeaderView(mHeader, null, false);
		// 脚放在一个容器里, 隐藏时整行高度为 0
		LinearLayout footer = new LinearLayout(context);
		mFooter = new TextView(context);
		mFooter.setGravity(Gravity.CENTER);
		mFooter.setPadding(0, mPullHeight / 4, 0, mPullHeight / 4);
		mFooter.setVisibility(View.GONE);
		mFooter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		footer.addView(mFooter, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addFooterView(footer, null, false);
		// Sets the footer's idle text and clears mLoading before first use.
		stopLoadMore();
		setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		mFooter.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** 脚显示为加载中, 直到 stopLoadMore */
	public void startLoadMore() {
		mLoading = true;
		mFooter.setText("正在加载...");
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooter.setText("加载更多");
	}

	public void stopRefresh() {
		// Only a running refresh collapses the header. A call when no refresh is running does
		// nothing.
		if (mRefreshing) {
			mRefreshing = false;
			setHeaderHeight(0);
		}
	}

	public void setRefreshTime(String time) {
		mTime = time;
	}

	private void loadMore() {
		// Ignored while a load is running or when there is no listener, so repeated taps or idle
		// scrolls give only one onLoadMore until stopLoadMore.
		if (mPullLoadEnable && !mLoading && mListener != null) {
			startLoadMore();
			mListener.onLoadMore();
		}
	}

	private void setHeaderHeight(int height) {
		// Negative heights are clamped to 0, so pushing back up past the top hides the header.
		mHeader.getLayoutParams().height = Math.max(height, 0);
		// While refreshing, the label stays on the refreshing text. Otherwise it switches to the
		// release text once the height passes mPullHeight.
		mHeader.setText((mRefreshing ? "正在刷新..." : height > mPullHeight ? "松开刷新" : "下拉刷新")
				+ (mTime == null ? "" : "\n上次更新: " + mTime));
		mHeader.requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int height = mHeader.getLayoutParams().height;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// dy is measured from the previous event, not from the down point, so each move adds
			// only its own step.
			float dy = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// 在顶部往下拉: 拉出头
			if (!mRefreshing && getFirstVisiblePosition() == 0 && (height > 0 || dy > 0)) {
				// Halving adds resistance: a 240 px drag adds 120 px, which at density 2 reaches
				// the 120 px threshold but does not pass it.
				setHeaderHeight(height + (int) (dy / 2));
				// Consuming the move stops the list from scrolling while the header is being
				// pulled.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On release past the threshold, the header snaps to exactly mPullHeight and stays
			// there while refreshing. Without a listener it collapses instead.
			if (!mRefreshing && height > mPullHeight && mListener != null) {
				mRefreshing = true;
				setHeaderHeight(mPullHeight);
				mListener.onRefresh();
			} else if (!mRefreshing) {
				setHeaderHeight(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动停在最后一行 (脚) 时加载更多
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}

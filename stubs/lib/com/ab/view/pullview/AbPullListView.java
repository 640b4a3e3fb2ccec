// Stand-in for the andbase library's AbPullListView: a ListView whose row 0 is a pull-to-refresh header and
// whose last row is a load-more footer.
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;

public class AbPullListView extends ListView implements AbsListView.OnScrollListener {
	private final Header header;
	private final Footer footer;
	/** How far the header must be pulled open to refresh. */
	private final int refreshHeight;
	private AbOnListViewListener listener;
	private boolean refreshEnable = true, loadEnable = true, refreshing, loading, scrolling, pulling;
	private float lastY = -1;

	public AbPullListView(Context context) {
		this(context, null);
	}

	public AbPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
		header = new Header(context, "下拉刷新");
		footer = new Footer(context, "加载更多");
		header.setHeight(0);
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
		footer.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startLoadMore();
			}
		});
		setOnScrollListener(this);
	}

	public Header getHeaderView() {
		return header;
	}

	public Footer getFooterView() {
		return footer;
	}

	public void setAbOnListViewListener(AbOnListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnable = enable;
	}

	/** A disabled footer shows nothing and loads nothing. */
	public void setPullLoadEnable(boolean enable) {
		loadEnable = enable;
		footer.content.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		refreshing = false;
		header.show(false, "下拉刷新");
		header.setHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footer.show(false, "加载更多");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		float y = ev.getRawY();
		float dy = lastY < 0 || action == MotionEvent.ACTION_DOWN ? 0 : y - lastY;
		boolean end = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
		lastY = end ? -1 : y;
		if (action == MotionEvent.ACTION_MOVE
				&& (pulling || refreshEnable && !refreshing && getFirstVisiblePosition() == 0 && dy > 0)) {
			if (!pulling) {
				// The list lets go of this touch, so it neither scrolls nor clicks a row under it.
				pulling = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			// Half the finger's way, so the pull feels heavy.
			header.setHeight(header.height() + (int) (dy / 2));
			header.show(false, header.height() > refreshHeight ? "松开刷新" : "下拉刷新");
			return true;
		}
		if (pulling && end) {
			pulling = false;
			if (header.height() > refreshHeight && listener != null) {
				refreshing = true;
				header.setHeight(refreshHeight);
				header.show(true, "正在刷新...");
				listener.onRefresh();
			} else {
				header.setHeight(0);
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		if (!loadEnable || loading || listener == null) return;
		loading = true;
		footer.show(true, "正在加载...");
		listener.onLoadMore();
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		scrolling = scrollState != SCROLL_STATE_IDLE;
	}

	/** A scroll by the user that brings the footer into view loads more. */
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrolling && firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoadMore();
		}
	}

	/** A row of a progress bar and a text; its content's height sets how much of it shows. */
	static class Row extends LinearLayout {
		final LinearLayout content;
		final ProgressBar progressBar;
		final TextView text;

		Row(Context context, String label) {
			super(context);
			int pad = (int) (10 * getResources().getDisplayMetrics().density);
			content = new LinearLayout(context);
			content.setGravity(Gravity.CENTER);
			content.setPadding(pad, pad, pad, pad);
			progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			progressBar.setVisibility(View.GONE);
			text = new TextView(context);
			text.setPadding(pad, 0, 0, 0);
			text.setText(label);
			content.addView(progressBar);
			content.addView(text);
			addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		void show(boolean busy, String label) {
			progressBar.setVisibility(busy ? View.VISIBLE : View.GONE);
			text.setText(label);
		}

		int height() {
			return content.getLayoutParams().height;
		}

		void setHeight(int height) {
			LayoutParams lp = (LayoutParams) content.getLayoutParams();
			lp.height = Math.max(0, height);
			content.setLayoutParams(lp);
		}
	}

	public static class Header extends Row {
		Header(Context context, String label) {
			super(context, label);
		}

		public void setHeaderProgressBarDrawable(Drawable drawable) {
			progressBar.setIndeterminateDrawable(drawable);
		}
	}

	public static class Footer extends Row {
		Footer(Context context, String label) {
			super(context, label);
		}

		public void setFooterProgressBarDrawable(Drawable drawable) {
			progressBar.setIndeterminateDrawable(drawable);
		}
	}
}

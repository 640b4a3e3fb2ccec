// Stand-in for the andbase library's AbSlidingPlayView: pages of views in a ViewPager, turned on a timer,
// with a row of page dots over the bottom edge.
package com.ab.view.sliding;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ab.view.listener.AbOnChangeListener;
import com.ab.view.listener.AbOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class AbSlidingPlayView extends FrameLayout {
	private static final int PLAY_DELAY = 5000;
	private final List<View> pages = new ArrayList<View>();
	private final ViewPager pager;
	private final LinearLayout dots;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AbOnItemClickListener itemClickListener;
	private AbOnChangeListener changeListener;
	private boolean playing;

	private final PagerAdapter adapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pages.get(position));
			return pages.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	};

	/** Turns to the next page, and again after PLAY_DELAY. */
	private final Runnable turn = new Runnable() {
		public void run() {
			if (pages.size() > 1) {
				pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size(), true);
			}
			handler.postDelayed(this, PLAY_DELAY);
		}
	};

	public AbSlidingPlayView(Context context) {
		this(context, null);
	}

	public AbSlidingPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				markDot(position);
				if (changeListener != null) changeListener.onChange(position);
			}
		});
		dots = new LinearLayout(context);
		int pad = dp(6);
		dots.setPadding(pad, pad, pad, pad);
		super.addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		super.addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
	}

	/** Adds view as the next page (and a dot for it). */
	@Override
	public void addView(View view) {
		final int index = pages.size();
		pages.add(view);
		view.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (itemClickListener != null) itemClickListener.onClick(index);
			}
		});
		View dot = new View(getContext());
		GradientDrawable circle = new GradientDrawable();
		circle.setShape(GradientDrawable.OVAL);
		dot.setBackground(circle);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
		lp.leftMargin = lp.rightMargin = dp(3);
		dots.addView(dot, lp);
		adapter.notifyDataSetChanged();
		markDot(pager.getCurrentItem());
	}

	public void startPlay() {
		playing = true;
		handler.removeCallbacks(turn);
		handler.postDelayed(turn, PLAY_DELAY);
	}

	/** Where the row of dots sits along the bottom edge (Gravity.LEFT, CENTER_HORIZONTAL, RIGHT). */
	public void setPageLineHorizontalGravity(int gravity) {
		LayoutParams lp = (LayoutParams) dots.getLayoutParams();
		lp.gravity = Gravity.BOTTOM | gravity;
		dots.setLayoutParams(lp);
	}

	public void setOnItemClickListener(AbOnItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setOnPageChangeListener(AbOnChangeListener listener) {
		changeListener = listener;
	}

	/**
	 * Accepted as the callers pass it (null too): the ViewPager already asks every parent, a scroll view
	 * included, not to intercept while it is dragged sideways.
	 */
	public void setParentScrollView(ScrollView scrollView) {
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (playing) startPlay();
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(turn);
		super.onDetachedFromWindow();
	}

	private void markDot(int position) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			((GradientDrawable) dots.getChildAt(i).getBackground()).setColor(i == position ? Color.WHITE : 0x80888888);
		}
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density);
	}
}

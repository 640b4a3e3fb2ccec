package com.weldano.JujinShip00345.adapter;

import android.support.v4.app.FragmentManager;

import com.weldano.JujinShip00345.fragment.LimitRecommendedFragment2;

import java.util.List;

/**
 * 首页限时推荐 2型: 每页两件抢购商品, 各带倒计时. 页面列表由 HomeFragment 清空重填,
 * 重填后 HomeFragment 重新 setAdapter, 旧页面被移除, 新页面从列表中取.
 */
public class LimitrecomFragmentAdapter2 extends LimitrecomFragmentAdapter {

	public LimitrecomFragmentAdapter2(FragmentManager fm, List<LimitRecommendedFragment2> list) {
		// Only LimitRecommendedFragment2 pages are accepted, so every page carries a countdown.
		super(fm, list);
	}

	/** 倒计时的时间给到页面后 notifyDataSetChanged 重建页面, 使其显示这些时间. */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}

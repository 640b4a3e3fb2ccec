/*
 * Pages a ViewPager over a fragment list owned by the caller: getItem returns the list element at
 * each position, and getCount returns the list size.
 */
package com.weldano.JujinShip00345.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 首页限时推荐 1型: 每页两件抢购商品. 页面列表由 HomeFragment 清空重填,
 * 重填后 HomeFragment 重新 setAdapter, 旧页面被移除, 新页面从列表中取.
 */
public class LimitrecomFragmentAdapter extends FragmentStatePagerAdapter {
	/**
	 * Kept by reference, so the owner's later changes to the list show through getItem and
	 * getCount.
	 */
	private List<? extends Fragment> list;

	public LimitrecomFragmentAdapter(FragmentManager fm, List<? extends Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}

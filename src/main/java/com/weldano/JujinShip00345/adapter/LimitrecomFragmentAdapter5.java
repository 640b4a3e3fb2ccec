package com.weldano.JujinShip00345.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 首页限时推荐 5型: 每页三件抢购商品. 页面列表由 HomeFragment 清空重填,
 * 重填后 HomeFragment 重新 setAdapter, 旧页面被移除, 新页面从列表中取.
 */
public class LimitrecomFragmentAdapter5 extends LimitrecomFragmentAdapter {

	public LimitrecomFragmentAdapter5(FragmentManager fm, List<Fragment> list) {
		// Takes any Fragment; paging works as in the base adapter.
		super(fm, list);
	}
}

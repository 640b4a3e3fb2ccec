/*
 * Binds an indicator to a ViewPager, optionally at a start position. It also takes the pager's
 * page-change callbacks and accepts an extra listener.
 */
package com.weldano.libs.view.viewpager;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

public interface PageIndicator extends OnPageChangeListener {

    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(OnPageChangeListener listener);

    void notifyDataSetChanged();

}

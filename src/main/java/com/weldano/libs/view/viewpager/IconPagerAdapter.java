/*
 * Supplies an icon resource id for each pager page and the page count.
 */
package com.weldano.libs.view.viewpager;

public interface IconPagerAdapter {

    int getIconResId(int index);

    int getCount();

}

// Stand-in for the andbase library's AbOnChangeListener: AbSlidingPlayView turned to page `position`.
package com.ab.view.listener;

public interface AbOnChangeListener {
	void onChange(int position);
}

// Stand-in for the andbase library's AbOnItemClickListener: a click on page `position` of AbSlidingPlayView.
package com.ab.view.listener;

public interface AbOnItemClickListener {
	void onClick(int position);
}

// Stand-in for the andbase library's AbOnListViewListener: what AbPullListView calls on a pull and at its footer.
package com.ab.view.listener;

public interface AbOnListViewListener {
	void onRefresh();

	void onLoadMore();
}

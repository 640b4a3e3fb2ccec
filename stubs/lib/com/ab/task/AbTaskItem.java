// Stand-in for the andbase library's AbTaskItem: one job for AbTaskQueue.
package com.ab.task;

public class AbTaskItem {
	AbTaskListener listener;

	public void setListener(AbTaskListener listener) {
		this.listener = listener;
	}
}

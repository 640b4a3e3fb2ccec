// Stand-in for the andbase library's AbTaskListener: get() runs off the main thread, then update() on it.
package com.ab.task;

public class AbTaskListener {

	public void get() {
	}

	public void update() {
	}
}

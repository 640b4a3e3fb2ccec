// Stand-in for the andbase library's AbTaskQueue: runs items one after another: each item's listener get() on a
// worker thread, then its update() on the main looper, then the next item.
package com.ab.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AbTaskQueue {
	private static AbTaskQueue instance;
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	public static synchronized AbTaskQueue getInstance() {
		if (instance == null) {
			instance = new AbTaskQueue();
		}
		return instance;
	}

	public void execute(AbTaskItem item) {
		execute(item, false);
	}

	/** The flag is accepted as the callers pass it; every item runs, in turn. */
	public void execute(final AbTaskItem item, boolean clean) {
		final AbTaskListener listener = item.listener;
		final Handler main = new Handler(Looper.getMainLooper());
		executor.execute(new Runnable() {
			public void run() {
				listener.get();
				final CountDownLatch done = new CountDownLatch(1);
				main.post(new Runnable() {
					public void run() {
						try {
							listener.update();
						} finally {
							done.countDown();
						}
					}
				});
				// The next item starts only after this one's update().
				try {
					done.await();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		});
	}
}

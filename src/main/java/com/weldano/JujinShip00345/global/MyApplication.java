/*
 * Holds app-wide session state, a login flag and a cookie string, and keeps a list of every
 * activity from its creation to its destruction. The lifecycle callbacks registered in onCreate
 * fill and drain that list, and exit() uses it to finish every open activity at once; the other
 * five callbacks do nothing.
 */
package com.weldano.JujinShip00345.global;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局: 登录状态、cookie、打开的Activity
 */
public class MyApplication extends Application {
	private boolean logged = false;
	private String cookie = "";
	private List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) {
				activities.add(a);
			}

			public void onActivityDestroyed(Activity a) {
				activities.remove(a);
			}

			public void onActivityStarted(Activity a) {
			}

			public void onActivityResumed(Activity a) {
			}

			public void onActivityPaused(Activity a) {
			}

			public void onActivityStopped(Activity a) {
			}

			public void onActivitySaveInstanceState(Activity a, Bundle b) {
			}
		});
	}

	public boolean isLogged() {
		return logged;
	}

	public void setLogged(boolean logged) {
		this.logged = logged;
	}

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		// A null cookie is stored as the empty string, so getCookie never returns null.
		this.cookie = cookie == null ? "" : cookie;
	}

	// 退出: 关闭所有打开的Activity
	public void exit() {
		// Loops over a copy, because finishing an activity can lead to onActivityDestroyed
		// removing it from the list during the loop.
		for (Activity a : new ArrayList<Activity>(activities)) {
			a.finish();
		}
	}
}

// Stand-in for the andbase library's AbActivity: view injection for @AbIocView fields, a progress dialog,
// toasts and a confirm dialog.
package com.ab.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.ab.view.ioc.AbIocView;

import java.lang.reflect.Field;

public class AbActivity extends FragmentActivity {
	private ProgressDialog progressDialog;

	/** setContentView, then every @AbIocView field of the subclasses gets findViewById(id). */
	public void setAbContentView(int layoutResID) {
		setContentView(layoutResID);
		for (Class<?> c = getClass(); c != AbActivity.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				AbIocView ioc = f.getAnnotation(AbIocView.class);
				if (ioc == null) continue;
				f.setAccessible(true);
				try {
					f.set(this, findViewById(ioc.id()));
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}

	public void showProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("正在加载...");
		}
		progressDialog.show();
	}

	public void removeProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/** A dialog with OK (calls onOk) and cancel. */
	public void showDialog(String title, String message, DialogInterface.OnClickListener onOk) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton("确定", onOk).setNegativeButton("取消", null).show();
	}
}

/*
 * Shows the settings screen, where a back button closes it and five rows open a quick-mark screen,
 * a recommendation screen, a version check, an about dialog and a message board. The version check
 * reads the installed versionName and queries the server through one FinalHttp, which carries the
 * login cookie when there is one. Depending on the returned url, it then shows a toast or a dialog
 * that offers to open that url in WebDetailActivity. The about dialog is kept in a field so that
 * onDestroy can close it.
 */
package com.weldano.JujinShip00345.activity;

import afinal.FinalHttp;
import afinal.http.AjaxCallBack;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.global.MyApplication;
import com.weldano.JujinShip00345.global.Url;
import com.weldano.JujinShip00345.util.DensityUtil;
import com.weldano.JujinShip00345.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 设置界面
 */
public class SettingActivity extends Activity {
	private View me_btn7;// 检测更新
	private View me_btn6;// 精彩推荐
	private View me_btn5;
	private View me_btn8;// 关于我们
	private View me_btn9;// 留言版

	/**
	 * Holds the latest about dialog; AboutUsDialog replaces it on every call and onDestroy closes
	 * it.
	 */
	private Dialog dialog;

	/**
	 * One client serves the whole activity, so the Cookie header set in onCreate goes out with the
	 * version request.
	 */
	private FinalHttp finalHttp;
	private MyApplication application;
	/**
	 * Last version-check URL built by update_version.
	 */
	private String versionUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settinglayout);
		TextView title_mid_text = (TextView) findViewById(R.id.title_mid_text);
		title_mid_text.setText("设置");
		View title_back = findViewById(R.id.title_back);
		title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		me_btn5 = findViewById(R.id.me_btn5);
		me_btn6 = findViewById(R.id.me_btn6);
		me_btn7 = findViewById(R.id.me_btn7);
		me_btn8 = findViewById(R.id.me_btn8);

		me_btn9 = findViewById(R.id.me_btn9);

		me_btn5.setOnClickListener(new MyViewOcl());
		me_btn6.setOnClickListener(new MyViewOcl());

		me_btn7.setOnClickListener(new MyViewOcl());
		me_btn8.setOnClickListener(new MyViewOcl());

		me_btn9.setOnClickListener(new MyViewOcl());
		application = (MyApplication) this.getApplication();
		finalHttp = new FinalHttp();
		Util.log("islog? ### " + application.isLogged() + "\n");
		Util.log("Cookie ### " + application.getCookie() + "\n");
		// The Cookie header is added only when the application holds a non-empty cookie; without
		// one, requests go out with no cookie.
		if (application.getCookie() == null
				|| application.getCookie().equals("")) {

		} else {
			finalHttp.addHeader("Cookie", application.getCookie());
		}

	}

	/**
	 * One listener class routes all five rows by view id; any other id falls through the switch
	 * and nothing happens.
	 */
	class MyViewOcl implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.me_btn5:
				startActivity(new Intent(SettingActivity.this,
						QuickMarkActivity.class));
				break;
			case R.id.me_btn6:
				startActivity(new Intent(SettingActivity.this,
						JingCaituijianActivity.class));
				break;
			case R.id.me_btn7:
				update_version();
				break;

			case R.id.me_btn8:
				AboutUsDialog();
				break;
			case R.id.me_btn9:
				startActivity(new Intent(SettingActivity.this, MessageBoardActivity.class));
				break;
			}
		}
	}

	/**
	 * update_verson 检测更新
	 */
	private void update_version() {
		// Package lookup and request setup run on a new thread that is started on every tap, so a
		// second tap starts a second check.
		Thread readdata = new Thread(new Runnable() {

			@Override
			public void run() {
				PackageManager manager = getPackageManager();
				String appVersion = null;
				try {
					PackageInfo info = manager.getPackageInfo(getPackageName(),
							0);
					appVersion = info.versionName;
				} catch (Exception e) {
					// If the version name cannot be read, the check ends silently, with no request
					// and no toast.
					return;
				}
				// For example, versionName 2.1 gives Url.versionUrl + "?clientId=" + Url.CLIENTID
				// + "&currentVersion=2.1".
				versionUrl = Url.versionUrl + "?clientId=" + Url.CLIENTID
						+ "&currentVersion=" + appVersion;
				finalHttp.get(versionUrl, new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						Log.v("onSuccessVersion", t.toString());
						try {

							JSONObject jsonObject = new JSONObject(
									t.toString());
							// An empty url means the installed version is current, and a non-empty
							// one is the update link; a reply without a url key throws
							// JSONException, which is only printed, so the user sees nothing.
							final String url = jsonObject.getString("url");
							if (url == null) {
								Toast.makeText(SettingActivity.this,
										"暂时无法查询到版本更新信息", Toast.LENGTH_SHORT)
										.show();
							} else if (url.equals("")) {
								Toast.makeText(SettingActivity.this,
										"当前为最新版本，无需更新", Toast.LENGTH_SHORT)
										.show();
							} else {
								AlertDialog.Builder builder = new AlertDialog.Builder(
										(SettingActivity.this));
								builder.setMessage(getString(R.string.app_name)
										+ "有新版本更新，修复了程序错误，提供更加完善的用户体验，现在开始下载更新？");
								builder.setTitle("软件更新");
								builder.setPositiveButton("确认",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface arg0,
													int arg1) {
												arg0.dismiss();
												if (url != null
														&& !url.equals("")) {
													// Confirming opens the update link in
													// WebDetailActivity under the extra key "link".
													Intent i = new Intent(
															SettingActivity.this,
															WebDetailActivity.class);
													i.putExtra("link", url);
													startActivity(i);
												}
											}
										});
								builder.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface arg0,
													int arg1) {
												arg0.dismiss();
											}
										});

								builder.create().show();

							}

						} catch (JSONException e) {
							e.printStackTrace();

						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						// A failed request shows the same message as the null-url branch.
						Toast.makeText(SettingActivity.this, "暂时无法查询到版本更新信息",
								Toast.LENGTH_SHORT).show();

					}
				});
			}
		});
		readdata.start();

	}

	/**
	 * Cancels the about dialog if it is still showing, so its window does not outlive the
	 * activity, then clears the field.
	 */
	protected void onDestroy() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.cancel();
			}
			dialog = null;
		}
		super.onDestroy();
	};

	/**
	 * Function:关于我们界面
	 */
	private void AboutUsDialog() {
		// A new dialog is built on every tap, using the PersonalInfomationDialog style.
		dialog = new Dialog(this, R.style.PersonalInfomationDialog);
		View view = LayoutInflater.from(this).inflate(
				R.layout.custom_dialog_layout, null);
		RelativeLayout linear_dialog = (RelativeLayout) view
				.findViewById(R.id.linear_dialog);
		// linear_dialog is sized through DensityUtil before the inflated view becomes the dialog's
		// content.
		DensityUtil.setViewWH(this, linear_dialog, 600, 200);
		dialog.setContentView(view);
		dialog.show();
	}
}

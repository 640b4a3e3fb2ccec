/*
 * Collects a username and password, checks them locally, then posts them to the login endpoint and
 * records the session in the shared MyApplication object. onCreate resolves the views and gives
 * every clickable view its own MyViewOcl listener. The login button runs verify, which calls login
 * only when both fields pass its checks. A success response marks the application as logged in,
 * stores the first Set-Cookie header value and closes the screen.
 */
package com.weldano.JujinShip00345.activity;

import afinal.FinalHttp;
import afinal.http.AjaxCallBack;
import afinal.http.AjaxParams;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.global.MyApplication;
import com.weldano.JujinShip00345.global.Url;
import com.weldano.JujinShip00345.util.Util;

import org.apache.http.Header;

public class LoginActivity extends Activity {

	private Context context;

	private EditText login_username_ed; // 姓名
	private EditText login_pwd_ed; // 密码
	private TextView login_log_btn; // 登陆
	private TextView login_regedit_btn; // 注册

	private FinalHttp finalHttp;
	private String loginUrl;

	private MyApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		context = this;
		application = (MyApplication) getApplication();

		initView();

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// 标题
		TextView middle_text = (TextView) findViewById(R.id.title_mid_text);
		middle_text.setText(context.getResources().getString(R.string.login));
		findViewById(R.id.title_back).setVisibility(View.GONE);
		// 输入框
		login_username_ed = (EditText) findViewById(R.id.login_username_ed);
		login_pwd_ed = (EditText) findViewById(R.id.login_pwd_ed);
		// 登录-注册按钮
		login_log_btn = (TextView) findViewById(R.id.login_log_btn);
		login_regedit_btn = (TextView) findViewById(R.id.login_regedit_btn);

		// The two fields get listeners too, but onClick has no case for their ids, so clicks on
		// them do nothing.
		login_username_ed.setOnClickListener(new MyViewOcl());
		login_pwd_ed.setOnClickListener(new MyViewOcl());

		login_log_btn.setOnClickListener(new MyViewOcl());
		login_regedit_btn.setOnClickListener(new MyViewOcl());

	}

	class MyViewOcl implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.login_log_btn:
				verify();
				break;
			case R.id.login_regedit_btn:

				startActivity(new Intent(LoginActivity.this,
						RegeditActivity.class));
				// Finishing here means leaving the register screen does not come back to this
				// login screen.
				finish();
				break;
			}
		}
	}

	private void verify() {
		String usrName = login_username_ed.getText().toString().trim(); // 姓名
		String usrPwd = login_pwd_ed.getText().toString().trim(); // 密码
		// Values are trimmed before the checks, so "  12345 " counts as five characters and is
		// rejected. An empty name shows the same password-length toast.
		if (TextUtils.isEmpty(usrName) || TextUtils.isEmpty(usrPwd)
				|| usrPwd.length() < 6) {
			Util.toast(context, context.getResources().getString(
					R.string.password_more_six_word));
		} else {
			login(usrName, usrPwd);

		}
	}

	public void login(String name, String pass) {
		finalHttp = new FinalHttp();
		// clientId travels in the query string; the credentials go as form parameters, with the
		// password replaced by the value Util.toMD5 returns.
		loginUrl = Url.loginUrl + "?clientId=" + Url.CLIENTID;
		AjaxParams params = new AjaxParams();
		params.put("username", name);
		params.put("password", Util.toMD5(pass));
		Util.log(Url.loginUrl);
		finalHttp.post(loginUrl, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Util.log(t);
				// The raw body is matched as text rather than parsed: status "0" means failure and
				// "1" means success. Any other body shows nothing and leaves the screen open.
				if (t.contains("\"status\":\"0\"")) { // 登录失败
					Util.toast(context, context.getResources().getString(
							R.string.login_fail));
				} else if (t.contains("\"status\":\"1\"")) { // 登录成功

					Util.toast(context, context.getResources().getString(
							R.string.login_success));
					// The cookie is read from this same finalHttp instance's last response, which
					// is why login keeps it in a field.
					application.setLogged(true);
					// 登陆后cookie值的设置
					Header header = finalHttp.getHttpResponse()
							.getFirstHeader("Set-Cookie");
					String cookie = header.getValue();
					application.setCookie(cookie);

					finish();
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				Util.toast(context, context.getResources().getString(
						R.string.login_fail));
			}
		});
	}
}

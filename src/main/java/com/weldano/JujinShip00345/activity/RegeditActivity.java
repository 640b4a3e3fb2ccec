/*
 * Registration screen: checks four text fields when the register button is tapped, then posts
 * username, digested password and nickname to the register endpoint. verify runs its checks in a
 * fixed order and shows a toast for the first one that fails, calling regedit only when all of
 * them pass. The reply is read by a substring match on its status value; status 1 marks the
 * application as logged in and closes the screen.
 */
package com.weldano.JujinShip00345.activity;

import afinal.FinalHttp;
import afinal.http.AjaxCallBack;
import afinal.http.AjaxParams;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.global.MyApplication;
import com.weldano.JujinShip00345.global.Url;
import com.weldano.JujinShip00345.util.Util;

public class RegeditActivity extends Activity {
	private EditText regedit_name_ed, regedit_nickname_ed, regedit_pwd1_ed,
			regedit_pwd2_ed;
	private TextView regedit_reg_btn;
	private Context context;

	private String loginUrl;
	private FinalHttp finalHttp;
	private MyApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_regedit);
		context = this;
		application = (MyApplication) getApplication();
		initView();
	}

	private void initView() {
		((TextView)findViewById(R.id.title_mid_text)).setText("注册");//注册
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//注册
		regedit_name_ed = (EditText) findViewById(R.id.regedit_name_ed);
		regedit_nickname_ed = (EditText) findViewById(R.id.regedit_nickname_ed);
		regedit_pwd1_ed = (EditText) findViewById(R.id.regedit_pwd1_ed);
		regedit_pwd2_ed = (EditText) findViewById(R.id.regedit_pwd2_ed);
		regedit_reg_btn = (TextView) findViewById(R.id.regedit_reg_btn);

		// Every field gets a listener, but MyViewOcl only acts on the register button's id, so
		// taps on the fields do nothing here.
		regedit_name_ed.setOnClickListener(new MyViewOcl());
		regedit_nickname_ed.setOnClickListener(new MyViewOcl());
		regedit_pwd1_ed.setOnClickListener(new MyViewOcl());
		regedit_pwd2_ed.setOnClickListener(new MyViewOcl());
		regedit_reg_btn.setOnClickListener(new MyViewOcl());
	}

	// 验证是否符合规则
	private void verify() {

		String usrName = regedit_name_ed.getText().toString().trim();
		String usrNickName = regedit_nickname_ed.getText().toString().trim();
		String usrPwd1 = regedit_pwd1_ed.getText().toString().trim();
		String usrPwd2 = regedit_pwd2_ed.getText().toString().trim();
		// 验证非空
		if (usrName.equals("") || usrNickName.equals("") || usrPwd1.equals("")
				|| usrPwd2.equals("")) {
			Util.toast(context, "所填项不能为空");
			return;
		}
		// 验证两次密码是否一致
		if (!usrPwd1.equals(usrPwd2)) { //两次输入的密码不同
			Util.toast(context, "两次输入的密码不同");
			return;
		}
		// 验证用户名符合条件
		if (!usrName.matches("[a-zA-Z\\w]{6,20}$")) { //用户名要由6-20个字符，数字或下划线组成
			Util.toast(context, "用户名要由6-20个字符，数字或下划线组成");
			return;
		}
		// 验证密码符合条件
		if (!usrPwd1.matches("[a-zA-Z\\w]{6,16}$")) { //密码要由6-16个字符，数字或下划线组成
			Util.toast(context, "密码要由6-16个字符，数字或下划线组成");
			return;
		}
		//昵称不要超过10个中文字符 
		if (!usrNickName.matches("[一-龥\\w]{1,10}$")) {
			Util.toast(context, "昵称不要超过10个中文字符");
			return;
		}
		regedit(usrName, usrPwd1, usrNickName);
	}

	public void regedit(String usrName, String usrPwd, String usrNickName) {
		finalHttp = new FinalHttp();
		String regeditUrl = Url.registerUrl + "?clientId=" + Url.CLIENTID;
		AjaxParams params = new AjaxParams();
		params.put("username", usrName);
		// The password goes out only as the output of Util.toMD5, not as the typed text.
		params.put("password", Util.toMD5(usrPwd));
		params.put("nickname", usrNickName);
		finalHttp.post(regeditUrl, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Util.log(t);
				// Checked as raw text, not as parsed JSON; a reply with neither status, or a
				// network failure, leaves the screen as it is with no toast.
				if (t.contains("\"status\":\"0\"")) {
					Util.toast(context, "注册失败,用户名重复");
				} else if (t.contains("\"status\":\"1\"")) {
					Util.toast(context, "注册成功");
					application.setLogged(true);
					finish();
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
			}
		});
	}

	class MyViewOcl implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.regedit_reg_btn://注册
				verify();
				break;
			}
		}
	}

}

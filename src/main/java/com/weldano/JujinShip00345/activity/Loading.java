/*
 * Splash screen that waits two seconds and then opens MainActivity. While it waits, if a saved
 * username and password exist it logs in, setting the logged flag and storing the session cookie
 * in MyApplication. The timer and the login run independently: the screen moves on after two
 * seconds whether or not the login has finished. The stored cookie is what other screens send as
 * their Cookie header.
 */
package com.weldano.JujinShip00345.activity;

import afinal.FinalHttp;
import afinal.http.AjaxCallBack;
import afinal.http.AjaxParams;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.global.MyApplication;
import com.weldano.JujinShip00345.global.Url;
import com.weldano.JujinShip00345.util.Util;

import org.apache.http.Header;

public class Loading extends Activity {
	private MyApplication application;
	FinalHttp finalHttp;
	private String  loginUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loadingbackground);
		application=(MyApplication)getApplication();
		readUserNP();

		// 显示两秒后进入主界面
		new Thread(new Runnable() { 
			@Override
			public void run() {
				try {
					Thread.sleep(2000);
					startActivity(new Intent(Loading.this,MainActivity.class));
					Loading.this.finish();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public void login(String name,String pass){
		finalHttp=new FinalHttp();
		// Only the client id goes in the query; the credentials go in the POST body.
		loginUrl=Url.loginUrl+"?clientId="+Url.CLIENTID;
		AjaxParams params=new AjaxParams();
		params.put("username", name);
		params.put("password", pass);

		finalHttp.post(loginUrl, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Util.log(t);
				// A body with status "0" does nothing. The login counts as successful only when
				// status "1" is present, and any other body is ignored.
				if(!t.contains("\"status\":\"0\"")){
					if(t.contains("\"status\":\"1\"")){
						application.setLogged(true);
						// Takes the first Set-Cookie header of the response held by this FinalHttp
						// instance and stores it for later requests.
						Header header = finalHttp.getHttpResponse().getFirstHeader("Set-Cookie");
						String cookie = header.getValue();
						application.setCookie(cookie);
					}
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
			}
		});		
	}
	protected void readUserNP() {
		SharedPreferences preferences=getSharedPreferences("userNP", Context.MODE_PRIVATE);
		String username=preferences.getString("userName", null);
		String password=preferences.getString("password", null);
		// Login is tried only when both values are non-null and non-empty.
		if(!TextUtils.isEmpty(username)&&!TextUtils.isEmpty(password)){
			login(username,password);
		}
		

	}
}

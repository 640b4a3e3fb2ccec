/*
 * Shows the signed-in user's profile and account actions. onCreateView inflates the layout, builds
 * one FinalHttp client carrying the stored cookie and wires the click listeners. onStart then runs
 * getMemeberData, which stores the parsed Member in the member field, shows the nickname and
 * starts two IMGTask downloads for the portrait and background. The edit button and logout both
 * read member, so they do nothing until that fetch has succeeded. Logout posts the credentials
 * and, on a matching reply, clears the login state and swaps in LoginFragment. The host activity's
 * callback field falls back to a shared no-op when the activity does not implement
 * LKMeFragmentCallbacks.
 */
package com.weldano.JujinShip00345.fragment;

import afinal.FinalHttp;
import afinal.core.AsyncTask;
import afinal.http.AjaxCallBack;
import afinal.http.AjaxParams;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.activity.MessageActivity;
import com.weldano.JujinShip00345.activity.ModifyActivity;
import com.weldano.JujinShip00345.activity.MyCollectActivity;
import com.weldano.JujinShip00345.activity.SettingActivity;
import com.weldano.JujinShip00345.activity.WebDetailActivity;
import com.weldano.JujinShip00345.activity.YouHuiActivity;
import com.weldano.JujinShip00345.bean.Member;
import com.weldano.JujinShip00345.global.MyApplication;
import com.weldano.JujinShip00345.global.Url;
import com.weldano.JujinShip00345.json.Json2Beans;
import com.weldano.JujinShip00345.util.Util;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class MeFragment extends Fragment {
	private View rootView;

	private View me_potrait_editbtn;
	private View me_btn1;
	private View me_btn2;
	private View me_btn3;
	private View me_btn4;
	private View me_btn8;
	/**
	 * Set by update_version just before its request is sent.
	 */
	private String versionUrl;

	/**
	 * Shared by the profile fetch, logout and the version check, so the cookie header added once
	 * in onCreateView goes out with each of those requests.
	 */
	private FinalHttp finalHttp;

	private TextView fragment_me_usrname;
	private ImageView me_potrait;

	private Activity mActivity;
	private MyApplication application;
	/**
	 * Stays null until a profile fetch succeeds; the edit button and logout return early while it
	 * is null.
	 */
	private Member member; // 存储获取到的 个人用户信息数据
	
	@Override
	public void onStart() {
		super.onStart();
		Util.log("---------------------------  1");
		// Runs on every start, which comes after onCreateView, so finalHttp and the views already
		// exist; the profile is reloaded each time the fragment becomes visible again, for example
		// after returning from a launched activity.
		getMemeberData(); // 数据
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Util.log("---------------------------  2");
		mActivity = getActivity();
		// The cast throws ClassCastException unless the application class is MyApplication.
		application = (MyApplication) mActivity.getApplication();

		// Inflated with a null parent, so layout params on the layout's root element are not
		// applied.
		rootView = LayoutInflater.from(mActivity).inflate(
				R.layout.fragment_me, null);
		finalHttp = new FinalHttp();
		Util.log("islog? ### " + application.isLogged() + "\n");
		Util.log("Cookie ### " + application.getCookie() + "\n");
		// A null or empty cookie only raises a toast, and later requests are then sent without a
		// Cookie header.
		if (application.getCookie() == null
				|| application.getCookie().equals(""))
			Util.toast(mActivity, "Cookie 为空，请登录");
		else
			finalHttp.addHeader("Cookie", application.getCookie());
		// Must follow the inflation above, because every lookup in initView goes through rootView.
		initView();
		return rootView;
	}

	/*
	 * InitView == fragment_me
	 */
	private void initView() {
		findViews();
		// onPostExecute of the portrait IMGTask writes into this view.
		me_potrait = (ImageView) rootView.findViewById(R.id.me_potrait); // 头像
		me_potrait_editbtn = rootView.findViewById(R.id.me_potrait_editbtn); // 编辑按钮
		me_potrait_editbtn.setOnClickListener(new MyViewOcl());
		fragment_me_usrname = (TextView) rootView
				.findViewById(R.id.fragment_me_usrname); // 用户名显示
	}
	/*
	 * View.FindViews
	 */
	private void findViews() {
		me_btn1 = rootView.findViewById(R.id.me_btn1);
		me_btn2 = rootView.findViewById(R.id.me_btn2);
		me_btn3 = rootView.findViewById(R.id.me_btn3);
		me_btn4 = rootView.findViewById(R.id.me_btn4);
		me_btn8 = rootView.findViewById(R.id.me_btn8);
		// //////////////添加监听器//////////////
		me_btn1.setOnClickListener(new MyViewOcl());
		me_btn2.setOnClickListener(new MyViewOcl());
		me_btn3.setOnClickListener(new MyViewOcl());
		me_btn4.setOnClickListener(new MyViewOcl());
		me_btn8.setOnClickListener(new MyViewOcl());
	}

	/**
	 * 按钮事件
	 */
	class MyViewOcl implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// One listener class serves every button and picks the action by view id; each button
			// gets its own instance, but they behave the same.
			switch (v.getId()) {
			case R.id.me_potrait_editbtn:
				Util.log("编辑按钮     " + member);
				// A tap before the profile has loaded is ignored, since the extras below are all
				// read from member.
				if (member == null)
					break;
				Intent i = new Intent(mActivity, ModifyActivity.class);
				if (member != null && !member.getPassword().equals("")
						&& !member.getHeadpicpath().equals("")) {
					member.getNickname().equals("");
				}
				// ModifyActivity receives the password, the portrait path and the nickname under
				// the keys PWD, IMG and NICK.
				i.putExtra("PWD", member.getPassword());
				i.putExtra("IMG", member.getHeadpicpath());
				i.putExtra("NICK", member.getNickname());
				startActivity(i);
				break;
			case R.id.me_btn1: // 数据跳转
				Intent intent = new Intent(mActivity, MyCollectActivity.class);
				startActivity(intent);
				break;
			case R.id.me_btn2: // 数据跳转
				 Intent intent2 = new Intent(mActivity,YouHuiActivity.class);
				 startActivity(intent2);
				break;
			case R.id.me_btn3: // 数据跳转
				 Intent intent3 = new Intent(mActivity,
				 MessageActivity.class);
				 startActivity(intent3);
				break;
			case R.id.me_btn4: // 数据跳转
				 Intent intent4 = new Intent(mActivity,
				 SettingActivity.class);
				 startActivity(intent4);
				break;
			case R.id.me_btn8: // 登出
				logout();
				break;
			}
			
		}
	}

	/**
	 * @onAttach(Activity) 设置Callbacks接口
	 * 
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Only an implementing activity replaces the default, so mCallbacks is never null and
		// callers need no check.
		if (activity instanceof LKMeFragmentCallbacks) {
			mCallbacks = (LKMeFragmentCallbacks) activity;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// 将mCallbacks重置为默认实现
		mCallbacks = sDummyCallbacks;
	}

	/**
	 * 获取个人用户信息，并加载头像和背景图
	 */
	private void getMemeberData() {
		Util.log("---------------------------  3");
		String indexUrl = Url.centerIndexUrl + "?clientId=" + Url.CLIENTID;
		Util.log(indexUrl);
		finalHttp.get(indexUrl, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) { // 返回 JSON 格式字符串
				super.onSuccess(t);
				Util.log(t);
				try {
					// The reply must be an object with a "member" object; a missing key throws
					// JSONException, which is printed, and member and the views keep their
					// previous values.
					JSONObject json = new JSONObject(t);
					member = Json2Beans.getJson(json.getJSONObject(
							"member").toString(), Member.class);
					fragment_me_usrname.setText(member.getNickname());
					// Two independent downloads: true sends the result to the rounded portrait and
					// false sends it to the me_bg background, so the two may finish in either
					// order.
					new IMGTask(member.getHeadpicpath(), true).execute();
					new IMGTask(member.getBackpicpath(), false).execute(); // 背景图
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				// A failed fetch changes nothing on screen and leaves member as it was.
				super.onFailure(t, strMsg);
			}
		});
	}

	/**
	 * 退出登录，本地注销
	 */
	private void logout() {
		// Needs a loaded member with a non-empty username and password; otherwise the button does
		// nothing and no request is sent.
		if (member == null || TextUtils.isEmpty(member.getUsername())
				|| TextUtils.isEmpty(member.getPassword()))
			return;
		String url = Url.logoutUrl + "?clientId=" + Url.CLIENTID;
		AjaxParams params = new AjaxParams();
		params.put("username", member.getUsername());
		params.put("password", member.getPassword());
		finalHttp.post(url, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) { // 返回 JSON 格式字符串
				super.onSuccess(t);
				// Success is judged by substring matching on the raw body: any of the three exact
				// status objects counts. Any other reply leaves the cookie, the flag and the
				// preferences untouched.
				if (t.contains("{\"status\":\"1\"}")
						|| t.contains("{\"status\":\"0\"}")
						|| t.contains("{\"status\":\"5\"}")) {
					Util.toast(mActivity, "登出成功");
					// Clears the in-memory login flag and the cookie, then wipes every entry in
					// the userNP preference file.
					application.setLogged(false);
					application.setCookie("");
					mActivity.getSharedPreferences("userNP", Context.MODE_PRIVATE).edit().clear().commit();
					Fragment loginFragment = new LoginFragment();
					Fragment meFragment = new MeFragment();
					FragmentTransaction transaction = getFragmentManager()
							.beginTransaction();
					 // The tab container R.id.realtabcontent now shows LoginFragment, and the back
					 // stack entry lets Back return from it.
					 transaction.replace(R.id.realtabcontent, loginFragment);
					transaction.remove(meFragment);
					transaction.addToBackStack(null);
					transaction.commit();
					// Applies the transaction at once instead of on a later pass of the main loop,
					// so the log lines below run after the swap.
					getFragmentManager().executePendingTransactions();

					Util.log("islog? ### " + application.isLogged() + "\n");
					Util.log("Cookie ### " + application.getCookie() + "\n");
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
			}
		});
	}

	/**
	 * Lets the host activity receive integer signals from this fragment through dealMsg.
	 */
	public interface LKMeFragmentCallbacks {
		public void dealMsg(int signal);
	}

	/**
	 * A dummy implementation of the {@link LKMeFragmentCallbacks} interface
	 * that does nothing. Used only when this fragment is not attached to an
	 * activity that implements the callbacks.
	 */
	private static LKMeFragmentCallbacks sDummyCallbacks = new LKMeFragmentCallbacks() {

		@Override
		public void dealMsg(int signal) {
		}
	};

	/**
	 * 当前Activity跟其他frag通信所调用的回调函数
	 */
	private LKMeFragmentCallbacks mCallbacks = sDummyCallbacks;

	/**
	 * 查询版本更新，获取更新地址
	 */
	private void update_version() {

		// Reads the installed versionName, then requests the version URL with it; if the package
		// lookup throws, the thread ends without sending a request. A non-empty url in the reply
		// opens a confirm dialog whose positive button launches WebDetailActivity with that link,
		// an empty url shows an up-to-date toast, and a request failure shows an unavailable
		// toast.
		Thread readdata = new Thread(new Runnable() {
			@Override
			public void run() {
				PackageManager manager = mActivity.getPackageManager();
				PackageInfo info;
				String appVersion = null;
				try {
					info = manager.getPackageInfo(mActivity.getPackageName(),
							0);
					appVersion = info.versionName;
				} catch (Exception e1) {
					return;
				}
				versionUrl = Url.versionUrl + "?clientId=" + Url.CLIENTID
						+ "&currentVersion=" + appVersion;
				finalHttp.get(versionUrl, new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						Log.v("onSuccessVersion", t.toString());
						try {
							JSONObject json = new JSONObject(t);
							// A reply without a "url" key throws JSONException, which is only
							// printed, so no toast or dialog appears.
							final String url = json.getString("url");
							if (url == null) {
								Toast.makeText(mActivity,
										"暂时无法查询到版本更新信息", Toast.LENGTH_SHORT)
										.show();
							} else if (url.equals("")) {
								Toast.makeText(mActivity,
										"当前为最新版本，无需更新", Toast.LENGTH_SHORT)
										.show();
							} else {
								AlertDialog.Builder builder = new AlertDialog.Builder(
										mActivity);
								builder.setMessage(getString(R.string.app_name)
										+ "有新版本更新，修复了程序错误，"
										+ "提供更加完善的用户体验，现在开始下载更新？");
								builder.setTitle("软件更新");
								builder.setPositiveButton("确认",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												if (url == null
														|| url.equals("")) {
													return;
												}
												Intent intent = new Intent(
														mActivity,
														WebDetailActivity.class);
												intent.putExtra("link", url);
												startActivity(intent);
											}
										});
								builder.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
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
						Toast.makeText(mActivity, "暂时无法查询到版本更新信息",
								Toast.LENGTH_SHORT).show();
					}
				});
			}

		});
		readdata.start();

	}

	/*
	 * 图片异步任务
	 */
	public class IMGTask extends AsyncTask<Void, Integer, Bitmap> {
		private Bitmap bitmap;
		private boolean ishead;
		private String path;

		public IMGTask(String path, boolean ishead) {
			this.ishead = ishead;
			this.path = path;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			try {
				// Fetches the path with GET and a 6-second connect timeout. A 200 response is
				// decoded from the stream, a 404 falls back to the bundled R.drawable.mrt image,
				// and any other code leaves bitmap null.
				URL url = new URL(path);
				InputStream is = null;
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setRequestMethod("GET");
				conn.setConnectTimeout(6 * 1000);
				conn.connect();
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					is = conn.getInputStream();
					bitmap = BitmapFactory.decodeStream(is);
				} else if (conn.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
					bitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.mrt);
				}
				is.close();
			} catch (Exception e) {
				// Any exception is printed, and whatever bitmap was already decoded is still
				// returned.
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// A null result, from a failed download or data that would not decode, leaves the
			// current image in place.
			if (result == null)
				return;
			if (ishead) {
				me_potrait.setImageBitmap(Util.toRoundBitmap(result, 0));
			} else {
				// The background view is looked up in rootView each time instead of being kept in
				// a field.
				rootView.findViewById(R.id.me_bg).setBackgroundDrawable(Util.convertBitmap2Drawable(result));
			}
		}
	}

}

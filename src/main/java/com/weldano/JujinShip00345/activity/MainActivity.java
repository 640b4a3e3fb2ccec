/*
 * Hosts the main screen: a FragmentTabHost with five tabs, a separate row of four menu icons that
 * switch tabs, and a centre button that opens a full-screen popup of shortcut buttons with a
 * rotating plus icon. onCreate must call addFragments before initFragmentTab, because the tabs are
 * built from fragmentArray. The fourth entry of that list depends on whether the application
 * reports a logged-in user with a non-empty cookie. currentTab records the last selected tab for
 * back-key handling. bottom_menu keeps the popup between clicks and is cleared when a touch
 * dismisses it. At start the screen also configures Baidu statistics and asks the server whether a
 * newer version exists.
 */
package com.weldano.JujinShip00345.activity;

import afinal.FinalHttp;
import afinal.http.AjaxCallBack;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.fragment.HomeFragment;
import com.weldano.JujinShip00345.fragment.LoginFragment;
import com.weldano.JujinShip00345.fragment.MeFragment;
import com.weldano.JujinShip00345.fragment.PromoteFragment;
import com.weldano.JujinShip00345.fragment.ShopFragment;
import com.weldano.JujinShip00345.fragment.SortFragment;
import com.weldano.JujinShip00345.global.MyApplication;
import com.weldano.JujinShip00345.global.Url;
import com.weldano.JujinShip00345.util.Util;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面
 */
public class MainActivity extends FragmentActivity implements
		HomeFragment.LKHomeFragmentCallbacks,
		MeFragment.LKMeFragmentCallbacks, View.OnClickListener {
	/**
	 * Null until the centre button is first clicked; a touch-dismiss sets it back to null, so the
	 * next click builds a new popup.
	 */
	private PopupWindow bottom_menu;
	private Context context;
	// 主页 - 促销信息 列表 -- 我
	private HomeFragment homeFragment;
	private PromoteFragment promoteFragment;
	private MeFragment meFragment;
	private ShopFragment shopFragment;
	private LoginFragment loginFragment;
	private SortFragment sortFragment;

	/**
	 * Index last passed to setMenuSelect; onKeyDown reads it so that Back on tab 4 returns to tab
	 * 0 instead of counting toward exit.
	 */
	private int currentTab = 0;
	/**
	 * Gates the plus-icon animation in onClick; it is assigned only here.
	 */
	private boolean isOpenjiahaoanim = true;

	// Fragment标题
	private String[] titleArray;

	// Fragment图标
	private int[] iconArray = new int[] { R.drawable.sy_selector,
			R.drawable.tab_search_btn, R.drawable.cx_selector,
			R.drawable.tab_setting_btn, R.drawable.an_dl, };

	// FragmentList
	private ArrayList<Fragment> fragmentArray;

	// Fragment要存放的容器
	private FragmentTabHost mTabHost;

	// 全局
	private MyApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		application = (MyApplication) getApplication();
		context = this;
		// Loaded before initFragmentTab and getTabItemView index it by tab position, so it needs
		// at least five entries.
		titleArray = context.getResources().getStringArray(R.array.titleArray);
		tongjiSDK(); // 百度统计
		// Initialize
		addFragments();

		initFragmentTab();

		loadView();

		// 更新版本
		update_version();

	}

	// 添加Fragment
	private void addFragments() {

		homeFragment = new HomeFragment(); // 主页
		promoteFragment = new PromoteFragment(); // 促销
		sortFragment = new SortFragment(); // 排序
		shopFragment = new ShopFragment(); // 店铺
		loginFragment = new LoginFragment(); // 登陆
		meFragment = new MeFragment(); // 我

		// Insertion order fixes the tab positions: 0 home, 1 shop, 2 promote, 3 me or login, 4
		// sort.
		fragmentArray = new ArrayList<Fragment>();
		fragmentArray.add(homeFragment);
		fragmentArray.add(shopFragment);
		fragmentArray.add(promoteFragment);
		// Decided once per activity creation; logging in later does not swap tab 3 while this
		// activity lives.
		if (application.isLogged() && !TextUtils.isEmpty(application.getCookie())) {
			fragmentArray.add(meFragment);
		} else {
			fragmentArray.add(loginFragment);
		}
		fragmentArray.add(sortFragment);
	}

	/**
	 * 初始化底部分栏的Fragment
	 */
	private void initFragmentTab() {
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must precede any addTab. realtabcontent is the container the tab host fills with
		// the selected fragment.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

		mTabHost.getTabWidget().setDividerDrawable(null);
		int count = fragmentArray.size();
		for (int i = 0; i < count; i++) {
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(titleArray[i])
					.setIndicator(getTabItemView(i));
			// addTab receives only the class, so the tab host creates its own fragment instances.
			// The objects in fragmentArray only supply each tab's class.
			mTabHost.addTab(tabSpec, fragmentArray.get(i).getClass(), null);
		}
	}

	/**
	 * 加载view (包括菜单栏和夹号菜单view)
	 */
	private void loadView() {

		findViewById(R.id.iv_icon_menu_1).setOnClickListener(this);
		findViewById(R.id.iv_icon_menu_2).setOnClickListener(this);
		findViewById(R.id.iv_icon_menu_3).setOnClickListener(this);
		findViewById(R.id.iv_icon_menu_4).setOnClickListener(this);

		findViewById(R.id.layout_jiahao).setOnClickListener(this);
		// 设置默认的按钮下标
		findViewById(R.id.iv_icon_menu_1).setSelected(true);

	}

	private View getTabItemView(int index) {
		View view = LayoutInflater.from(this).inflate(R.layout.indicator, null);

		ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon);
		imageView.setImageResource(iconArray[index]);

		TextView textView = (TextView) view.findViewById(R.id.tv_icon);
		textView.setText(titleArray[index]);

		return view;
	}

	/**
	 * 百度统计初始化(tongjiSDK)
	 */
	public void tongjiSDK() {
		StatService.setAppKey(getResources().getString(R.string.baidutongjikey));
		// Reports under channel "testmarket", with a 30-second session timeout and SDK debug
		// logging enabled.
		StatService.setAppChannel(this, "testmarket", true);
		StatService.setSessionTimeOut(30);
		StatService.setOn(this, 1);
		StatService.setDebugOn(true);

	}

	// 连续按两次返回键推出
	int exitflag = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Tab 4 has no icon in the menu row, so Back jumps to home and consumes the key.
			if (currentTab == 4) {
				mTabHost.setCurrentTab(0);
				currentTab = 0;
				consumed = true;
			} else {
				// First press shows the toast; a second press before the reset calls
				// application.exit and finishes.
				exitflag++;
				if (exitflag == 1)
					Util.toast(this, "再按一次点击退出");
				if (exitflag >= 2) {
					application.exit();
					finish();
				}
				// Each press starts its own 2000 ms reset. Presses at 0 s and 1.5 s reach 2 and
				// exit; presses at 0 s and 2.5 s see the reset at 2 s, so the second counts as 1
				// again.
				new Thread(new Runnable() {
					public void run() {
						try {
							Thread.sleep(2000);
							exitflag = 0;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		}
		return consumed;
	}

	/************** Implements method ****************/
	// 跳转切换到某个Fragment页面 (主页 - 促销信息 列表）
	@Override
	public void onItemSelected(int msg) {
		// Maps 0 to 4 straight to setMenuSelect; any other value is ignored.
		if (msg == 0) {
			setMenuSelect(0);
		} else if (msg == 1) {
			setMenuSelect(1);
		} else if (msg == 2) {
			setMenuSelect(2);
		} else if (msg == 3) {
			setMenuSelect(3);
		} else if (msg == 4) {
			setMenuSelect(4);
		}
	}

	// 链接菜单
	private void getBottom_Menu_PopupWindow() {
		// If a popup exists it is dismissed but kept, and onClick then shows it again; otherwise a
		// new one is built but not shown here.
		if (bottom_menu != null) {
			bottom_menu.dismiss();
		} else {
			initBottom_MenuPopuptWindow();
		}
	}

	// 打开四个按钮的选项卡
	protected void initBottom_MenuPopuptWindow() {

		View popupView = LayoutInflater.from(this).inflate(
				R.layout.popup_window, null);

		popupView.findViewById(R.id.button1_pop).setOnClickListener(this);
		popupView.findViewById(R.id.button2_pop).setOnClickListener(this);
		popupView.findViewById(R.id.button3_pop).setOnClickListener(this);
		popupView.findViewById(R.id.button4_pop).setOnClickListener(this);

		// 屏幕尺寸
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int popup_wi_Width = dm.widthPixels;
		int popup_wi_Heigh = dm.heightPixels;

		// Sized to the full screen width and height and created focusable.
		bottom_menu = new PopupWindow(popupView, // 查看范围
				popup_wi_Width, popup_wi_Heigh - 0, true); // 查看高度

		popupView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The bounds of contain_btn are read at touch time in popup coordinates.
				int height = popupView.findViewById(R.id.contain_btn)
						.getBottom();
				int right = popupView.findViewById(R.id.contain_btn)
						.getRight();
				int y = (int) event.getY();
				int x = (int) event.getX(); // x坐标

				// On release, the popup is dismissed and forgotten whether y is above or below the
				// container's bottom; only y exactly equal to it keeps it open. The close
				// animation plays on each release.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y > height) {
						if (bottom_menu != null && bottom_menu.isShowing()) {
							bottom_menu.dismiss();
							bottom_menu = null;
						}
					}
					if (y < height) { // 选择按钮
						if (bottom_menu != null && bottom_menu.isShowing()) {
							bottom_menu.dismiss();
							bottom_menu = null;
						}
					}
					findViewById(R.id.jiahao).startAnimation(
							setCloseJiahaoAnimation());
				}

				// Returning false leaves the touch unconsumed.
				return false;
			}
		});
	}

	/**
	 * OnClick 监听
	 */
	@Override
	public void onClick(View v) {
		// Tab菜单按钮
		switch (v.getId()) {
		case R.id.iv_icon_menu_1: // 主页面
			setMenuSelect(0);
			break;
		case R.id.iv_icon_menu_2: // 商家
			setMenuSelect(1);
			break;
		case R.id.iv_icon_menu_3: // 查询
			setMenuSelect(2);
			break;
		case R.id.iv_icon_menu_4: // 设置
			setMenuSelect(3);
			break;

		case R.id.layout_jiahao:

			getBottom_Menu_PopupWindow();

			// getBottom_Menu_PopupWindow runs first, so a popup that existed has just been
			// dismissed and reaches the show branch again.
			if (isOpenjiahaoanim) {
				if (!bottom_menu.isShowing()) {
					findViewById(R.id.jiahao).startAnimation(
							setOpenJiahaoAnimation());
					int[] location = new int[2];
					v.getLocationOnScreen(location); // 获取动画起始点坐标
					// The popup is placed at the button's screen x, with y set to the button's top
					// minus the popup height.
					bottom_menu.showAtLocation(v, Gravity.TOP,
							location[0], location[1] - bottom_menu.getHeight());

				} else if (bottom_menu.isShowing()) {
					findViewById(R.id.jiahao).startAnimation(
							setCloseJiahaoAnimation());
				}
			}

			break;

		case R.id.button1_pop: // 加号-动画搜索

			startActivity(new Intent(this, VibratorActivity.class));

			break;

		case R.id.button2_pop: // 加号-附近搜索

			startActivity(new Intent(this, NearbyActivity.class));

			break;

		case R.id.button3_pop: // 加号-我的收藏
			// An empty cookie is treated as logged out: the user gets a toast and is switched to
			// tab 3, which holds the login fragment in that case.
			if (application.getCookie().equals("")) {
				Toast.makeText(this, "亲，请您登录以后再查看！", Toast.LENGTH_SHORT).show();
				onItemSelected(3);
			} else {
				Intent intent = new Intent(this, MyCollectActivity.class);
				startActivity(intent);
			}

			break;

		case R.id.button4_pop: // 加号-限时精选

			startActivity(new Intent(this, FavorableActivity.class));

			break;
		}
	}

	// 切换底部Tab
	private void setMenuSelect(int index) {
		// Stored before the switch, so an index outside 0 to 4 is still recorded even though no
		// tab changes.
		currentTab = index;
		switch (index) {
		case 0: // 主页
			mTabHost.setCurrentTab(0);

			findViewById(R.id.iv_icon_menu_1).setSelected(true);
			findViewById(R.id.iv_icon_menu_2).setSelected(false);
			findViewById(R.id.iv_icon_menu_3).setSelected(false);
			findViewById(R.id.iv_icon_menu_4).setSelected(false);

			break;

		case 1: // 商家
			mTabHost.setCurrentTab(1);

			findViewById(R.id.iv_icon_menu_1).setSelected(false);
			findViewById(R.id.iv_icon_menu_2).setSelected(true);
			findViewById(R.id.iv_icon_menu_3).setSelected(false);
			findViewById(R.id.iv_icon_menu_4).setSelected(false);

			break;

		case 2: // 查询
			mTabHost.setCurrentTab(2);

			findViewById(R.id.iv_icon_menu_1).setSelected(false);
			findViewById(R.id.iv_icon_menu_2).setSelected(false);
			findViewById(R.id.iv_icon_menu_3).setSelected(true);
			findViewById(R.id.iv_icon_menu_4).setSelected(false);

			break;

		case 3: // 我的设置动画
			mTabHost.setCurrentTab(3);

			findViewById(R.id.iv_icon_menu_1).setSelected(false);
			findViewById(R.id.iv_icon_menu_2).setSelected(false);
			findViewById(R.id.iv_icon_menu_3).setSelected(false);
			findViewById(R.id.iv_icon_menu_4).setSelected(true);

			break;

		// Tab 4 has no icon in the row, so all four icons are cleared.
		case 4: // 提交任务
			mTabHost.setCurrentTab(4);

			findViewById(R.id.iv_icon_menu_1).setSelected(false);
			findViewById(R.id.iv_icon_menu_2).setSelected(false);
			findViewById(R.id.iv_icon_menu_3).setSelected(false);
			findViewById(R.id.iv_icon_menu_4).setSelected(false);

			break;
		}
	}

	// 加号-开动画
	private Animation setOpenJiahaoAnimation() {
		// Rotates the plus icon 0 to 45 degrees about its centre over 500 ms. setFillAfter keeps
		// it at 45 degrees while the popup is open.
		RotateAnimation jiahaoanim_jia = new RotateAnimation(0.0f, +45.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		jiahaoanim_jia.setDuration(500);

		// 动画结束后的状态是否是保留在最后,默认就是false
		jiahaoanim_jia.setFillAfter(true);

		return jiahaoanim_jia;
	}

	// 关闭按钮动画
	private Animation setCloseJiahaoAnimation() {
		// Mirror of the open animation, from 45 back to 0 degrees, and it also stays at its end
		// position.
		RotateAnimation jiahaoanim_jian = new RotateAnimation(45, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		jiahaoanim_jian.setDuration(500);
		// 动画结束后的状态是否是保留在最后,默认就是false
		jiahaoanim_jian.setFillAfter(true);
		// 设置动画监听器
		jiahaoanim_jian.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});
		return jiahaoanim_jian;
	}

	@Override
	public void dealMsg(int msg) {

	}

	private FinalHttp finalHttp;
	private String versionUrl; // 版本更新路径

	// 更新提示
	private void update_version() {
		finalHttp = new FinalHttp();
		// 本地获取版本
		PackageManager manager = this.getPackageManager();
		PackageInfo info = null;
		String appVersion; // 应用版本
		// If the package info cannot be read, the update check is skipped entirely.
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
			appVersion = info.versionName;
		} catch (Exception e1) {
			return;
		}

		// Sends the installed versionName so the server can decide whether to return a download
		// url.
		versionUrl = Url.versionUrl + "?clientId=" + Url.CLIENTID
				+ "&currentVersion=" + appVersion;
		finalHttp.get(versionUrl, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);

				JSONObject job;
				try {
					// Expects a JSON object with a "url" key. A missing key or a non-JSON body
					// throws JSONException, which is only printed, so no dialog appears.
					job = new JSONObject(t);
					final String url = job.getString("url");
					// A non-empty url means an update exists. Confirming opens WebDetailActivity
					// with the url in the "link" extra.
					if (url != null && !url.equals("")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								MainActivity.this);
						builder.setMessage(MainActivity.this
								.getString(R.string.app_name) + "有新版本更新，修复了程序错误，提供更加完善的用户体验，现在开始下载更新？");
						builder.setTitle("软件更新");
						builder.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										if (url != null && !url.equals("")) {
											Intent intent = new Intent(
													MainActivity.this,
													WebDetailActivity.class);
											intent.putExtra("link", url);
											startActivity(intent);
										}
									}
								});
						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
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
				Toast.makeText(MainActivity.this, "暂时无法查询到版本更新信息",
						Toast.LENGTH_SHORT).show();
			}
		});
	}
}

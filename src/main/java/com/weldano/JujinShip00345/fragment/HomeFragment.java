package com.weldano.JujinShip00345.fragment;

import afinal.FinalBitmap;
import afinal.FinalDb;
import afinal.FinalHttp;
import afinal.http.AjaxCallBack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.listener.AbOnChangeListener;
import com.ab.view.listener.AbOnItemClickListener;
import com.ab.view.sample.AbOuterScrollView;
import com.ab.view.sliding.AbSlidingPlayView;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.reflect.TypeToken;
import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.activity.WebDetailActivity;
import com.weldano.JujinShip00345.activity.iClosePopupWindow;
import com.weldano.JujinShip00345.adapter.LimitrecomFragmentAdapter;
import com.weldano.JujinShip00345.adapter.LimitrecomFragmentAdapter2;
import com.weldano.JujinShip00345.adapter.LimitrecomFragmentAdapter5;
import com.weldano.JujinShip00345.adapter.LimitrecomGridViewAdapter;
import com.weldano.JujinShip00345.bean.Looppic;
import com.weldano.JujinShip00345.bean.Productcommend;
import com.weldano.JujinShip00345.bean.Promotion;
import com.weldano.JujinShip00345.bean.Seckill;
import com.weldano.JujinShip00345.bean.shoprecommend;
import com.weldano.JujinShip00345.global.Constant;
import com.weldano.JujinShip00345.global.MyApplication;
import com.weldano.JujinShip00345.global.Url;
import com.weldano.JujinShip00345.json.Json2Beans;
import com.weldano.JujinShip00345.util.DensityUtil;
import com.weldano.JujinShip00345.util.Util;
import com.weldano.JujinShip00345.util.VolleyTool;
import com.weldano.JujinShip00345.view.CountDownTimer_2;
import com.weldano.JujinShip00345.view.CustomDigitalClock;
import com.weldano.libs.view.viewpager.CirclePageIndicator;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;
import org.apache.commons.net.ntp.TimeStamp;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城主页
 * 
 */
public class HomeFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnTouchListener {
	/**
	 * Set in onCreateView. Every sizing helper reads the screen width through it, so none of them
	 * may run before onCreateView.
	 */
	private Activity mActivity;
	// 一些实用的存储与下载设备
	public FinalDb finalDb;
	/**
	 * Created in onCreateView. The style 0 sale tiles and the style 5 product images load through
	 * it, and it is handed to the sale pages and the grid adapter; the other blocks load pictures
	 * through the Volley ImageLoader instead.
	 */
	public FinalBitmap finalBitmap;
	/**
	 * Issues the single home-page GET in getData; its callback drives parsing, saving and binding.
	 */
	public FinalHttp finalHttp;
	/**
	 * A cast of the activity's Application, so onCreateView throws ClassCastException unless the
	 * app runs with MyApplication as its application class.
	 */
	private MyApplication application;
	/**
	 * Countdown for sale style 0. initView gives it a listener that rewrites count_ll_title, and
	 * setEndTime hands it the times.
	 */
	private CustomDigitalClock count_ll_clock;
	private TextView count_ll_title;
	private View rootView;
	/**
	 * countDownTimer_2 belongs to the shared include_2 pager block: shown for sale style 1, hidden
	 * for styles 2 and 4. countDownTimer_2_4 belongs to the style 3 grid block.
	 */
	private CountDownTimer_2 countDownTimer_2, countDownTimer_2_4;
	/**
	 * The outer scroll container, passed to the carousel in initPlayView.
	 */
	private AbOuterScrollView scrollView;
	private CirclePageIndicator circlePageIndicator;
	/**
	 * Only set for sale style 3; onItemClick compares the clicked parent against it.
	 */
	private GridView gridView_4;
	/**
	 * 自定义实用轮播
	 */
	private AbSlidingPlayView mSlidingPlayView = null;
	/**
	 * One image and one caption per slide. The carousel has exactly three slides, and setPlayView
	 * loads looppics 0, 1 and 2 into these images.
	 */
	private ImageView mPlayImage, mPlayImage1, mPlayImage2;
	private TextView mPlayText, mPlayText1, mPlayText2;
	/**
	 * 从服务器下载的数据
	 */
	List<Looppic> looppics;
	/**
	 * The five data fields are replaced as a group, either by initData from a reply or by
	 * selectFromDB from the database. The binders read fixed indices, so each layout needs a
	 * minimum number of rows or throws IndexOutOfBoundsException: carousel 3 looppics; product
	 * styles 0, 1, 2 and 4 need 3 productcommends and style 3 needs 4; shop style 0 needs 3
	 * shoprecommends, styles 1 and 2 need 4, and style 3 needs 6; sale style 0 needs 4 seckills.
	 */
	List<Productcommend> productcommends;
	/**
	 * A single object: the "promotion" key in the reply is a JSON object, not an array.
	 */
	Promotion promotion;
	/**
	 * Shop rows. Clicks on shop images open getUrl of the row at the image's position.
	 */
	List<shoprecommend> shoprecommends;
	/**
	 * Timed-sale rows. In every countdown style, setEndTime takes the start and end times from row
	 * 0 only.
	 */
	List<Seckill> seckills;

	/**
	 * Looked up in initView; its click goes through MyViewOcl and asks for tab 4.
	 */
	private ImageView searchBtn;
	/**
	 * 限时推荐列表
	 */
	private LimitrecomFragmentAdapter2 limitrecomFragmentAdapter2;
	/**
	 * Adapter for sale style 1, over limitRecommendedFragments. Both are created only when
	 * showView[0] is 1.
	 */
	private LimitrecomFragmentAdapter limitrecomadapter;
	/**
	 * Page list for sale style 1. setLimtRecomData2 clears and refills it with exactly two pages.
	 */
	private List<LimitRecommendedFragment> limitRecommendedFragments;
	/**
	 * style_2 型的限时推荐
	 */
	private ViewPager viewPager_style_2;
	/**
	 * Page list for sale style 2. Besides the data, each page receives the countdown times from
	 * setEndTime, because this style hides the shared countdown.
	 */
	private List<LimitRecommendedFragment2> limitRecommendedFragment2s;
	/**
	 * style_5 型的限时推荐
	 */
	private LimitrecomFragmentAdapter5 limitrecomFragmentAdapter5;
	/**
	 * Declared as plain Fragment so LimitrecomFragmentAdapter5 can take it. setLimtRecomData5
	 * fills it with two LimitRecommendedFragment5 pages.
	 */
	private List<Fragment> limitRecommendedFragment5s; 
	/**
	 * style_4 型的限时推荐 
	 */
	private LimitrecomGridViewAdapter limitrecomGridViewAdapter;

	// 构造方法
	public HomeFragment() {
		setTargetFragment(HomeFragment.this, 0);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both interfaces are optional. If the activity does not implement
		// LKHomeFragmentCallbacks, mCallbacks keeps the no-op default and every tab request from
		// this fragment is dropped.
		if (activity instanceof LKHomeFragmentCallbacks) {
			mCallbacks = (LKHomeFragmentCallbacks) activity;
		}
		if (activity instanceof iClosePopupWindow) {
			// Only stored here; no method in this class calls it.
			closePopupWindow = (iClosePopupWindow) activity;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Restoring the no-op callback means a tap or an onCreateView run after detach cannot call
		// into the old activity.
		mCallbacks = sDummyCallbacks;
	}

	/**
	 * Starts as the no-op callback so that calls made before onAttach do nothing instead of
	 * failing on null.
	 */
	private LKHomeFragmentCallbacks mCallbacks = sDummyCallbacks;
	/**
	 * A shared, stateless no-op used before attach, after detach, and whenever the host does not
	 * implement the interface.
	 */
	private static LKHomeFragmentCallbacks sDummyCallbacks = new LKHomeFragmentCallbacks() {
		public void onItemSelected(int id) {
		}
	};

	/**
	 * The host switches tabs by position. This class sends 0 on view creation, 1 and 2 from the
	 * more buttons, and 4 from more_1, the search button and the style 5 advert.
	 */
	public interface LKHomeFragmentCallbacks {
		void onItemSelected(int position);
	}

	private iClosePopupWindow closePopupWindow;

	/**
	 * The calls below run in a fixed order. The network request is started first, the carousel and
	 * the chosen sale widgets are prepared, initView looks up the title bar and clock, and
	 * selectFromDB binds the stored copy last. Every view that setViewContent touches must be
	 * looked up before it runs, whether from the cache here or later from the reply.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		application = (MyApplication) mActivity.getApplication();
		// Inflated with no parent, so layout params from a container are not applied to the root
		// view.
		rootView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_home, null);
		View viewTitle = rootView.findViewById(R.id.home_titlebar);
		// Alpha is on a 0 to 255 scale, so 220 makes the title bar background about 86 percent
		// opaque.
		viewTitle.getBackground().setAlpha(220);
		rootView.findViewById(R.id.search).setVisibility(View.VISIBLE);
		finalHttp = new FinalHttp();
		finalBitmap = FinalBitmap.create(mActivity);
		// Opened under Constant.databaseName. deleteDB, save2DB and selectFromDB each open the
		// same database again by that name.
		finalDb = FinalDb.create(mActivity, Constant.databaseName);
		// Tells the host that tab 0, the home tab, is now showing; a no-op if the host gave no
		// callbacks.
		mCallbacks.onItemSelected(0);

		// Only starts the request. The reply is handled in the AjaxCallBack, which binds through
		// setViewContent and so needs the views prepared by the lines below.
		getData();
		// The carousel is built before any binding, because setPlayView loads into mPlayImage,
		// mPlayImage1 and mPlayImage2.
		initPlayView();
		// 限时抢购View
		switch (Url.showView[0]) {
		// Sale style 0 needs no preparation here; setSeckillView finds and fills its tiles. Styles
		// 1, 2 and 4 share the include_2 pager block and differ in page class, indicator and
		// height ratio. Style 3 uses a one-row grid. Any value outside 0 to 4 leaves every sale
		// block hidden, and setViewContent then binds none.
		case 0:
			rootView.findViewById(R.id.limitre_include_1).setVisibility(View.VISIBLE);
			break;
		case 1:
			rootView.findViewById(R.id.limitre_include_2).setVisibility(View.VISIBLE);
			// The list must exist before initViewForLimitrecom2, because the adapter is built over
			// that list object.
			initDataForLimitrecom2();
			initViewForLimitrecom2();
			break;
		case 2:
			rootView.findViewById(R.id.limitre_include_2).setVisibility(View.VISIBLE);

			initDataForLimitrecom3();
			break;
		case 3:
			rootView.findViewById(R.id.limitre_include_4).setVisibility(View.VISIBLE);

			initDataForLimitrecom4();
			break;
		case 4:
			rootView.findViewById(R.id.limitre_include_2).setVisibility(View.VISIBLE);

			initDataForLimitrecom5();
			break;
		}

		// 商城推荐View
		switch (Url.showView[1]) {
		// Product style n reveals featuredview_include_(n+1). setViewContent then binds it with
		// setProductcommendView, or _2 to _5 for styles 1 to 4.
		case 0:
			rootView.findViewById(R.id.featuredview_include_1).setVisibility(View.VISIBLE);
			break;
		case 1:
			rootView.findViewById(R.id.featuredview_include_2).setVisibility(View.VISIBLE);
			break;
		case 2:
			rootView.findViewById(R.id.featuredview_include_3).setVisibility(View.VISIBLE);
			break;
		case 3:
			rootView.findViewById(R.id.featuredview_include_4).setVisibility(View.VISIBLE);
			break;
		case 4:
			rootView.findViewById(R.id.featuredview_include_5).setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		// 超值店铺
		switch (Url.showView[2]) {
		// Shop style n reveals stores_(n+1). Values above 3 leave every shop block hidden.
		case 0:
			rootView.findViewById(R.id.stores_1).setVisibility(View.VISIBLE);
			break;

		case 1:
			rootView.findViewById(R.id.stores_2).setVisibility(View.VISIBLE);
			break;
		case 2:
			rootView.findViewById(R.id.stores_3).setVisibility(View.VISIBLE);
			break;
		case 3:
			rootView.findViewById(R.id.stores_4).setVisibility(View.VISIBLE);
			break;
		}

		// 其他--初始化界面title
		initView();
		// Runs last, so the stored copy is on screen before the reply arrives. It also follows
		// initView because the countdown thread started by setViewContent uses count_ll_clock.
		selectFromDB();
		// onTouch only logs and returns false, so touches on the root view are not consumed.
		rootView.setOnTouchListener(this);
		return rootView;
	}

	/**
	 * 首页最终展示 5型
	 */
	private void initDataForLimitrecom5() {
		// The page list starts empty; setLimtRecomData5 fills it. The indicator and the shared
		// countdown are hidden for this style.
		limitRecommendedFragment5s = new ArrayList<Fragment>();
		viewPager_style_2 = (ViewPager) rootView.findViewById(R.id.mylimitrepager);
		circlePageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator_limitre);
		circlePageIndicator.setVisibility(View.GONE);
		countDownTimer_2 = (CountDownTimer_2) rootView.findViewById(R.id.countdown_time);
		countDownTimer_2.setVisibility(View.GONE);
		// The adapter keeps the list object given here, so setLimtRecomData5 must refill this same
		// list rather than replace it.
		limitrecomFragmentAdapter5 = new LimitrecomFragmentAdapter5(getFragmentManager(), limitRecommendedFragment5s);
		viewPager_style_2.setAdapter(limitrecomFragmentAdapter5);
		// 设置ViwePager的宽和高
		setViewWH5(viewPager_style_2);
		
	}

	/**
	 * 首页最终展示 4型
	 */
	private void initDataForLimitrecom4() {
		// Only finds the grid and its countdown. The adapter and sizing are set in
		// setLimtRecomData4, once seckills is known.
		gridView_4 = (GridView)rootView.findViewById(R.id.gridView1_4);
		countDownTimer_2_4 = (CountDownTimer_2) rootView.findViewById(R.id.countdown_time_4);
	}

	/**
	 * 首页最终展示 2型
	 */
	private void initDataForLimitrecom3() {
		// Same pager block as styles 1 and 4, but with LimitRecommendedFragment2 pages, a taller
		// height ratio, and the indicator and shared countdown hidden.
		limitRecommendedFragment2s = new ArrayList<LimitRecommendedFragment2>();
		viewPager_style_2 = (ViewPager) rootView.findViewById(R.id.mylimitrepager);
		circlePageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator_limitre);
		circlePageIndicator.setVisibility(View.GONE);
		countDownTimer_2 = (CountDownTimer_2) rootView.findViewById(R.id.countdown_time);
		countDownTimer_2.setVisibility(View.GONE);
		limitrecomFragmentAdapter2 = new LimitrecomFragmentAdapter2(getFragmentManager(), limitRecommendedFragment2s);
		viewPager_style_2.setAdapter(limitrecomFragmentAdapter2);
		// 设置ViwePager的宽和高
		setViewWH3(viewPager_style_2);
		
	}

	/**
	 * 首页最终展示。。。1型
	 */
	private void initDataForLimitrecom2() {
		// Only creates the page list. initViewForLimitrecom2 must run after it, because the
		// adapter takes this list.
		limitRecommendedFragments = new ArrayList<LimitRecommendedFragment>();
	}

	/**
	 * 直接进入到首页，然后进行的操作 为2型的View设置，初始化
	 */
	private void initViewForLimitrecom2() {
		// Style 1 is the only pager style that keeps the indicator and the shared countdown
		// visible.
		viewPager_style_2 = (ViewPager) rootView.findViewById(R.id.mylimitrepager);
		circlePageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator_limitre);
		countDownTimer_2 = (CountDownTimer_2) rootView.findViewById(R.id.countdown_time);
		countDownTimer_2.setVisibility(View.VISIBLE);
		limitrecomadapter = new LimitrecomFragmentAdapter(getFragmentManager(), limitRecommendedFragments);
		viewPager_style_2.setAdapter(limitrecomadapter);
		// The indicator follows the pager's pages, so it shows the two pages that
		// setLimtRecomData2 adds.
		circlePageIndicator.setViewPager(viewPager_style_2);
		// 设置ViwePager的宽和高
		setViewWH(viewPager_style_2);
	}


	/**
	 * Converts dp to pixels and rounds to nearest by adding 0.5 before truncating. At density
	 * 2.75, 10 dp gives 27.5 + 0.5 = 28.0, so 28; at density 3.0 it gives 30.5, so 30.
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 设置ViewPager的宽和高
	 */
	private void setViewWH(View view) {
		// Sets only the height; the width stays as the layout defines it.
		ViewGroup.LayoutParams params = view.getLayoutParams();

		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Half the screen width minus 10 dp, scaled by 304/302. On a screen 1080 px wide at
		// density 3.0: (540 - 30) * 304 / 302 = 155040 / 302 = 513 px after integer division.
		params.height = ((dm.widthPixels / 2 - dip2px(mActivity, 10)) * 304) / 302;
		view.setLayoutParams(params);
	}
	/**
	 * 设置ViewPager2 的宽和高
	 */
	private void setViewWH3(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();

		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Same base as setViewWH with a 450/302 ratio. At 1080 px and density 3.0: 510 * 450 / 302
		// = 229500 / 302 = 759 px.
		params.height = ((dm.widthPixels / 2 - dip2px(mActivity, 10)) * 450) / 302;;
		view.setLayoutParams(params);
	}
	/**
	 * 设置ViewPager5 的宽和高
	 */
	private void setViewWH5(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();

		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Same base with a 282/320 ratio. At 1080 px and density 3.0: 510 * 282 / 320 = 143820 /
		// 320 = 449 px.
		params.height = ((dm.widthPixels / 2 - dip2px(mActivity, 10)) * 282) / 320;;
		view.setLayoutParams(params);
	}


	/**
	 * 设置轮播
	 */
	private void initPlayView() {
		// The carousel must be in the inflated layout; the three slides built below are the only
		// pages it ever has.
		mSlidingPlayView = (AbSlidingPlayView) rootView.findViewById(R.id.mAbSlidingPlayView);
		/** 播放View-1 */
		LayoutInflater minflater = LayoutInflater.from(mActivity);
		// Each slide needs its own inflated instance, because one View can be added to a parent
		// only once.
		View mPlayView = minflater.inflate(R.layout.play_view_item, null);
		mPlayImage = (ImageView) mPlayView.findViewById(R.id.mPlayImage);
		mPlayText = (TextView) mPlayView.findViewById(R.id.mPlayText);
		mPlayImage.setScaleType(ImageView.ScaleType.FIT_XY);
		/** 播放View-2 */
		View mPlayView1 = minflater.inflate(R.layout.play_view_item, null);
		mPlayImage1 = (ImageView) mPlayView1.findViewById(R.id.mPlayImage);
		mPlayText1 = (TextView) mPlayView1.findViewById(R.id.mPlayText);
		mPlayImage1.setScaleType(ImageView.ScaleType.FIT_XY);
		/** 播放View-3 */
		View mPlayView2 = minflater.inflate(R.layout.play_view_item, null);
		mPlayImage2 = (ImageView) mPlayView2.findViewById(R.id.mPlayImage);
		mPlayText2 = (TextView) mPlayView2.findViewById(R.id.mPlayText);
		mPlayImage2.setScaleType(ImageView.ScaleType.FIT_XY);

		/** 添加到播放View中 */
		mSlidingPlayView.setPageLineHorizontalGravity(Gravity.RIGHT);
		// Slides are added in order, so slide position n matches looppics index n in the click
		// handler of setPlayView.
		mSlidingPlayView.addView(mPlayView);
		mSlidingPlayView.addView(mPlayView1);
		mSlidingPlayView.addView(mPlayView2);
		// Auto-play starts before any image is loaded. setPlayView fills the same three ImageViews
		// later, from the cache or from the reply.
		mSlidingPlayView.startPlay();
		// 外层的ScrollView，轮播据此协调滑动
		scrollView = (AbOuterScrollView) rootView.findViewById(R.id.home_scrollview);
		mSlidingPlayView.setParentScrollView(scrollView);
		mSlidingPlayView.setOnPageChangeListener(new AbOnChangeListener() {
			@Override
			public void onChange(int position) {

			}
		});

	}

	// 初始化标签栏 【上】
	private void initView() {
		// 上面的详细页面的返回箭头 非首页
		((LinearLayout) rootView.findViewById(R.id.title_back)).setVisibility(View.GONE);
		// 标题栏控件
		searchBtn = (ImageView) rootView.findViewById(R.id.search);
		// MyViewOcl maps the search id to tab 4 through mCallbacks.
		searchBtn.setOnClickListener(new MyViewOcl());
		// clock img
		count_ll_clock = (CustomDigitalClock) rootView.findViewById(R.id.count_ll_clock);
		// count_ll_title is the label whose text the clock listener below replaces.
		count_ll_title = (TextView) rootView.findViewById(R.id.count_ll_title);
		/***clock实现*****/
		count_ll_clock.setClockListener(new CustomDigitalClock.ClockListener() {
			@Override
			public void timeEnd() {
				// Runs when the clock reports the end of the sale time.
				count_ll_title.setText("商品失效，请再次刷新");
			}
			@Override
			public void remainFiveMinutes() {
				// Runs when the clock reports five minutes left.
				count_ll_title.setText("剩余时间:");
			}
		});
		 }

	/**
	 * The query carries Url.CLIENTID as clientId.
	 */
	private void getData() { 
		// 网络数据下载 并进行界面更新
		String url = Url.indexUrl + "?clientId=" + Url.CLIENTID;
		// 获取手机物理参数，如宽高等。。
		DisplayMetrics metric = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);

		Util.log(url);
		// Asynchronous: this returns at once, and the result arrives through onSuccess or
		// onFailure below.
		finalHttp.get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Util.log(t);
				// A reply that cannot be read or saved leaves the saved one (if any) on screen.
				if (initData(t) && save2DB()) {
					// Because of &&, save2DB runs only if initData returned true. On the else
					// path, selectFromDB reloads all five fields from the database, which replaces
					// any values a failed parse had already assigned, but only when the Looppic
					// table has rows.
					setViewContent();
				} else {
					selectFromDB();
				}
				// The message only carries arg1 = 2; handleMessage reads it and takes no other
				// action.
				Message msg = handler.obtainMessage();
				msg.arg1=2;
				handler.sendMessage(msg);
				System.out.println("************线程启动**********");

			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				Util.log(strMsg);
				super.onFailure(t, strMsg);
				// Only a toast. Whatever selectFromDB showed from the stored copy in onCreateView
				// stays on screen.
				Util.toast(mActivity, "数据刷新失败");
			}
		});

	}
	
	/**
	 * A no-argument Handler is bound to the Looper of the thread that constructs the fragment.
	 * setEndTime's handler.post relies on that being the main thread, so that page updates run on
	 * it.
	 */
	Handler handler =  new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int times = msg.arg1;
		}
		
	};

	/**
	 * 初始化数据 从Json转换
	 */
	private boolean initData(String resultJsonStr) {
		try {
			// getJSONArray and getJSONObject throw JSONException when a key is missing or has the
			// wrong type, so a reply must carry all five keys. Fields are assigned in order, so a
			// failure at a later key leaves the earlier fields holding new values.
			JSONObject jo = new JSONObject(resultJsonStr);
			looppics = Json2Beans.getJsonList(jo.getJSONArray("looppic").toString(),
					new TypeToken<List<Looppic>>() {
					});

			productcommends = Json2Beans.getJsonList(jo.getJSONArray("productcommend").toString(),
					new TypeToken<List<Productcommend>>() {
					});

			promotion = Json2Beans.getJson(jo.getJSONObject("promotion").toString(), Promotion.class);

			shoprecommends = Json2Beans.getJsonList(jo.getJSONArray("shoprecommend").toString(),
					new TypeToken<List<shoprecommend>>() {
					});

			seckills = Json2Beans.getJsonList(jo.getJSONArray("seckill").toString(),
					new TypeToken<List<Seckill>>() {
					});
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			// The same text as the network-failure toast, so the user cannot tell a bad reply from
			// a failed request.
			Util.toast(mActivity, "数据刷新失败");
			return false;
		}
	}

	/**
	 * Called only from save2DB, right before a full save, so the stored rows are replaced as one
	 * set instead of being mixed with rows from an older reply.
	 */
	private void deleteDB() {
		FinalDb db = FinalDb.create(mActivity, Constant.databaseName);
		db.deleteByWhere(Looppic.class, null);
		db.deleteByWhere(Productcommend.class, null);
		db.deleteByWhere(shoprecommend.class, null);
		db.deleteByWhere(Seckill.class, null);
		db.deleteByWhere(Promotion.class, null);
	}

	private boolean save2DB() {
		// A reply is stored only if looppics, productcommends, shoprecommends and seckills each
		// have at least one row and promotion is present. For example, a reply with an empty
		// seckill array returns false, shows the toast and leaves the stored copy as it was.
		if ((looppics.size() > 0) && (productcommends.size() > 0) && (shoprecommends.size() > 0) && (seckills.size() > 0) && promotion != null) {
			// Existing rows are deleted before the new ones are written, so the tables never hold
			// two replies at once.
			deleteDB();
			FinalDb db = FinalDb.create(mActivity, Constant.databaseName);
			int i;
			Looppic l;
			// Rows are saved one at a time and in list order, so a later findAll returns them in
			// the order the reply gave.
			for (i = 0; i < looppics.size(); i++) {
				l = looppics.get(i);
				db.save(l);
			}

			Productcommend l2;
			for (i = 0; i < productcommends.size(); i++) {
				l2 = productcommends.get(i);
				db.save(l2);
			}

			db.save(promotion);

			shoprecommend l4;
			for (i = 0; i < shoprecommends.size(); i++) {
				l4 = shoprecommends.get(i);
				db.save(l4);
			}

			Seckill l5;
			for (i = 0; i < seckills.size(); i++) {
				l5 = seckills.get(i);
				db.save(l5);
			}
			return true;
		} else {
			Util.log("数据刷新失败");
			Util.toast(mActivity, "数据刷新失败");
			return false;
		}
	}

	/**
	 * The Looppic table alone decides whether a stored copy exists. This works because save2DB
	 * writes the five tables together and only when all are non-empty.
	 */
	private void selectFromDB() {
		FinalDb db = FinalDb.create(mActivity, Constant.databaseName);
		if (!db.findAll(Looppic.class).isEmpty()) {
			looppics = db.findAll(Looppic.class);
			productcommends = db.findAll(Productcommend.class);
			// The first stored promotion row is used; save2DB writes exactly one.
			promotion = db.findAll(Promotion.class).get(0);
			shoprecommends = db.findAll(shoprecommend.class);
			seckills = db.findAll(Seckill.class);

			// Binds the stored copy with the same code that binds a fresh reply.
			setViewContent();
		}
	}

	/**
	 * 通过以上处理好的数据设置相应的界面
	 */
	private void setViewContent() {
		// Called both from the cache path and from the network path. Each call rebinds listeners
		// and reloads images into the same views. A reply that comes after the host activity is
		// gone (the user left the app) is only saved.
		if (getActivity() == null) {
			return;
		}
		// Each call sets new listeners on the more buttons and quick buttons; a later call
		// replaces the earlier listeners.
		setMoreBtn();
		// 轮播set
		setPlayView();
		// 今日推荐以及超值店铺view的显示是根据数字切换的
		switch (Url.showView[0]) {
		// Uses the same showView[0] values as onCreateView, so each binder finds what that method
		// prepared: style 1 needs limitRecommendedFragments and limitrecomadapter, style 2 needs
		// limitRecommendedFragment2s and its adapter, style 3 needs gridView_4, and style 4 needs
		// limitRecommendedFragment5s.
		case 0:
			setSeckillView();
			break;
		case 1:
			setLimtRecomData2();
			break;
		case 2:
			setLimtRecomData3();
			break;
		case 3:
			setLimtRecomData4();
			break;
		case 4:
			setLimtRecomData5();
			break;
		}
		switch (Url.showView[1]) {
		// Product style 0 sizes its container and its images in relation to each other; styles 1
		// to 4 size only the images.
		case 0:
			setProductcommendView();
			break;
		case 1:
			setProductcommendView_2();
			
			break;
		case 2:
			setProductcommendView_3();
			break;
		case 3:
			setProductcommendView_4();
			break;
		case 4:
			setProductcommendView_5();
			break;
		}
		switch (Url.showView[2]) {
		// Shop style numbers match the stores_ blocks that onCreateView made visible.
		case 0:
			setShopRecView();
			break;
		case 1:
			setShopRecView2();
			break;
		case 2:
			 setShopRecView3();
			break;
		case 3:
			setShopRecView4();
			break;
		}
		
		// The NTP query is blocking network I/O, so it runs on a new thread. Each call of
		// setViewContent starts another one.
		new Thread(new Runnable() {
			@Override
			public void run() {
				setEndTime();
			}
		}).start();
		setShopRecView();
		// Needs promotion to be non-null; both save2DB and selectFromDB make sure of that before
		// binding.
		setPromoteView();		
	}
	/**
	 * Loads looppics 0 to 2 into the three slide images. With fewer than three rows, get throws.
	 */
	private void setPlayView() {
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(mPlayImage, R.drawable.mrt,
				R.drawable.mrt);
		// The Volley listener shows the mrt drawable while the image loads and again if loading
		// fails.
		VolleyTool.getInstance(getActivity()).getmImageLoader().get(looppics.get(0).getPicpath(), listener);
		ImageLoader.ImageListener listener1 = ImageLoader.getImageListener(mPlayImage1, R.drawable.mrt,
				R.drawable.mrt);
		VolleyTool.getInstance(getActivity()).getmImageLoader().get(looppics.get(1).getPicpath(), listener1);
		ImageLoader.ImageListener listener2 = ImageLoader.getImageListener(mPlayImage2, R.drawable.mrt,
				R.drawable.mrt);
		VolleyTool.getInstance(getActivity()).getmImageLoader().get(looppics.get(2).getPicpath(), listener2);

		// Replaces any earlier click listener, so a refresh does not add a second one.
		mSlidingPlayView.setOnItemClickListener(new AbOnItemClickListener() {
			@Override
			public void onClick(int position) {
				// position is the slide index, which lines up with looppics because of the add order
				// in initPlayView.
				jumpToWebActivity(mActivity, looppics.get(position).getUrl());
			}
		});
	}

	/**
	 * set 限时抢购 的 四个 小View
	 */
	private void setSeckillView() {
		// Style 0 binds four fixed tiles from seckills 0 to 3; each tile's image, title and price
		// text come from the same row.
		LinearLayout linearLayout1 = (LinearLayout) rootView.findViewById(R.id.recoll1);
		LinearLayout linearLayout2 = (LinearLayout) rootView.findViewById(R.id.recoll2);
		LinearLayout linearLayout3 = (LinearLayout) rootView.findViewById(R.id.recoll3);
		LinearLayout linearLayout4 = (LinearLayout) rootView.findViewById(R.id.recoll4);
		RelativeLayout relativeLayout1 = (RelativeLayout) rootView.findViewById(R.id.recoll1_);
		RelativeLayout relativeLayout2 = (RelativeLayout) rootView.findViewById(R.id.recoll2_);
		RelativeLayout relativeLayout3 = (RelativeLayout) rootView.findViewById(R.id.recoll3_);
		RelativeLayout relativeLayout4= (RelativeLayout) rootView.findViewById(R.id.recoll4_);
		ImageView recoll1_img = (ImageView) rootView.findViewById(R.id.recoll1_img);
		ImageView recoll2_img = (ImageView) rootView.findViewById(R.id.recoll2_img);
		ImageView recoll3_img = (ImageView) rootView.findViewById(R.id.recoll3_img);
		ImageView recoll4_img = (ImageView) rootView.findViewById(R.id.recoll4_img);
		// Each tile is sized through DensityUtil. The four tiles need seckills indices 0 to 3, so
		// this style needs at least four seckill rows.
		DensityUtil.setViewWH(getActivity(), linearLayout1, 250, 800);
		DensityUtil.setViewWH(getActivity(), linearLayout2, 250, 800);
		DensityUtil.setViewWH(getActivity(), linearLayout3, 250, 800);
		DensityUtil.setViewWH(getActivity(), linearLayout4, 250, 800);
		DensityUtil.setViewWH(getActivity(), recoll1_img, 150, 150);
		DensityUtil.setViewWH(getActivity(), recoll2_img, 150, 150);
		DensityUtil.setViewWH(getActivity(), recoll3_img, 150, 150);
		DensityUtil.setViewWH(getActivity(), recoll4_img, 150, 150);
		DensityUtil.setViewWH(getActivity(), relativeLayout1, 200, 130);
		DensityUtil.setViewWH(getActivity(), relativeLayout2, 200, 130);
		DensityUtil.setViewWH(getActivity(), relativeLayout3, 200, 130);
		DensityUtil.setViewWH(getActivity(), relativeLayout4, 200, 130);
		// These four tiles load through FinalBitmap, not through the Volley loader used by the
		// other blocks.
		finalBitmap.display(recoll1_img, seckills.get(0).getPicurl());
		finalBitmap.display(recoll2_img, seckills.get(1).getPicurl());
		finalBitmap.display(recoll3_img, seckills.get(2).getPicurl());
		finalBitmap.display(recoll4_img, seckills.get(3).getPicurl());
		View view1 = rootView.findViewById(R.id.recoll1);
		View view2 = rootView.findViewById(R.id.recoll2);
		View view3 = rootView.findViewById(R.id.recoll3);
		View view4 = rootView.findViewById(R.id.recoll4);
		// Clicks are set on the tile containers; MyViewOcl maps recoll1 to recoll4 to the
		// getParticulars link of seckills 0 to 3.
		view1.setOnClickListener(new MyViewOcl());
		view2.setOnClickListener(new MyViewOcl());
		view3.setOnClickListener(new MyViewOcl());
		view4.setOnClickListener(new MyViewOcl());
		TextView recoll1_title = (TextView)rootView.findViewById(R.id.recoll1_title);
		TextView recoll2_title = (TextView)rootView.findViewById(R.id.recoll2_title);
		TextView recoll3_title = (TextView)rootView.findViewById(R.id.recoll3_title);
		TextView recoll4_title = (TextView)rootView.findViewById(R.id.recoll4_title);
		TextView recoll1_content  = (TextView)rootView.findViewById(R.id.recoll1_content);
		TextView recoll2_content  = (TextView)rootView.findViewById(R.id.recoll2_content);
		TextView recoll3_content  = (TextView)rootView.findViewById(R.id.recoll3_content);
		TextView recoll4_content  = (TextView)rootView.findViewById(R.id.recoll4_content);
		// Titles show getName and the content lines show getPrice for the same row.
		recoll1_title.setText(seckills.get(0).getName());
		recoll2_title.setText(seckills.get(1).getName());
		recoll3_title.setText(seckills.get(2).getName());
		recoll4_title.setText(seckills.get(3).getName());
		recoll1_content.setText(seckills.get(0).getPrice());
		recoll2_content.setText(seckills.get(1).getPrice());
		recoll3_content.setText(seckills.get(2).getPrice());
		recoll4_content.setText(seckills.get(3).getPrice());
	}

	// 最终推荐View【1型】
	private void setLimtRecomData2() { // 首页中，把每两个抢购商品放在一个LimitRecommendedFragment中
		// Clearing first keeps the page count at two when the method runs twice, once for the
		// cache and once for the reply. The loop puts at most two rows on each page and drops the
		// rest. For example, five rows give [0,1] and [2,3]; three rows give [0,1] and [2]; one
		// row gives [0] and an empty second page.
		limitRecommendedFragments.clear();
		List<Seckill> seckills1 = new ArrayList<Seckill>();
		List<Seckill> seckills2 = new ArrayList<Seckill>();
		for (Seckill seckill : seckills) {
			if (seckills1.size() < 2) {
				seckills1.add(seckill);
				continue;
			}
			if (seckills2.size() < 2) {
				seckills2.add(seckill);
				continue;
			}
		}
		limitRecommendedFragments.add(new LimitRecommendedFragment(mActivity, finalBitmap, seckills1));
		limitRecommendedFragments.add(new LimitRecommendedFragment(mActivity, finalBitmap, seckills2));
		// Setting the adapter again makes the pager ask for its pages again from the refilled
		// list.
		viewPager_style_2.setAdapter(limitrecomadapter);
		limitrecomadapter.notifyDataSetChanged();
	}
	/**最终推荐View【2型】*/
	private void setLimtRecomData3() {
		// Same two-by-two split into two pages as setLimtRecomData2, but with
		// LimitRecommendedFragment2 pages, which also receive countdown times from setEndTime.
		limitRecommendedFragment2s.clear();
		List<Seckill> seckills1 = new ArrayList<Seckill>();
		List<Seckill> seckills2 = new ArrayList<Seckill>();
		for (Seckill seckill : seckills) {
			if (seckills1.size() < 2) {
				seckills1.add(seckill);
				continue;
			}
			if (seckills2.size() < 2) {
				seckills2.add(seckill);
				continue;
			}
		}
		limitRecommendedFragment2s.add(new LimitRecommendedFragment2(mActivity, finalBitmap, seckills1));
		limitRecommendedFragment2s.add(new LimitRecommendedFragment2(mActivity, finalBitmap, seckills2));
		viewPager_style_2.setAdapter(limitrecomFragmentAdapter2);
		limitrecomFragmentAdapter2.notifyDataSetChanged();
	}
	/**最终推荐View【4型】*/ 	
	private void setLimtRecomData4() {
		// Unlike the pager styles, the grid adapter gets the whole seckills list, so no row is
		// dropped and grid positions match list indices.
		limitrecomGridViewAdapter = new LimitrecomGridViewAdapter(mActivity, finalBitmap, seckills);
		gridView_4.setAdapter(limitrecomGridViewAdapter);
		// Sized after the adapter is set; the width comes from seckills.size().
		setGridViewWH(gridView_4);
		// Item taps go to this fragment's onItemClick, which opens the getParticulars link of the
		// tapped row.
		gridView_4.setOnItemClickListener(HomeFragment.this);
	}

	/**最终推荐View【5型】*/
	private void setLimtRecomData5() {
		// Pages hold up to three rows each. Seven rows give [0,1,2] and [3,4,5], and row 6 is
		// dropped. Two rows give [0,1] and an empty second page.
		limitRecommendedFragment5s.clear();
		List<Seckill> seckills1 = new ArrayList<Seckill>();
		List<Seckill> seckills2 = new ArrayList<Seckill>();
		for (Seckill seckill : seckills) {
			if (seckills1.size() < 3) {
				seckills1.add(seckill);
				continue;
			}
			if (seckills2.size() < 3) {
				seckills2.add(seckill);
				continue;
			}
		}
		limitRecommendedFragment5s.add(new LimitRecommendedFragment5(mActivity, finalBitmap, seckills1));
		limitRecommendedFragment5s.add(new LimitRecommendedFragment5(mActivity, finalBitmap, seckills2));
		viewPager_style_2.setAdapter(limitrecomFragmentAdapter5);
		limitrecomFragmentAdapter5.notifyDataSetChanged();
	}

	/**4型
	 * GridView的宽设置
	 */
	private void setGridViewWH(View view) { 
		// 因为gridview中要显示什么是不一定的，所以宽是根据数据的大小来动态设定的
		int size = seckills.size();
		// The grid is made as wide as all of its columns so every item fits in one row.
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Each column is half the screen, plus 5 px per item for spacing. With 4 rows on a 1080 px
		// screen: allWidth = 540 * 4 + 4 * 5 = 2180 px, and each column is 540 px. Setting the
		// column count to the row count keeps all items in a single row.
		int allWidth = ((dm.widthPixels / 2) * size) + (size * 5);
		int itemWidth = (dm.widthPixels / 2);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(params);
		// 每个item的设置
		((GridView) view).setColumnWidth(itemWidth);
		// 设置间隔
		((GridView) view).setHorizontalSpacing(5); 
		((GridView) view).setStretchMode(GridView.NO_STRETCH);
		((GridView) view).setNumColumns(size);
	}

	/**
	 * 商品推荐2型 image-view 的w & h set
	 */
	private void setFeaturedLayoutWH(View view) { // 商品设置尺寸的那部分
		ViewGroup.LayoutParams params = view.getLayoutParams();

		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		params.width = (dm.widthPixels) * (276) / 680;
		params.height = (dm.widthPixels) * (380) / 680;

		view.setLayoutParams(params);

	}

	/**
	 * 商品推荐2--3型 image-view 的W & H set
	 */
	private void setFeaturedImageWH(View view, int offset) {

		// Square images whose side is scaled from a 680-unit design width; offset shrinks the
		// side.
		ViewGroup.LayoutParams params = view.getLayoutParams();

		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// At 1080 px: offset 0 gives 1080 * 276 / 680 = 438 px, and offset 94 gives 1080 * 182 /
		// 680 = 289 px. Multiplying before dividing keeps integer truncation to a single step.
		params.width = (dm.widthPixels) * (276 - offset) / 680;
		params.height = (dm.widthPixels) * (276 - offset) / 680;

		view.setLayoutParams(params);

	}

	/**
	 * 商品推荐4型 image-view 的W & H set
	 */
	private void setFeaturedImageWH4(View view, int offset) {

		ViewGroup.LayoutParams params = view.getLayoutParams();

		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Same scheme on a 634-unit design width. At 1080 px: offset 0 gives 1080 * 282 / 634 =
		// 480 px, and offset 86 gives 1080 * 196 / 634 = 333 px.
		params.width = (dm.widthPixels) * (282 - offset) / 634;
		params.height = (dm.widthPixels) * (282 - offset) / 634;

		view.setLayoutParams(params);

	}

	/**
	 * 商品推荐5型中大图的 image-view 的W & H set
	 */
	private void setFeaturedImageWH5(View view, int offset) {

		ViewGroup.LayoutParams params = view.getLayoutParams();

		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Same scheme on a 640-unit design width. At 1080 px: offset 0 gives 1080 * 378 / 640 =
		// 637 px, and offset 198 gives 1080 * 180 / 640 = 303 px.
		params.width = (dm.widthPixels) * (378 - offset) / 640;
		params.height = (dm.widthPixels) * (378 - offset) / 640;

		view.setLayoutParams(params);

	}

	/**
	 * 商品推荐5型中广告图 image-view 的W & H set
	 */
	private void setFeaturedADImageWH5(View view, int offset) {

		ViewGroup.LayoutParams params = view.getLayoutParams();

		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// A wide strip rather than a square. At 1080 px with offset 0: width 1080 * 378 / 640 =
		// 637 px and height 1080 * 112 / 640 = 189 px.
		params.width = (dm.widthPixels) * (378 - offset) / 640;
		params.height = (dm.widthPixels) * (112 - offset) / 640;

		view.setLayoutParams(params);

	}

	/**
	 * Style 5 uses productcommends indices 0 to 2 for the three goods tiles. The fourth image is an advert
	 * with no picture loaded here; its click opens tab 4.
	 */
	private void setProductcommendView_5() {
		// Image 1 and the advert image take taps on themselves, while tiles 2 and 3 take them on
		// their jingxuan2_5 and jingxuan3_5 containers; MyViewOcl has a case for each of these
		// four ids.
		ImageView jingxuanimage1 = (ImageView)rootView.findViewById(R.id.jingxuanimage1_5);
		ImageView jingxuanimage2 = (ImageView)rootView.findViewById(R.id.jingxuanimage2_5);
		ImageView jingxuanimage3 = (ImageView)rootView.findViewById(R.id.jingxuanimage3_5);
		ImageView jingxuanimage4 = (ImageView)rootView.findViewById(R.id.jingxuanimage4_5);
		jingxuanimage1.setOnClickListener(new MyViewOcl());
		jingxuanimage4.setOnClickListener(new MyViewOcl());
		setFeaturedImageWH5(jingxuanimage1, 0);					
		// The offset 98 + 80 + 10 + 10 = 198 leaves 180 design units, so the two small images are
		// a little under half the size of the large one.
		setFeaturedImageWH5(jingxuanimage2,98+80+10+10);
		setFeaturedImageWH5(jingxuanimage3,98+80+10+10);
		setFeaturedADImageWH5(jingxuanimage4,0);
		// This style loads its three images through FinalBitmap; the advert image gets only a size
		// and a click here.
		finalBitmap.display(jingxuanimage1, productcommends.get(0).getPicurl());
		finalBitmap.display(jingxuanimage2, productcommends.get(1).getPicurl());
		finalBitmap.display(jingxuanimage3, productcommends.get(2).getPicurl());
		View view2 = rootView.findViewById(R.id.jingxuan2_5);
		View view3 = rootView.findViewById(R.id.jingxuan3_5);
		view2.setOnClickListener(new MyViewOcl());
		view3.setOnClickListener(new MyViewOcl());
		TextView jingxuantitl1 = (TextView)rootView.findViewById(R.id.jingxuantitl1_5);
		TextView jingxuantitl2 = (TextView)rootView.findViewById(R.id.jingxuantitl2_5);
		TextView jingxuantitl3 = (TextView)rootView.findViewById(R.id.jingxuantitl3_5);
		TextView jingxuantv1 = (TextView)rootView.findViewById(R.id.jingxuantv1_5);
		TextView jingxuantv2 = (TextView)rootView.findViewById(R.id.jingxuantv2_5);
		TextView jingxuantv3 = (TextView)rootView.findViewById(R.id.jingxuantv3_5);
		jingxuantitl1.setText(productcommends.get(0).getContent());
		jingxuantitl2.setText(productcommends.get(1).getContent());
		jingxuantitl3.setText(productcommends.get(2).getContent());
		jingxuantv1.setText(productcommends.get(0).getName());
		jingxuantv2.setText(productcommends.get(1).getName());
		jingxuantv3.setText(productcommends.get(2).getName());
	}

	/**
	 * Product style 3 needs productcommends 0 to 3. Each tile's container carries the click, and
	 * MyViewOcl maps jingxuan1_4 to jingxuan4_4 to indices 0 to 3.
	 */
	private void setProductcommendView_4() {

		ImageView jingxuanimage1 = (ImageView)rootView.findViewById(R.id.jingxuanimage1_4);
		ImageView jingxuanimage2 = (ImageView)rootView.findViewById(R.id.jingxuanimage2_4);
		ImageView jingxuanimage3 = (ImageView)rootView.findViewById(R.id.jingxuanimage3_4);
		ImageView jingxuanimage4 = (ImageView)rootView.findViewById(R.id.jingxuanimage4_4);
		// One large image at offset 0 and three smaller ones at offset 86 (333 px against 480 px
		// on a 1080 px screen).
		setFeaturedImageWH4(jingxuanimage1, 0);					
		setFeaturedImageWH4(jingxuanimage2, 86);
		setFeaturedImageWH4(jingxuanimage3, 86);
		setFeaturedImageWH4(jingxuanimage4, 86);
		ImageLoader.ImageListener listener1 = ImageLoader.getImageListener(jingxuanimage1, R.drawable.mrt,
				R.drawable.mrt);
		VolleyTool.getInstance(getActivity()).getmImageLoader().get(productcommends.get(0).getPicurl(), listener1);
		ImageLoader.ImageListener listener2 = ImageLoader.getImageListener(jingxuanimage2, R.drawable.mrt,
				R.drawable.mrt);
		VolleyTool.getInstance(getActivity()).getmImageLoader().get(productcommends.get(1).getPicurl(), listener2);
		ImageLoader.ImageListener listener3 = ImageLoader.getImageListener(jingxuanimage3, R.drawable.mrt,
				R.drawable.mrt);
		VolleyTool.getInstance(getActivity()).getmImageLoader().get(productcommends.get(2).getPicurl(), listener3);
		ImageLoader.ImageListener listener4 = ImageLoader.getImageListener(jingxuanimage4, R.drawable.mrt,
				R.drawable.mrt);
		VolleyTool.getInstance(getActivity()).getmImageLoader().get(productcommends.get(3).getPicurl(), listener4);
		View view1 = rootView.findViewById(R.id.jingxuan1_4);
		View view2 = rootView.findViewById(R.id.jingxuan2_4);
		View view3 = rootView.findViewById(R.id.jingxuan3_4);
		View view4 = rootView.findViewById(R.id.jingxuan4_4);
		view1.setOnClickListener(new MyViewOcl());
		view2.setOnClickListener(new MyViewOcl());
		view3.setOnClickListener(new MyViewOcl());
		view4.setOnClickListener(new MyViewOcl());
		TextView jingxuantitl1 = (TextView)rootView.findViewById(R.id.jingxuantitl1_4);
		TextView jingxuantitl2 = (TextView)rootView.findViewById(R.id.jingxuantitl2_4);
		TextView jingxuantitl3 = (TextView)rootView.findViewById(R.id.jingxuantitl3_4);
		TextView jingxuantitl4 = (TextView)rootView.findViewById(R.id.jingxuantitl4_4);
		TextView jingxuantv1 = (TextView)rootView.findViewById(R.id.jingxuantv1_4);
		TextView jingxuantv2 = (TextView)rootView.findViewById(R.id.jingxuantv2_4);
		TextView jingxuantv3 = (TextView)rootView.findViewById(R.id.jingxuantv3_4);
		TextView jingxuantv4 = (TextView)rootView.findViewById(R.id.jingxuantv4_4);
		jingxuantitl1.setText(productcommends.get(0).getName());
		jingxuantitl2.setText(productcommends.get(1).getName());  
		jingxuantitl3.setText(productcommends.get(2).getName());
		jingxuantitl4.setText(productcommends.get(3).getName());
		jingxuantv1.setText(productcommends.get(0).getContent());
		jingxuantv2.setText(productcommends.get(1).getContent());
		jingxuantv3.setText(productcommends.get(2).getContent());
		jingxuantv4.setText(productcommends.get(3).getContent());
	}

	/**
	 * Product style 2 binds like style 1, using the _3 ids; both use setFeaturedImageWH with
	 * offsets 0 and 94.
	 */
	private void setProductcommendView_3() {
		ImageView jingxuanimage1 = (ImageView)rootView.findViewById(R.id.jingxuanimage1_3);
		ImageView jingxuanimage2 = (ImageView)rootView.findViewById(R.id.jingxuanimage2_3);
		ImageView jingxuanimage3 = (ImageView)rootView.findViewById(R.id.jingxuanimage3_3);
		setFeaturedImageWH(jingxuanimage1, 0);					
		setFeaturedImageWH(jingxuanimage2,94);
		setFeaturedImageWH(jingxuanimage3,94);
		ImageLoader.ImageListener listener1 = ImageLoader.getImageListener(jingxuanimage1, R.drawable.mrt,
				R.drawable.mrt);
		VolleyTool.getInstance(getActivity()).getmImageLoader().get(productcommends.get(0).getPicurl(), listener1);
		ImageLoader.ImageListener listener2 = ImageLoader.getImageListener(jingxuanimage2, R.drawable.mrt,
				R.drawable.mrt);
		VolleyTool.getInstance(getActivity()).getmImageLoader().get(productcommends.get(1).getPicurl(), listener2);
		ImageLoader.ImageListener listener3 = ImageLoader.getImageListener(jingxuanimage3, R.drawable.mrt,
				R.drawable.mrt);
		VolleyTool.getInstance(getActivity()).getmImageLoader().get(productcommends.get(2).getPicurl(), listener3);
		View view1 = rootView.findViewById(R.id.jingxuan1_3);
		View view2 = rootView.findViewById(R.id.jingxuan2_3);
		View view3 = rootView.findViewById(R.id.jingxuan3_3);
		view1.setOnClickListener(new MyViewOcl());
		view2.setOnClickListener(new MyViewOcl());
		view3.setOnClickListener(new MyViewOcl());
		TextView jingxuantitl1 = (TextView)rootView.findViewById(R.id.jingxuantitl1_3);
		TextView jingxuantitl2 = (TextView)rootView.findViewById(R.id.jingxuantitl2_3);
		TextView jingxuantitl3 = (TextView)rootView.findViewById(R.id.jingxuantitl3_3);
		TextView jingxuantv1 = (TextView)rootView.findViewById(R.id.jingxuantv1_3);
		TextView jingxuantv2 = (TextView)rootView.findViewById(R.id.jingxuantv2_3);
		TextView jingxuantv3 = (TextView)rootView.findViewById(R.id.jingxuantv3_3);
		jingxuantitl1.setText(productcommends.get(0).getName());
		jingxuantitl2.setText(productcommends.get(1).getName());
		jingxuantitl3.setText(productcommends.get(2).getName());
		jingxuantv1.setText(productcommends.get(0).getContent());
		jingxuantv2.setText(productcommends.get(1).getContent());
		jingxuantv3.setText(productcommends.get(2).getContent());
	}

	/**
	 * Product style 1 needs productcommends 0 to 2; the titles show getName and the second lines
	 * show getContent.
	 */
	private void setProductcommendView_2() {

		ImageView jingxuanimage1 = (ImageView)rootView.findViewById(R.id.jingxuanimage1_2);
		ImageView jingxuanimage2 = (ImageView)rootView.findViewById(R.id.jingxuanimage2_2);
		ImageView jingxuanimage3 = (ImageView)rootView.findViewById(R.id.jingxuanimage3_2);
		setFeaturedImageWH(jingxuanimage1, 0);					
		setFeaturedImageWH(jingxuanimage2,94);
		setFeaturedImageWH(jingxuanimage3,94);
		ImageLoader.ImageListener listener1 = ImageLoader.getImageListener(jingxuanimage1, R.drawable.mrt,
				R.drawable.mrt);
		VolleyTool.getInstance(getActivity()).getmImageLoader().get(productcommends.get(0).getPicurl(), listener1);
		ImageLoader.ImageListener listener2 = ImageLoader.getImageListener(jingxuanimage2, R.drawable.mrt,
				R.drawable.mrt);
		VolleyTool.getInstance(getActivity()).getmImageLoader().get(productcommends.get(1).getPicurl(), listener2);
		ImageLoader.ImageListener listener3 = ImageLoader.getImageListener(jingxuanimage3, R.drawable.mrt,
				R.drawable.mrt);
		VolleyTool.getInstance(getActivity()).getmImageLoader().get(productcommends.get(2).getPicurl(), listener3);
		View view1 = rootView.findViewById(R.id.jingxuan1_2);
		View view2 = rootView.findViewById(R.id.jingxuan2_2);
		View view3 = rootView.findViewById(R.id.jingxuan3_2);
		view1.setOnClickListener(new MyViewOcl());
		view2.setOnClickListener(new MyViewOcl());
		view3.setOnClickListener(new MyViewOcl());
		TextView jingxuantitl1 = (TextView)rootView.findViewById(R.id.jingxuantitl1_2);
		TextView jingxuantitl2 = (TextView)rootView.findViewById(R.id.jingxuantitl2_2);
		TextView jingxuantitl3 = (TextView)rootView.findViewById(R.id.jingxuantitl3_2);
		TextView jingxuantv1 = (TextView)rootView.findViewById(R.id.jingxuantv1_2);
		TextView jingxuantv2 = (TextView)rootView.findViewById(R.id.jingxuantv2_2);
		TextView jingxuantv3 = (TextView)rootView.findViewById(R.id.jingxuantv3_2);
		jingxuantitl1.setText(productcommends.get(0).getName());
		jingxuantitl2.setText(productcommends.get(1).getName());
		jingxuantitl3.setText(productcommends.get(2).getName());
		jingxuantv1.setText(productcommends.get(0).getContent());
		jingxuantv2.setText(productcommends.get(1).getContent());
		jingxuantv3.setText(productcommends.get(2).getContent());

	}
	/**
	 * Product style 0. The container height is set from the same 480-unit scale as the images so
	 * that the large image fits inside it.
	 */
	private void setProductcommendView() {
		RelativeLayout jingxuan1 = (RelativeLayout)rootView.findViewById(R.id.jingxuan1);
		ImageView jingxuanimage1 = (ImageView)rootView.findViewById(R.id.jingxuanimage1);
		ImageView jingxuanimage2 = (ImageView)rootView.findViewById(R.id.jingxuanimage2);
		ImageView jingxuanimage3 = (ImageView)rootView.findViewById(R.id.jingxuanimage3);
		// A negative offset makes the box taller: 136 - (-82) = 218 units, so at 1080 px the
		// height is 1080 * 218 / 480 = 490 px.
		setProductcommendLayoutWH(jingxuan1, -82);
		setProductcommendViewWH(jingxuanimage1, 0);
		setProductcommendViewWH(jingxuanimage2,28);
		setProductcommendViewWH(jingxuanimage3,28);
		ImageLoader.ImageListener listener1 = ImageLoader.getImageListener(jingxuanimage1, R.drawable.mrt,
				R.drawable.mrt);
		VolleyTool.getInstance(getActivity()).getmImageLoader().get(productcommends.get(0).getPicurl(), listener1);
		ImageLoader.ImageListener listener2 = ImageLoader.getImageListener(jingxuanimage2, R.drawable.mrt,
				R.drawable.mrt);
		VolleyTool.getInstance(getActivity()).getmImageLoader().get(productcommends.get(1).getPicurl(), listener2);
		ImageLoader.ImageListener listener3 = ImageLoader.getImageListener(jingxuanimage3, R.drawable.mrt,
				R.drawable.mrt);
		VolleyTool.getInstance(getActivity()).getmImageLoader().get(productcommends.get(2).getPicurl(), listener3);
		View view1 = rootView.findViewById(R.id.jingxuan1);
		View view2 = rootView.findViewById(R.id.jingxuan2);
		View view3 = rootView.findViewById(R.id.jingxuan3);
		view1.setOnClickListener(new MyViewOcl());
		view2.setOnClickListener(new MyViewOcl());
		view3.setOnClickListener(new MyViewOcl());
		TextView jingxuantitl1 = (TextView)rootView.findViewById(R.id.jingxuantitl1);
		TextView jingxuantitl2 = (TextView)rootView.findViewById(R.id.jingxuantitl2);
		TextView jingxuantitl3 = (TextView)rootView.findViewById(R.id.jingxuantitl3);
		TextView jingxuantv1 = (TextView)rootView.findViewById(R.id.jingxuantv1);
		TextView jingxuantv2 = (TextView)rootView.findViewById(R.id.jingxuantv2);
		TextView jingxuantv3 = (TextView)rootView.findViewById(R.id.jingxuantv3);
		jingxuantitl1.setText(productcommends.get(0).getName());
		jingxuantitl2.setText(productcommends.get(1).getName());
		jingxuantitl3.setText(productcommends.get(2).getName());
		jingxuantv1.setText(productcommends.get(0).getContent());
		jingxuantv2.setText(productcommends.get(1).getContent());
		jingxuantv3.setText(productcommends.get(2).getContent());

	}	
	/**【1型】
	 * 商品推荐、品质首选列表中、右边三个竖直排列的 image-view 的W & H set
	 */
	private void setProductcommendViewWH(View view, int offset) { // 商品中右边小排列三个
		// Square side on a 480-unit design width.
		ViewGroup.LayoutParams params = view.getLayoutParams();

		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// At 1080 px: offset 0 gives 1080 * 136 / 480 = 306 px, and offset 28 gives 1080 * 108 /
		// 480 = 243 px.
		params.width = (dm.widthPixels) * (136 - offset) / 480;
		params.height = (dm.widthPixels) * (136 - offset) / 480;

		view.setLayoutParams(params);

	}

	/**
	 * 1型商品推荐、品质首选列表中，image-view & parent 的 layoutW & H set
	 */
	private void setProductcommendLayoutWH(View view, int offset) {
		// Sets only the height; the width stays as the layout defines it.
		ViewGroup.LayoutParams params = view.getLayoutParams();

		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		params.height = (dm.widthPixels) * (136 - offset) / 480;
		view.setLayoutParams(params);

	}

	/**
	 * 超值店铺 set -1型
	 */
	private void setShopRecView() {
		// Style 1 needs shoprecommends indices 0 to 2. Clicks are bound to the images, not to the rows.
		ImageView goodshop_ll_1_img = (ImageView)rootView.findViewById(R.id.goodshop_ll_1_img);
		ImageView goodshop_ll_2_img = (ImageView)rootView.findViewById(R.id.goodshop_ll_2_img);
		ImageView goodshop_ll_3_img = (ImageView)rootView.findViewById(R.id.goodshop_ll_3_img);
		TextView goodshop_ll_1_title = (TextView)rootView.findViewById(R.id.goodshop_ll_1_title);
		TextView goodshop_ll_2_title = (TextView)rootView.findViewById(R.id.goodshop_ll_2_title);
		TextView goodshop_ll_3_title = (TextView)rootView.findViewById(R.id.goodshop_ll_3_title);
		goodshop_ll_1_title.setText(shoprecommends.get(0).getName());
		goodshop_ll_2_title.setText(shoprecommends.get(1).getName());
		goodshop_ll_3_title.setText(shoprecommends.get(2).getName());
		goodshop_ll_1_img.setOnClickListener(new MyViewOcl());
		goodshop_ll_2_img.setOnClickListener(new MyViewOcl());
		goodshop_ll_3_img.setOnClickListener(new MyViewOcl());
		ImageLoader.ImageListener listener1 = ImageLoader.getImageListener(goodshop_ll_1_img, R.drawable.mrt,
				R.drawable.mrt);
		VolleyTool.getInstance(getActivity()).getmImageLoader().get(shoprecommends.get(0).getPicurl(), listener1);
		ImageLoader.ImageListener listener2 = ImageLoader.getImageListener(goodshop_ll_2_img, R.drawable.mrt,
				R.drawable.mrt);
		VolleyTool.getInstance(getActivity()).getmImageLoader().get(shoprecommends.get(1).getPicurl(), listener2);
		ImageLoader.ImageListener listener3 = ImageLoader.getImageListener(goodshop_ll_3_img, R.drawable.mrt,
				R.drawable.mrt);
		VolleyTool.getInstance(getActivity()).getmImageLoader().get(shoprecommends.get(2).getPicurl(), listener3);
	}
	/**
	 * Shop style 1 needs shoprecommends 0 to 3; images are sized, titled, made clickable and
	 * loaded in matching index order.
	 */
	private void setShopRecView2() {
		ImageView goodshop_ll_1_img = (ImageView)rootView.findViewById(R.id.goodshop_ll_1_img_1);
		ImageView goodshop_ll_2_img = (ImageView)rootView.findViewById(R.id.goodshop_ll_2_img_1);
		ImageView goodshop_ll_3_img = (ImageView)rootView.findViewById(R.id.goodshop_ll_3_img_1);
		ImageView goodshop_ll_4_img = (ImageView)rootView.findViewById(R.id.goodshop_ll_4_img_1);
		// All four images get the same square size.
		setShopRecViewImage2(goodshop_ll_1_img);
		setShopRecViewImage2(goodshop_ll_2_img);
		setShopRecViewImage2(goodshop_ll_3_img);
		setShopRecViewImage2(goodshop_ll_4_img);
		TextView goodshop_ll_1_title = (TextView)rootView.findViewById(R.id.goodshop_ll_1_title_1);
		TextView goodshop_ll_2_title = (TextView)rootView.findViewById(R.id.goodshop_ll_2_title_1);
		TextView goodshop_ll_3_title = (TextView)rootView.findViewById(R.id.goodshop_ll_3_title_1);
		TextView goodshop_ll_4_title = (TextView)rootView.findViewById(R.id.goodshop_ll_4_title_1);
		goodshop_ll_1_title.setText(shoprecommends.get(0).getName());
		goodshop_ll_2_title.setText(shoprecommends.get(1).getName());
		goodshop_ll_3_title.setText(shoprecommends.get(2).getName());
		goodshop_ll_4_title.setText(shoprecommends.get(3).getName());
		goodshop_ll_1_img.setOnClickListener(new MyViewOcl());
		goodshop_ll_2_img.setOnClickListener(new MyViewOcl());
		goodshop_ll_3_img.setOnClickListener(new MyViewOcl());
		goodshop_ll_4_img.setOnClickListener(new MyViewOcl());
		ImageLoader.ImageListener listener1 = ImageLoader.getImageListener(goodshop_ll_1_img, R.drawable.mrt,
				R.drawable.mrt);
		VolleyTool.getInstance(getActivity()).getmImageLoader().get(shoprecommends.get(0).getPicurl(), listener1);
		ImageLoader.ImageListener listener2 = ImageLoader.getImageListener(goodshop_ll_2_img, R.drawable.mrt,
				R.drawable.mrt);
		VolleyTool.getInstance(getActivity()).getmImageLoader().get(shoprecommends.get(1).getPicurl(), listener2);
		ImageLoader.ImageListener listener3 = ImageLoader.getImageListener(goodshop_ll_3_img, R.drawable.mrt,
				R.drawable.mrt);
		VolleyTool.getInstance(getActivity()).getmImageLoader().get(shoprecommends.get(2).getPicurl(), listener3);
		ImageLoader.ImageListener listener4 = ImageLoader.getImageListener(goodshop_ll_4_img, R.drawable.mrt,
				R.drawable.mrt);
		VolleyTool.getInstance(getActivity()).getmImageLoader().get(shoprecommends.get(3).getPicurl(), listener4);
	}
	/**2型
	 * 设置店铺图片的宽和高
	 * @param view
	 */
	private void setShopRecViewImage2(View view) { // 商品设置尺寸的那部分
		ViewGroup.LayoutParams params = view.getLayoutParams();

		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// At 1080 px: 1080 * 146 / 640 = 157680 / 640 = 246 px per side.
		params.width = (dm.widthPixels) * (146) / 640;
		params.height = (dm.widthPixels) * (146) / 640;

		view.setLayoutParams(params);

	}

	/**
	 * 超值店铺 set -3型
	 */
	private void setShopRecView3() {
		// Shop style 2: four rows, each half the screen wide, with one square image each, using
		// shoprecommends 0 to 3.
		LinearLayout linearLayout1 = (LinearLayout)rootView.findViewById(R.id.goodshop_ll_1_2);
		LinearLayout linearLayout2 = (LinearLayout)rootView.findViewById(R.id.goodshop_ll_2_2);
		LinearLayout linearLayout3 = (LinearLayout)rootView.findViewById(R.id.goodshop_ll_3_2);
		LinearLayout linearLayout4 = (LinearLayout)rootView.findViewById(R.id.goodshop_ll_4_2);
		ImageView goodshop_ll_1_img = (ImageView)rootView.findViewById(R.id.goodshop_ll_1_img_2);
		ImageView goodshop_ll_2_img = (ImageView)rootView.findViewById(R.id.goodshop_ll_2_img_2);
		ImageView goodshop_ll_3_img = (ImageView)rootView.findViewById(R.id.goodshop_ll_3_img_2);
		ImageView goodshop_ll_4_img = (ImageView)rootView.findViewById(R.id.goodshop_ll_4_img_2);
		setShopRecLayout3(linearLayout1);
		setShopRecLayout3(linearLayout2);
		setShopRecLayout3(linearLayout3);
		setShopRecLayout3(linearLayout4);
		setShopRecViewImage3(goodshop_ll_1_img);
		setShopRecViewImage3(goodshop_ll_2_img);
		setShopRecViewImage3(goodshop_ll_3_img);
		setShopRecViewImage3(goodshop_ll_4_img);
		TextView goodshop_ll_1_title = (TextView)rootView.findViewById(R.id.goodshop_ll_1_title_2);
		TextView goodshop_ll_2_title = (TextView)rootView.findViewById(R.id.goodshop_ll_2_title_2);
		TextView goodshop_ll_3_title = (TextView)rootView.findViewById(R.id.goodshop_ll_3_title_2);
		TextView goodshop_ll_4_title = (TextView)rootView.findViewById(R.id.goodshop_ll_4_title_2);
		goodshop_ll_1_title.setText(shoprecommends.get(0).getName());
		goodshop_ll_2_title.setText(shoprecommends.get(1).getName());
		goodshop_ll_3_title.setText(shoprecommends.get(2).getName());
		goodshop_ll_4_title.setText(shoprecommends.get(3).getName());
		goodshop_ll_1_img.setOnClickListener(new MyViewOcl());
		goodshop_ll_2_img.setOnClickListener(new MyViewOcl());
		goodshop_ll_3_img.setOnClickListener(new MyViewOcl());
		goodshop_ll_4_img.setOnClickListener(new MyViewOcl());
		ImageLoader.ImageListener listener1 = ImageLoader.getImageListener(goodshop_ll_1_img, R.drawable.mrt,
				R.drawable.mrt);
		VolleyTool.getInstance(getActivity()).getmImageLoader().get(shoprecommends.get(0).getPicurl(), listener1);
		ImageLoader.ImageListener listener2 = ImageLoader.getImageListener(goodshop_ll_2_img, R.drawable.mrt,
				R.drawable.mrt);
		VolleyTool.getInstance(getActivity()).getmImageLoader().get(shoprecommends.get(1).getPicurl(), listener2);
		ImageLoader.ImageListener listener3 = ImageLoader.getImageListener(goodshop_ll_3_img, R.drawable.mrt,
				R.drawable.mrt);
		VolleyTool.getInstance(getActivity()).getmImageLoader().get(shoprecommends.get(2).getPicurl(), listener3);
		ImageLoader.ImageListener listener4 = ImageLoader.getImageListener(goodshop_ll_4_img, R.drawable.mrt,
				R.drawable.mrt);
		VolleyTool.getInstance(getActivity()).getmImageLoader().get(shoprecommends.get(3).getPicurl(), listener4);
	}

		/**3型
		 * 设置店铺图片的宽和高
		 * @param view
		 */
		private void setShopRecViewImage3(View view) { // 商品设置尺寸的那部分
			ViewGroup.LayoutParams params = view.getLayoutParams();

			DisplayMetrics dm = new DisplayMetrics();
			mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			// At 1080 px: 1080 * 100 / 480 = 225 px per side.
			params.width = (dm.widthPixels) * (100) / 480;
			params.height = (dm.widthPixels) * (100) / 480;

			view.setLayoutParams(params);

		}
		/**
		 * 超值店铺3型中，每个LinearLayout，的框架、布局 set
		 * @param view
		 */
		private void setShopRecLayout3(View view) { // 商品设置尺寸的那部分
			ViewGroup.LayoutParams params = view.getLayoutParams();

			DisplayMetrics dm = new DisplayMetrics();
			mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Half the screen width, 540 px on a 1080 px screen; the height is left unchanged.
			params.width = (dm.widthPixels) / 2;

			view.setLayoutParams(params);

		}
		/**
		 * 超值店铺 set -4型
		 */
		private void setShopRecView4() {
			// Shop style 3 needs shoprecommends 0 to 5: two half-width rows and six square images.
			LinearLayout linearLayout1 = (LinearLayout) rootView.findViewById(R.id.goodshoq_ll_1__3);
			LinearLayout linearLayout2 = (LinearLayout) rootView.findViewById(R.id.goodshoq_ll_2__3);
			ImageView goodshop_ll_1_img = (ImageView)rootView.findViewById(R.id.goodshop_ll_1_img_3);
			ImageView goodshop_ll_2_img = (ImageView)rootView.findViewById(R.id.goodshop_ll_2_img_3);
			ImageView goodshop_ll_3_img = (ImageView)rootView.findViewById(R.id.goodshop_ll_3_img_3);
			ImageView goodshop_ll_4_img = (ImageView)rootView.findViewById(R.id.goodshop_ll_4_img_3);
			ImageView goodshop_ll_5_img = (ImageView)rootView.findViewById(R.id.goodshop_ll_5_img_3);
			ImageView goodshop_ll_6_img = (ImageView)rootView.findViewById(R.id.goodshop_ll_6_img_3);
			setShopRecLayout4(linearLayout1);
			setShopRecLayout4(linearLayout2);
			setShopRecViewImage4(goodshop_ll_1_img);
			setShopRecViewImage4(goodshop_ll_2_img);
			setShopRecViewImage4(goodshop_ll_3_img);
			setShopRecViewImage4(goodshop_ll_4_img);
			setShopRecViewImage4(goodshop_ll_5_img);
			setShopRecViewImage4(goodshop_ll_6_img);
			TextView goodshop_ll_1_title = (TextView)rootView.findViewById(R.id.goodshop_ll_1_title_3);
			TextView goodshop_ll_2_title = (TextView)rootView.findViewById(R.id.goodshop_ll_2_title_3);
			TextView goodshop_ll_3_title = (TextView)rootView.findViewById(R.id.goodshop_ll_3_title_3);
			TextView goodshop_ll_4_title = (TextView)rootView.findViewById(R.id.goodshop_ll_4_title_3);
			TextView goodshop_ll_5_title = (TextView)rootView.findViewById(R.id.goodshop_ll_5_title_3);
			TextView goodshop_ll_6_title = (TextView)rootView.findViewById(R.id.goodshop_ll_6_title_3);
			goodshop_ll_1_title.setText(shoprecommends.get(0).getName());
			goodshop_ll_2_title.setText(shoprecommends.get(1).getName());
			goodshop_ll_3_title.setText(shoprecommends.get(2).getName());
			goodshop_ll_4_title.setText(shoprecommends.get(3).getName());
			goodshop_ll_5_title.setText(shoprecommends.get(4).getName());
			goodshop_ll_6_title.setText(shoprecommends.get(5).getName());
			goodshop_ll_1_img.setOnClickListener(new MyViewOcl());
			goodshop_ll_2_img.setOnClickListener(new MyViewOcl());
			goodshop_ll_3_img.setOnClickListener(new MyViewOcl());
			goodshop_ll_4_img.setOnClickListener(new MyViewOcl());
			goodshop_ll_5_img.setOnClickListener(new MyViewOcl());
			goodshop_ll_6_img.setOnClickListener(new MyViewOcl());
			ImageLoader.ImageListener listener1 = ImageLoader.getImageListener(goodshop_ll_1_img, R.drawable.mrt,
					R.drawable.mrt);
			VolleyTool.getInstance(getActivity()).getmImageLoader().get(shoprecommends.get(0).getPicurl(), listener1);
			ImageLoader.ImageListener listener2 = ImageLoader.getImageListener(goodshop_ll_2_img, R.drawable.mrt,
					R.drawable.mrt);
			VolleyTool.getInstance(getActivity()).getmImageLoader().get(shoprecommends.get(1).getPicurl(), listener2);
			ImageLoader.ImageListener listener3 = ImageLoader.getImageListener(goodshop_ll_3_img, R.drawable.mrt,
					R.drawable.mrt);
			VolleyTool.getInstance(getActivity()).getmImageLoader().get(shoprecommends.get(2).getPicurl(), listener3);
			ImageLoader.ImageListener listener4 = ImageLoader.getImageListener(goodshop_ll_4_img, R.drawable.mrt,
					R.drawable.mrt);
			VolleyTool.getInstance(getActivity()).getmImageLoader().get(shoprecommends.get(3).getPicurl(), listener4);
			ImageLoader.ImageListener listener5 = ImageLoader.getImageListener(goodshop_ll_5_img, R.drawable.mrt,
					R.drawable.mrt);
			VolleyTool.getInstance(getActivity()).getmImageLoader().get(shoprecommends.get(4).getPicurl(), listener5);
			ImageLoader.ImageListener listener6 = ImageLoader.getImageListener(goodshop_ll_6_img, R.drawable.mrt,
					R.drawable.mrt);
			VolleyTool.getInstance(getActivity()).getmImageLoader().get(shoprecommends.get(5).getPicurl(), listener6);
		}
		/**4型
		 * 设置店铺图片的宽和高
		 * @param view
		 */
		private void setShopRecViewImage4(View view) { // 商品设置尺寸的那部分
			ViewGroup.LayoutParams params = view.getLayoutParams();

			DisplayMetrics dm = new DisplayMetrics();
			mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			// At 1080 px: 1080 * 90 / 480 = 202 px per side after truncation.
			params.width = (dm.widthPixels) * (90) / 480;
			params.height = (dm.widthPixels) * (90) / 480;

			view.setLayoutParams(params);

		}
		/**
		 * 超值店铺4型中，每个LinearLayout，的框架、布局 set
		 * @param view
		 */
		private void setShopRecLayout4(View view) { // 商品设置尺寸的那部分
			ViewGroup.LayoutParams params = view.getLayoutParams();

			DisplayMetrics dm = new DisplayMetrics();
			mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Half the screen width; the height is left unchanged.
			params.width = (dm.widthPixels) / 2;

			view.setLayoutParams(params);

		}

	// 推广图片
	private void setPromoteView() {
		//设置图片长宽
		ImageView promoteImageView = (ImageView) rootView.findViewById(R.id.home_promote_img);
		
		// The width is the screen minus 10 dp and the height is half the screen. At 1080 px and
		// density 3.0 that gives 1050 by 540 px.
		ViewGroup.LayoutParams params = promoteImageView.getLayoutParams();
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		params.width = dm.widthPixels - dip2px(mActivity, 10);
		params.height = dm.widthPixels / 2;
		promoteImageView.setLayoutParams(params);
		ImageLoader.ImageListener listener1 = ImageLoader.getImageListener(promoteImageView, R.drawable.mrt,
				R.drawable.mrt);
		// The image URL is read from promotion when binding runs; promotion must be non-null at
		// that point.
		VolleyTool.getInstance(getActivity()).getmImageLoader().get(promotion.getPicurl(), listener1);
		// The listener reads promotion when it is tapped, so after a refresh it opens the newest
		// promotion link.
		promoteImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpToWebActivity(mActivity, promotion.getUrl());
			}
		});

	}

	/**
	 * more_1, more_2 and more_3 map to tabs 4, 1 and 2 in MyViewOcl.
	 */
	private void setMoreBtn() {
		View view1 = rootView.findViewById(R.id.more_1);
		View view2 = rootView.findViewById(R.id.more_2);
		View view3 = rootView.findViewById(R.id.more_3);
		View view4 = rootView.findViewById(R.id.home_4btn_1);
		View view5 = rootView.findViewById(R.id.home_4btn_2);
		View view6 = rootView.findViewById(R.id.home_4btn_3);
		View view7 = rootView.findViewById(R.id.home_4btn_4);
		view1.setOnClickListener(new MyViewOcl());
		view2.setOnClickListener(new MyViewOcl());
		view3.setOnClickListener(new MyViewOcl());
		view4.setOnClickListener(new MyViewOcl());
		view5.setOnClickListener(new MyViewOcl());
		view6.setOnClickListener(new MyViewOcl());
		view7.setOnClickListener(new MyViewOcl());
	}

	/**
	 * The context is used only to build the intent; startActivity is the fragment's own, so the
	 * fragment must be attached when this runs.
	 */
	private void jumpToWebActivity(Context context, String url) {
		Intent i = new Intent(context, WebDetailActivity.class);
		i.putExtra("link", url);
		// The URL is passed as both the link and the title extra.
		i.putExtra("title", url);
		startActivity(i);
	}

	// 将字符串转为时间戳
	public static long getTime(String user_time) {
		// Parses in the device's default time zone and returns epoch milliseconds. A string that
		// does not fit the pattern logs the exception and returns 0.
		long l = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d;
		try {
			d = sdf.parse(user_time);
			l = d.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Util.log("将字符串转为时间戳    " + l);
		return l;
	}

	/**
	 * Runs on the thread started in setViewContent. It gets the server's time, turns each time
	 * into milliseconds since midnight, and passes start, now and end to the countdown of the
	 * current sale style.
	 */
	private void setEndTime() {
		System.out.println("************方法进入***********");
		Calendar c = Calendar.getInstance();
		int year0 = c.get(Calendar.YEAR);
		int month0 = c.get(Calendar.MONTH) + 1;
		int day0 = c.get(Calendar.DATE);
		int hour0 = c.get(Calendar.HOUR_OF_DAY);
		int min0 = c.get(Calendar.MINUTE);
		int sec0 = c.get(Calendar.SECOND);
		String date0 = year0 + "-" + month0 + "-" + day0 ;

		NTPUDPClient timeClient;
		try {
			timeClient = new NTPUDPClient();
			// 超时后放弃（丢包时不再永远等待），用完关闭socket
			timeClient.setDefaultTimeout(10000);
			String timeServerUrl = "time.shopmall.example"; // no i18n
			// Name lookup can throw UnknownHostException, which the outer catch takes.
			InetAddress timeServerAddress = InetAddress.getByName(timeServerUrl);
			TimeInfo timeInfo;
			try {
				// Blocks until the reply arrives or the timeout ends; finally closes the socket on
				// both paths.
				timeInfo = timeClient.getTime(timeServerAddress);
			} finally {
				timeClient.close();
			}

			// The transmit timestamp is the server's clock at the moment it sent the reply;
			// getDate converts it into a java.util.Date.
			TimeStamp timeStamp = timeInfo.getMessage().getTransmitTimeStamp();
			Date d = timeStamp.getDate();
			java.text.DateFormat df0 =new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			 java.text.DateFormat df1 =new java.text.SimpleDateFormat("HH:mm:ss");
			 String date = df0.format( d ); 
			/*每个模块的时间*/
			try {
				// Only times of day are compared. For example, a start at 10:00:00, a server time
				// of 10:30:15 and an end at 12:00:00 become 36000000, 37815000 and 43200000 ms.
				switch (Url.showView[0]) {
				case 0:
					// Style 0 uses the title-bar clock; the row times are trimmed first so
					// surrounding spaces do not break the parse.
					count_ll_clock.setTime(timeOfDayMillis(seckills.get(0).getStarttime().trim()),timeOfDayMillis(df0.format( d )),timeOfDayMillis(seckills.get(0).getEndtime().trim()));
					break;
				case 1:
					// Style 1 uses the shared countdown in the pager block.
					countDownTimer_2.setTime(timeOfDayMillis(seckills.get(0).getStarttime().trim()),timeOfDayMillis(df0.format( d )),timeOfDayMillis(seckills.get(0).getEndtime().trim()));
					break;
				case 2:
					// Style 2 has no shared countdown, so each page gets the times and the adapter
					// is told to rebuild the pages with them, both on the main thread, which refills
					// the page list.
					final long start = timeOfDayMillis(seckills.get(0).getStarttime().trim()), now = timeOfDayMillis(df0.format( d )), end = timeOfDayMillis(seckills.get(0).getEndtime().trim());
					handler.post(new Runnable() {
						public void run() {
							for (LimitRecommendedFragment2 fragment2 : limitRecommendedFragment2s) {
								fragment2.setTime(start, now, end);
							}
							limitrecomFragmentAdapter2.notifyDataSetChanged();
						}
					});
					break;
				case 3:
					// Style 3 uses the grid block's countdown. Style 4 has no case, so its pages
					// get no times.
					countDownTimer_2_4.setTime(timeOfDayMillis(seckills.get(0).getStarttime().trim()),timeOfDayMillis(df0.format( d )),timeOfDayMillis(seckills.get(0).getEndtime().trim()));
					break;	
				}
			} catch (Exception e) {
				// Parse errors in the row times, or an empty seckills list making get(0) throw,
				// end up here and leave the countdown unset.
				e.printStackTrace();
			}
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Util.log(" ######  getNTPTime   " + dateFormat.format(timeStamp.getDate()));
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	// 只取时分秒，换算为当天的毫秒数
	private long timeOfDayMillis(String date) throws ParseException {
		// The input must match the full date-time pattern; a time-only string throws
		// ParseException to the caller.
		java.text.DateFormat df2 =new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		java.text.DateFormat df1 =new java.text.SimpleDateFormat("HH:mm:ss");
		Date da=df2.parse(date);
		// Hours, minutes and seconds are read in the default time zone, the same one the parse
		// used. The int products fit, since the largest is 23 * 3600000 = 82800000.
		long hours = da.getHours()*60*60*1000;
		long minutes = da.getMinutes()*60*1000;
		long seconds = da.getSeconds()*1000;
		
		return hours+minutes+seconds;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the style 4 grid sends item clicks here, and position matches the seckills index
		// because the adapter got the whole list.
		if(parent == gridView_4){
			// Sale rows link through getParticulars, here and for the style 0 tiles, while product
			// and shop rows use getUrl.
			this.jumpToWebActivity(mActivity, seckills.get(position).getParticulars());
		}
	}

	// Listener
	class MyViewOcl implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// One listener class serves every block and style, so tile ids must stay distinct
			// across all include blocks. Each case reads the list field when tapped, so it follows
			// the latest binding.
			switch (v.getId()) {

			// 商品推荐
			case R.id.more_1:
				mCallbacks.onItemSelected(4); // 数字correspond to different tab
				break;
			case R.id.more_2:
				mCallbacks.onItemSelected(1);
				break;
			case R.id.more_3:
				mCallbacks.onItemSelected(2);
				break;
		
			// 限时抢购的四个View
			case R.id.recoll1:
				// The four style 0 tiles open the getParticulars link of seckills 0 to 3.
				jumpToWebActivity(mActivity, seckills.get(0).getParticulars());
				break;
			case R.id.recoll2:
				jumpToWebActivity(mActivity, seckills.get(1).getParticulars());
				break;
			case R.id.recoll3:
				jumpToWebActivity(mActivity, seckills.get(2).getParticulars());
				break;
			case R.id.recoll4:
				jumpToWebActivity(mActivity, seckills.get(3).getParticulars());
				break;
			
			case R.id.search:
				// The search button asks for the same tab 4 as more_1.
				mCallbacks.onItemSelected(4);
				break;
			// 点击商品详情，跳转到Web
			case R.id.jingxuan1:
				// Product tiles of every style open getUrl of the row at the tile's position.
				jumpToWebActivity(mActivity, productcommends.get(0).getUrl());
				break;
			case R.id.jingxuan2:
				jumpToWebActivity(mActivity, productcommends.get(1).getUrl());
				break;
			case R.id.jingxuan3:
				jumpToWebActivity(mActivity, productcommends.get(2).getUrl());
				break;
			case R.id.jingxuan1_2:
				jumpToWebActivity(mActivity, productcommends.get(0).getUrl());
				break;
			case R.id.jingxuan2_2:
				jumpToWebActivity(mActivity, productcommends.get(1).getUrl());
				break;
			case R.id.jingxuan3_2:
				jumpToWebActivity(mActivity, productcommends.get(2).getUrl());
				break;
			case R.id.jingxuan1_3:
				jumpToWebActivity(mActivity, productcommends.get(0).getUrl());
				break;
			case R.id.jingxuan2_3:
				jumpToWebActivity(mActivity, productcommends.get(1).getUrl());
				break;
			case R.id.jingxuan3_3:
				jumpToWebActivity(mActivity, productcommends.get(2).getUrl());
				break;
			case R.id.jingxuan1_4:
				jumpToWebActivity(mActivity, productcommends.get(0).getUrl());
				break;
			case R.id.jingxuan2_4:
				jumpToWebActivity(mActivity, productcommends.get(1).getUrl());
				break;
			case R.id.jingxuan3_4:
				jumpToWebActivity(mActivity, productcommends.get(2).getUrl());
				break;
			case R.id.jingxuan4_4:
				jumpToWebActivity(mActivity, productcommends.get(3).getUrl());
				break;
			/******************5型的页面*************************/	
			case R.id.jingxuan2_5:
				jumpToWebActivity(mActivity, productcommends.get(1).getUrl());
				break;
			case R.id.jingxuan3_5:
				jumpToWebActivity(mActivity, productcommends.get(2).getUrl());
				break;
			case R.id.jingxuanimage1_5:
				jumpToWebActivity(mActivity, productcommends.get(0).getUrl());
				break;
			case R.id.jingxuanimage4_5:
				// The style 5 advert switches to tab 4 instead of opening a web page.
				mCallbacks.onItemSelected(4);
				break;
			/******************超值店铺*************************/		
			// 超值店铺跳转
			case R.id.goodshop_ll_1_img:
				// Shop images open getUrl of the row at their position; the id suffix _1, _2 or _3
				// marks shop styles 1, 2 and 3.
				jumpToWebActivity(mActivity, shoprecommends.get(0).getUrl());
				break;
			case R.id.goodshop_ll_2_img:
				jumpToWebActivity(mActivity, shoprecommends.get(1).getUrl());
				break;
			case R.id.goodshop_ll_3_img:
				jumpToWebActivity(mActivity, shoprecommends.get(2).getUrl()); 
				break;
			case R.id.goodshop_ll_1_img_1:
				jumpToWebActivity(mActivity, shoprecommends.get(0).getUrl());
				break;
			case R.id.goodshop_ll_2_img_1:
				jumpToWebActivity(mActivity, shoprecommends.get(1).getUrl());
				break;
			case R.id.goodshop_ll_3_img_1:
				jumpToWebActivity(mActivity, shoprecommends.get(2).getUrl());
				break;
			case R.id.goodshop_ll_4_img_1:
				jumpToWebActivity(mActivity, shoprecommends.get(3).getUrl()); 
				break;	
			case R.id.goodshop_ll_1_img_2:
				jumpToWebActivity(mActivity, shoprecommends.get(0).getUrl());
				break;
			case R.id.goodshop_ll_2_img_2:
				jumpToWebActivity(mActivity, shoprecommends.get(1).getUrl());
				break;
			case R.id.goodshop_ll_3_img_2:
				jumpToWebActivity(mActivity, shoprecommends.get(2).getUrl());
				break;
			case R.id.goodshop_ll_4_img_2:
				jumpToWebActivity(mActivity, shoprecommends.get(3).getUrl()); 
				break;
			case R.id.goodshop_ll_1_img_3:
				jumpToWebActivity(mActivity, shoprecommends.get(0).getUrl());
				break;
			case R.id.goodshop_ll_2_img_3:
				jumpToWebActivity(mActivity, shoprecommends.get(1).getUrl());
				break;
			case R.id.goodshop_ll_3_img_3:
				jumpToWebActivity(mActivity, shoprecommends.get(2).getUrl());
				break;
			case R.id.goodshop_ll_4_img_3:
				jumpToWebActivity(mActivity, shoprecommends.get(3).getUrl());
				break;
			case R.id.goodshop_ll_5_img_3:
				jumpToWebActivity(mActivity, shoprecommends.get(4).getUrl());
				break;
			case R.id.goodshop_ll_6_img_3:
				jumpToWebActivity(mActivity, shoprecommends.get(5).getUrl()); 
				break;	
			default:
				break;
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Log.e("----", "------");
		// Returning false leaves the event unconsumed, so normal touch handling continues after
		// the log line.
		return false;
	}

}

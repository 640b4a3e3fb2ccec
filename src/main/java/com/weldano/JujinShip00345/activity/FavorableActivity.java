/*
 * Shows a paged, pull-to-refresh list of coupons and lets the user open a coupon's link or add it
 * to favourites. Refresh resets currentPage to 1 and load-more increments it, and both then call
 * getdata. getdata requests that page, replaces list on page 1 or appends the parsed items
 * otherwise, and posts to handler, which refreshes the adapter and stops both pull indicators. A
 * tap opens WebDetailActivity with the coupon's url. A long press offers a dialog whose single
 * item calls shoucang with the collect type, and shoucang maps the status in the reply to a toast.
 */
package com.weldano.JujinShip00345.activity;

import afinal.FinalHttp;
import afinal.http.AjaxCallBack;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.task.AbTaskQueue;
import com.ab.view.ioc.AbIocView;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.reflect.TypeToken;
import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.adapter.FavorableImageListAdapter;
import com.weldano.JujinShip00345.bean.Coupon;
import com.weldano.JujinShip00345.global.MyApplication;
import com.weldano.JujinShip00345.global.Url;
import com.weldano.JujinShip00345.util.Util;
import com.weldano.JujinShip00345.util.getGsondata;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 收藏 优惠券 收藏
 * 
 * 
 */

public class FavorableActivity extends Myfinal {
	

	/**
	 * The adapter's backing list, shared by reference; page 1 replaces its contents and later
	 * pages append to it.
	 */
	private ArrayList<Coupon> list = null;
	/**
	 * Scratch list for a later page, cleared and refilled on each load-more so an empty page can
	 * be detected before list is touched.
	 */
	private ArrayList<Coupon> newList = null;
	private AbTaskQueue mAbTaskQueue = null;
	private FavorableImageListAdapter myListViewAdapter = null;
	/**
	 * Sent as showCount with every page request.
	 */
	private int pageSize = 5;
	/**
	 * 1-based page number; for example, two load-mores after a refresh request page 3.
	 */
	private int currentPage = 1;
	private RequestQueue requestQueue;
	private Handler handler;

	@AbIocView(id = R.id.mListView)
	AbPullListView mAbPullListView;
	private String couponListUrl = "";
	private MyApplication application;
	private FinalHttp finalHttp;
	private String shoucangUrl="";
	private static final String SHOUCANG="1";  // 确定收藏的type
	private static final String QUXIAOSHOUCANG="0";  // 取消收藏的type
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.pull_list);
		application = (MyApplication) this.getApplication();
		((TextView) this.findViewById(R.id.title_mid_text)).setText("优惠劵");
		findViewById(R.id.title_back).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});	
		requestQueue = Volley.newRequestQueue(application);
		// Any message, whatever its what value, refreshes the adapter and stops both pull
		// indicators, so callers send 0 only as a signal.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				myListViewAdapter.notifyDataSetChanged();//告知适配器数据改变
				mAbPullListView.stopRefresh();
				mAbPullListView.stopLoadMore();
			}
		};
		newList=new ArrayList<Coupon>();
		mAbPullListView.setAbOnListViewListener(new AbOnListViewListener() {
			@Override
			public void onRefresh() {
				// Resetting to 1 makes the next response replace the list rather than append to
				// it.
				currentPage=1;
				Log.i("HH", "onRefresh()\t\t\t##");
				getdata();
			}
			
			@Override
			public void onLoadMore() {
				Log.i("HH", "onLoadMore()\t\t\t##");
				currentPage++;
				getdata();
			}
		});
		showProgressDialog();//显示进度框；
		mAbTaskQueue = AbTaskQueue.getInstance();
		finalHttp = new FinalHttp();
		getdata();
		mAbPullListView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullListView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullListView.setDivider(null);
		list = new ArrayList<Coupon>();
		myListViewAdapter = new FavorableImageListAdapter(this, list,
				R.layout.favorable_item, new String[] { "itemsIcon",
						"itemsTitle", "itemsText", },
				new int[] { R.id.corner1, R.id.jiage_textView,
						R.id.dianpu_name }, requestQueue);
		mAbPullListView.setAdapter(myListViewAdapter);
		// Hidden until the first response, success or failure, makes it visible.
		mAbPullListView.setVisibility(View.GONE);
		//短点和跳转
		mAbPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions are offset by one for the pull header row, so position 1 maps to list
				// index 0.
				Coupon coupon = list.get(position - 1);
				String url = coupon.getUrl();
				if (url != null && !url.equals("")) {
					//跳转到网页的页面;
					Intent  i=new Intent(FavorableActivity.this,WebDetailActivity.class);
					i.putExtra("link", url);
					startActivity(i);
				} else {
					Toast.makeText(getApplicationContext(),
							url + "url 为空", 2).show();
				}
			}
		});
		//为列表长按添加监听器
		mAbPullListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				Coupon coupon = list.get(position - 1);
				//获取当点击的项的id,不用直接访问position;
				final String idString=coupon.getId();
                String[] coupon_items=new String[]{
                		"确定收藏"};
                 AlertDialog collectDialog = new AlertDialog.Builder(FavorableActivity.this)
                .setIcon(android.R.drawable.btn_star)
                .setTitle("收藏")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {			
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				})
                 .setItems(coupon_items, new DialogInterface.OnClickListener() {		
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
                        case 0:
                        	
                        	// Index 0 is the only item in the dialog.
                        	shoucang(idString,FavorableActivity.SHOUCANG);
							break;
						}						
					}
				})
                 .create();
                 collectDialog.show();	
				return true;
			}
		});
		
	}
	/**
	 *  收藏
	 * @param id
	 * @param type
	 */
	private void shoucang(final String id, final String type) {
		// The id and type go into the query string as they are, without encoding.
		shoucangUrl=Url.couponCollectUrl+"?id="+id+"&type="+type;
		// Without a cookie, no request is sent and only a log line is written.
		if (application.getCookie()==null) {
			Util.log("Cookie is Null");
		}else {
			finalHttp.addHeader("Cookie", application.getCookie());
		     finalHttp.get(shoucangUrl, new AjaxCallBack<String>() {

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					Log.v("onSuccess", t.toString());
					// The reply is matched by substring rather than parsed, so each status must
					// appear exactly in this form with no spaces; a reply matching none of the
					// four shows no toast.
					if (t.contains("{\"status\":\"1\"}")) {
						if (type.equals(FavorableActivity.SHOUCANG)) {
							showToast("完成收藏");
						}else if(type.equals(FavorableActivity.QUXIAOSHOUCANG)){
							showToast("取消完成");
						}
					}else if (t.contains("{\"status\":\"2\"}")) {
						showToast("对不起，您已经收藏过了！");
					}else if (t.contains("{\"status\":\"0\"}")) {
						showToast("亲，您根本没有收藏过哟！");
					}else if (t.contains("{\"status\":\"5\"}")) {
						showToast("亲，请先登录再收藏！");
					}
				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					super.onFailure(t, strMsg);
					showToast("对不起，您的网络有问题！");
				}
			});
		}
		
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the Volley queue that was handed to the adapter, together with this screen.
		requestQueue.stop();
	}

	private  void getdata() {
		// For example, currentPage 2 yields couponUrl?clientId=…&currentPage=2&showCount=5.
		couponListUrl = Url.couponUrl + "?clientId=" + Url.CLIENTID+"&currentPage="+currentPage+"&showCount="+pageSize;	
		finalHttp.get(couponListUrl, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.v("coupononSuccess", t.toString());
				try {
					JSONObject jsonObject = new JSONObject(t);				
					JSONArray jsonArray = jsonObject.getJSONArray("coupon");
					// The value is discarded. If the key is missing, this throws and the list is
					// left as it was.
					new JSONObject(t).getString("nextCurrentPage");
					if (currentPage == 1) {
						list.clear();
						// Load-more is re-enabled here because an earlier empty page may have
						// turned it off.
						mAbPullListView.setPullLoadEnable(true);//允许自动加载；
						getGsondata.getgsonlist(jsonArray.toString(), list,new TypeToken<ArrayList<Coupon>>() {});
						handler.sendEmptyMessage(0);
					}else {
						newList.clear();
						getGsondata.getgsonlist(jsonArray.toString(), newList,new TypeToken<ArrayList<Coupon>>() {});
						// An empty later page leaves list unchanged, tells the user there is no
						// more data and turns load-more off.
						if (newList.size()!=0) {
							for (Coupon coupon : newList) {
								list.add(coupon);
							}
							handler.sendEmptyMessage(0);
						}else {
							Toast.makeText(FavorableActivity.this, "没有更多数据.", 2).show();
							mAbPullListView.setPullLoadEnable(false);
						}
					}
					removeProgressDialog();//隐藏进度框；
					mAbPullListView.setVisibility(View.VISIBLE);
				} catch (JSONException e) {
					// A parse failure still sends the message so the indicators stop, and it
					// leaves list as it was.
					e.printStackTrace();
					removeProgressDialog();
					mAbPullListView.setVisibility(View.VISIBLE);
					handler.sendEmptyMessage(0);
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				// A failed request still sends the message so the pull indicators stop spinning;
				// a failed later page is asked for again by the next load-more.
				if (currentPage > 1) {
					currentPage--;
				}
				handler.sendEmptyMessage(0);
				removeProgressDialog();
				mAbPullListView.setVisibility(View.VISIBLE);
				showToast("对不起，您的网络有问题！");
			}
		});
	}

}

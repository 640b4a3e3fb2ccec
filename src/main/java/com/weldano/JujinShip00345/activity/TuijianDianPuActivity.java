/*
 * Lists recommended shops in a pull-to-refresh list, loaded from the server one page of pageSize
 * rows at a time. getdata builds each request from currentPage, and its reply either refills the
 * adapter's list for page 1 or is parsed into newList and appended. Pull-down and load-more run
 * task items on the shared AbTaskQueue, which set currentPage before calling getdata, and
 * onFailure undoes a load-more step. The list stays hidden behind a progress dialog until the
 * first reply, success or failure, and tapping a row opens that shop's url in WebDetailActivity.
 */
package com.weldano.JujinShip00345.activity;

import afinal.FinalHttp;
import afinal.http.AjaxCallBack;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.task.AbTaskQueue;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.google.gson.reflect.TypeToken;
import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.adapter.DianPuImageListAdapter;
import com.weldano.JujinShip00345.bean.shoprecommend;
import com.weldano.JujinShip00345.global.MyApplication;
import com.weldano.JujinShip00345.global.Url;
import com.weldano.JujinShip00345.util.Util;
import com.weldano.JujinShip00345.util.getGsondata;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TuijianDianPuActivity extends Myfinal {

	private AbPullListView mAbPullListView = null;
	/**
	 * Buffer for a later page; the refresh and load-more tasks create it before they call getdata.
	 */
	private ArrayList<shoprecommend> newList = null;
	/**
	 * Backing list shared with the adapter: it is changed in place and never reassigned, so
	 * notifyDataSetChanged sees every update.
	 */
	private ArrayList<shoprecommend> list = null;
	private AbTaskQueue mAbTaskQueue = null;
	private DianPuImageListAdapter myListViewAdapter = null;
	/**
	 * Rows per request, sent as showCount.
	 */
	private int pageSize = 5;
	/**
	 * Page number, starting at 1, sent with the next request; load-more raises it and refresh sets
	 * it back to 1.
	 */
	private int currentPage = 1;
	private int total = 50;
	private MyApplication application;
	private FinalHttp finalHttp;
	private String TuijiandianpuUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.shoucangpull_list);
		TextView title_mid_text = (TextView) findViewById(R.id.title_mid_text);
		title_mid_text.setText("推荐店铺");
		View title_back = findViewById(R.id.title_back);
		title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		mAbTaskQueue = AbTaskQueue.getInstance();
		// The progress dialog and the hidden list stay until getdata's first reply arrives.
		showProgressDialog();// 开启进度框
		mAbPullListView = (AbPullListView) findViewById(R.id.mListView);
		mAbPullListView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));// 示例:设置自定义进度条，可不设置
		// 设置进度条的样式
		mAbPullListView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullListView.setVisibility(View.GONE);
		list = new ArrayList<shoprecommend>();
		myListViewAdapter = new DianPuImageListAdapter(TuijianDianPuActivity.this, list,
				R.layout.dianpu_item, new String[] { "itemsIcon",
						"itemsTitle", "itemsText" }, new int[] {
						R.id.corner1, R.id.title_textView, R.id.zhuyingxq_textView});
		mAbPullListView.setAdapter(myListViewAdapter);
		mAbPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long arg3) {
				// Subtracts one because the pull list's header row takes position 0, so a tap at
				// position 3 reads list index 2.
				shoprecommend shop = list.get(position - 1);
				String url = shop.getUrl();
				// Only a non-empty url opens the detail page; otherwise a toast reports the
				// missing url.
				if (url!=null&&(!url.equals(""))) {
					Intent i = new Intent(TuijianDianPuActivity.this,
							WebDetailActivity.class);
					i.putExtra("link", url);
					startActivity(i);
				} else {
					Toast.makeText(getApplicationContext(),
							url + "url 为空", 2).show();
				}
			}
		});
		getdata();
	}
	/**
	 * Makes a new FinalHttp on every call; with currentPage 2 and pageSize 5 the query is
	 * ?clientId= followed by Url.CLIENTID, then &currentPage=2&showCount=5.
	 */
	private void getdata() {
		finalHttp = new FinalHttp();
		TuijiandianpuUrl = Url.shopcommendUrl + "?clientId=" + Url.CLIENTID
				+ "&currentPage=" + currentPage + "&showCount=" + pageSize;
		Util.log(TuijiandianpuUrl);
		finalHttp.get(TuijiandianpuUrl, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Util.log(t);
				String nextpageString;
				try {
					JSONArray jsonArray = new JSONObject(t.toString())
							.getJSONArray("shoprecommend");
					nextpageString = new JSONObject(t)
							.getString("nextCurrentPage");
					// A nextCurrentPage of 0 marks the last page, so the footer is hidden.
					if (Integer.valueOf(nextpageString) == 0) {
						mAbPullListView.getFooterView().setVisibility(
								View.GONE);
					}
					// Page 1 replaces the adapter's own list; later pages go into newList and are
					// appended here, when the reply has come.
					if (currentPage == 1) {
						list.clear();
						getGsondata
								.getgsonlist(
										jsonArray.toString(),
										list,
										new TypeToken<ArrayList<shoprecommend>>() {
										});
					} else {
						getGsondata
								.getgsonlist(
										jsonArray.toString(),
										newList,
										new TypeToken<ArrayList<shoprecommend>>() {
										});
						list.addAll(newList);
						newList.clear();
					}
					myListViewAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after a parse error as well as after success, so the list is shown even
				// when the reply could not be read.
				removeProgressDialog();// 关闭进度框
				mAbPullListView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				Log.v("SSSSS", String.valueOf(strMsg));
				// A failed later page is asked for again by the next load-more.
				if (currentPage > 1) {
					currentPage--;
				}
				removeProgressDialog();// 关闭进度框
				mAbPullListView.setVisibility(View.VISIBLE);
			}
		});
	}
	@Override
	public void onStart() {
		// The task items and the list listener are built and registered again every time the
		// activity starts.
		super.onStart();

		/*
		 * 下拉刷新.
		 */
		final AbTaskItem refreshItem = new AbTaskItem();
		// Refresh waits a second, sets the page back to 1 and fetches; the reply then clears list
		// and refills it.
		refreshItem.setListener(new AbTaskListener() {

			// 获取数据中
			@Override
			public void get() {

				try {
					Thread.sleep(1000);
					newList = new ArrayList<shoprecommend>();
					currentPage = 1;
					getdata();

				} catch (Exception e) {
				}

			}

			// 更新ui
			@Override
			public void update() {

				// The page itself arrives later, in getdata's onSuccess.
				if (newList != null && newList.size() > 0) {
					myListViewAdapter.notifyDataSetChanged();
					newList.clear();
				}

				mAbPullListView.stopRefresh();

			}
		});

		/*
		 * 加载更多.
		 */
		final AbTaskItem loadMoreItem = new AbTaskItem();
		loadMoreItem.setListener(new AbTaskListener() {
			// 获取数据中
			@Override
			public void get() {

				try {
					// The page number is raised before the request so the URL asks for the next
					// page: after page 1 the request sends currentPage=2, and onFailure lowers it
					// again if that request fails.
					currentPage++;
					Thread.sleep(1000);
					newList = new ArrayList<shoprecommend>();
					getdata();
				} catch (Exception e) {
					// Restores the page number if the sleep or getdata throws here.
					currentPage--;
					newList.clear();
				}
			}

			// 更新ui
			@Override
			public void update() {
				// getdata's onSuccess has already appended the page and emptied newList, so this
				// only tells the footer to stop loading.
				if (newList != null && newList.size() > 0) {
					list.addAll(newList);
					myListViewAdapter.notifyDataSetChanged();
					newList.clear();
				}
				mAbPullListView.stopLoadMore();

			}
		});

		// 设置监听器
		mAbPullListView.setAbOnListViewListener(new AbOnListViewListener() {

			/**
			 * 下拉刷新.
			 */
			@Override
			public void onRefresh() {
				mAbTaskQueue.execute(refreshItem);

			}

			/**
			 * 加载更多.
			 */
			@Override
			public void onLoadMore() {
				mAbTaskQueue.execute(loadMoreItem);
			}
		});

	}

}

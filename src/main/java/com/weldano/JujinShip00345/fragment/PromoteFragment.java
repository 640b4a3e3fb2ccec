/*
 * Shows a paged list of promotions with pull-to-refresh and load-more. onCreateView reuses a
 * cached root view, attaches the adapter and listeners to the XListView, then starts the first
 * refresh. onRefresh and onLoadMore each set isLoading, wait two seconds, set currentPage (reset
 * to 1 or incremented) and call getData. getData's reply replaces the whole list for page 1 and
 * appends to it for later pages. isLoading blocks item clicks while a load is pending, and each
 * completion path in getData clears it.
 */
package com.weldano.JujinShip00345.fragment;

import afinal.FinalHttp;
import afinal.http.AjaxCallBack;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.activity.WebDetailActivity;
import com.weldano.JujinShip00345.adapter.PromoteAdapter;
import com.weldano.JujinShip00345.bean.Promotion;
import com.weldano.JujinShip00345.global.Url;
import com.weldano.JujinShip00345.json.Json2Beans;
import com.weldano.JujinShip00345.util.Util;
import com.weldano.JujinShip00345.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 促销列表页的实现
 * 
 */
public class PromoteFragment extends Fragment implements XListView.IXListViewListener {
	private FinalHttp finalHttp;

	private static int refreshCnt = 0;

	private ProgressDialog pd;
	private Handler handler;
	private View rootView;
	private Activity mActivity;

	private PromoteAdapter adapter;
	private XListView mListView;
	private Handler mHandler;
	private ArrayList<String> items = new ArrayList<String>();
	private int start = 0;

	private List<Promotion> promoteList = new ArrayList<Promotion>();
	private List<Promotion> newPromoteList = new ArrayList<Promotion>();
	private String promoteUrl;
	/**
	 * Example: a refresh sets this to 1 and two load-mores raise it to 3; a failed load-more steps
	 * it back to 2.
	 */
	private int currentPage = 1; // 转入页码
	private int showCount = 3; // 转入每页条数

	/**
	 * onCreateView 通过 LayoutInflater 加载 xml 布局文件
	 * 
	 * @return rootView
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mActivity = getActivity();
		Util.log(Thread.currentThread().getId() + "        ####   线程号");
		// The inflated view is kept across view recreation, so the lists and the page counter
		// survive as well.
		if (rootView == null) {
			// Inflate the layout for this fragment
			rootView = LayoutInflater.from(getActivity()).inflate(
					R.layout.fragment_promote, null);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		// A cached view may still be attached to its previous container, and returning it without
		// removing it first would throw IllegalStateException when it is added again.
		if (parent != null) {
			parent.removeView(rootView);
		}
		((TextView) rootView.findViewById(R.id.title_mid_text)).setText("促销");
		rootView.findViewById(R.id.title_back).setVisibility(View.GONE);
		// 添加ListView数据
		mListView = (XListView) rootView.findViewById(R.id.xListView);
		mListView.setPullLoadEnable(true);
		adapter = new PromoteAdapter(mActivity, promoteList);
		mListView.setAdapter(adapter);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(new MyOnItemClickListener());
		mHandler = new Handler();

		Util.log("--------------  1");
		mListView.startLoadMore();
		// Loads page 1 after the two-second delay; the list stays empty until that reply arrives.
		onRefresh(); // 调用刷新一次
		Util.log("--------------  4");

		return rootView;
	}

	public boolean isLoading = false; // 防止用户对尚未加载完的数据进行点击

	private void dataRefreshChanged() {
		// getData assigns a new list object to promoteList on refresh, and the old adapter was
		// built with the previous list, so a new adapter is needed.
		adapter = new PromoteAdapter(mActivity, promoteList);
		mListView.setAdapter(adapter);
		isLoading = false;
	}

	private void dataLoadMoreChanged() {
		// Appends the page, has the adapter built with promoteList redraw, then empties the buffer
		// for the next page.
		promoteList.addAll(newPromoteList);
		adapter.notifyDataSetChanged();
		newPromoteList.clear();
		isLoading = false;
	}

	/**
	 * 准备下拉刷新的方法 dataRefreshChanged();
	 */
	@Override
	public void onRefresh() {
		isLoading = true;
		// The delayed runnable runs on mHandler's thread, the main thread where onCreateView made
		// it. onLoad stops the spinners right after the request is sent, not when the reply
		// arrives.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				currentPage = 1;
				getData();
				onLoad();
			}
		}, 2000);
	}

	/**
	 * 准备滚动到底部自动加载更多的方法 dataLoadMoreChanged();
	 */
	@Override
	public void onLoadMore() {
		isLoading = true;
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				currentPage++;
				getData();
				onLoad();
			}
		}, 2000);
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();

		mListView.setRefreshTime(Util.longTime2Str(Util.getNowLong()));
	}

	/**
	 * 按当前页码请求促销数据（用FinalHttp），第一页为刷新，其余为加载更多
	 */
	private void getData() {
		finalHttp = new FinalHttp();
		// Example: on page 2 the query ends with &currentPage=2&showCount=3.
		promoteUrl = Url.promotionUrl + "?clientId=" + Url.CLIENTID
				+ "&currentPage=" + currentPage + "&showCount=" + showCount;
		Util.log(promoteUrl);
		finalHttp.get(promoteUrl, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) { // 返回 JSON 格式字符串
				super.onSuccess(t);
				Util.log(Thread.currentThread().getId() + "");
				JSONArray jsonArray;
				try {
					// The branch is chosen by currentPage when the reply arrives, not when the
					// request was sent.
					if (currentPage == 1) { // 刷新
						promoteList.clear(); // 清空集合里的元素
						jsonArray = (new JSONObject(t)).getJSONArray("promotion");
						promoteList = Json2Beans.getJsonList(
								jsonArray.toString(),
								new TypeToken<List<Promotion>>() {
								});
						dataRefreshChanged();
					} else { // 加载更多
						newPromoteList.clear(); // 清空集合里的元素
						jsonArray = (new JSONObject(t)).getJSONArray("promotion");
						newPromoteList = Json2Beans.getJsonList(
								jsonArray.toString(),
								new TypeToken<List<Promotion>>() {
								});
						// An empty page leaves the list unchanged and shows a no-more-data toast.
						if (newPromoteList.size() <= 0) {
							Toast.makeText(mActivity, "已无更多数据...",
									2).show();
							isLoading = false;
						} else
							dataLoadMoreChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A malformed reply still clears the flag, so item clicks resume.
					isLoading = false;
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				// 获取到失败信息，没网或连不上网站
				Log.v("GG", "onFailure from finalHttp" + t.toString());
				super.onFailure(t, strMsg);
				isLoading = false;
				// Only load-more failures roll the page back; a failed refresh stays on page 1.
				if (currentPage > 1) // 加载更多失败, 下次仍请求这一页
					currentPage--;
			}
		});
	}


	/*
	 * 点击条目，打开对应促销的网页详情
	 */
	class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Util.log(isLoading + "          position   ####  " + position);
			// Clicks are dropped while a load is pending, because promoteList may be replaced in
			// the meantime.
			if (isLoading)
				return;
			Intent i = new Intent(mActivity, WebDetailActivity.class);
			// List positions are offset by one, so position 1 opens promoteList item 0.
			i.putExtra("link", promoteList.get(position - 1).getUrl());
			i.putExtra("title", promoteList.get(position - 1).getTitle());
			startActivity(i);
		}
	}

}

/*
 * Shows the shop tab as a pull list of recommended shops, loaded from the server five at a time.
 * Pulling down resets currentPage to 1 and reloads; pulling up advances it and appends. getData
 * builds the request from currentPage, and its callback either replaces or extends the shared list
 * and then notifies the adapter. Tapping a shop opens its page in WebDetailActivity.
 */
package com.weldano.JujinShip00345.fragment;

import afinal.FinalHttp;
import afinal.http.AjaxCallBack;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.google.gson.reflect.TypeToken;
import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.activity.WebDetailActivity;
import com.weldano.JujinShip00345.adapter.DianPuImageListAdapter;
import com.weldano.JujinShip00345.bean.shoprecommend;
import com.weldano.JujinShip00345.global.Url;
import com.weldano.JujinShip00345.util.Util;
import com.weldano.JujinShip00345.util.getGsondata;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺 (第二个标签): 推荐店铺的分页列表, 下拉刷新第一页, 上拉加载下一页
 */
public class ShopFragment extends Fragment {
	private AbPullListView mAbPullListView;
	private ArrayList<shoprecommend> list = new ArrayList<shoprecommend>();
	private DianPuImageListAdapter adapter;
	private FinalHttp finalHttp = new FinalHttp();
	/**
	 * The number of shops asked for per request, sent as showCount.
	 */
	private int pageSize = 5;
	/**
	 * Shared by the listeners and the callback. The callback reads it to decide between replacing
	 * and appending, so it must not change between a request and its reply.
	 */
	private int currentPage = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pull_list, null);
		((TextView) view.findViewById(R.id.title_mid_text)).setText("店铺");
		view.findViewById(R.id.title_back).setVisibility(View.GONE);
		mAbPullListView = (AbPullListView) view.findViewById(R.id.mListView);
		mAbPullListView.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		mAbPullListView.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		adapter = new DianPuImageListAdapter(getActivity(), list, R.layout.dianpu_item,
				new String[] { "itemsIcon", "itemsTitle", "itemsText" },
				new int[] { R.id.corner1, R.id.title_textView, R.id.zhuyingxq_textView });
		mAbPullListView.setAdapter(adapter);
		mAbPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// 头和脚不是店铺
				Object item = parent.getItemAtPosition(position);
				if (item instanceof shoprecommend) {
					Intent i = new Intent(getActivity(), WebDetailActivity.class);
					i.putExtra("link", ((shoprecommend) item).getUrl());
					i.putExtra("title", ((shoprecommend) item).getName());
					startActivity(i);
				}
			}
		});
		mAbPullListView.setAbOnListViewListener(new AbOnListViewListener() {
			@Override
			public void onRefresh() {
				currentPage = 1;
				getData();
			}

			@Override
			public void onLoadMore() {
				// Advanced before the request is sent. onFailure steps it back, so a failed load
				// of page 3 leaves it at 2 and the next pull asks for page 3 again.
				currentPage++;
				getData();
			}
		});
		currentPage = 1;
		getData();
		return view;
	}

	// 第一页替换列表, 以后的页接在后面
	private void getData() {
		String url = Url.shopcommendUrl + "?clientId=" + Url.CLIENTID + "&currentPage=" + currentPage
				+ "&showCount=" + pageSize;
		Util.log(url);
		finalHttp.get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject jo = new JSONObject(t);
					// The list is cleared only after the reply parses as JSON, so a reply that
					// fails to parse keeps the old rows on screen.
					if (currentPage == 1) {
						list.clear();
					}
					getGsondata.getgsonlist(jo.getJSONArray("shoprecommend").toString(), list,
							new TypeToken<ArrayList<shoprecommend>>() {
							});
					// nextCurrentPage 为 0: 没有下一页了
					mAbPullListView.setPullLoadEnable(!"0".equals(jo.getString("nextCurrentPage")));
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Both stop calls run whichever gesture started the request, and they also run
				// when parsing fails, so the list never stays in its loading state.
				mAbPullListView.stopRefresh();
				mAbPullListView.stopLoadMore();
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				// Page 1 is never stepped back, so a failed refresh stays on page 1.
				if (currentPage > 1) {
					currentPage--;
				}
				mAbPullListView.stopRefresh();
				mAbPullListView.stopLoadMore();
				Util.toast(getActivity(), "数据刷新失败");
			}
		});
	}
}

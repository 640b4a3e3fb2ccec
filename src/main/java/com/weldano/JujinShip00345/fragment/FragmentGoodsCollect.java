/*
 * Loads the user's collected products in one request (page 1, up to 100 items) and shows them in a
 * plain ListView. Tapping a row opens the product detail screen with that product's id. The
 * adapter starts on an empty list and is rebuilt around the parsed list once the response arrives.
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
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.activity.GoodsDetailActivity;
import com.weldano.JujinShip00345.adapter.MyCollectAdapter;
import com.weldano.JujinShip00345.bean.product;
import com.weldano.JujinShip00345.global.MyApplication;
import com.weldano.JujinShip00345.global.Url;
import com.weldano.JujinShip00345.json.Json2Beans;
import com.weldano.JujinShip00345.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品收藏
 *
 */
public class FragmentGoodsCollect extends Fragment {

	private ListView my_collect_lv;
	private MyCollectAdapter adapter;
	private List<product> list;
	private MyApplication application;
	private FinalHttp finalHttp;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		application = (MyApplication) getActivity().getApplication();
		finalHttp = new FinalHttp();
		Util.log("我的收藏   ####   " + application.getCookie());
		// The Cookie header is added only when a cookie is stored; otherwise the request goes out
		// without it.
		if (application.getCookie() != null) {
			finalHttp.addHeader("Cookie", application.getCookie());
		}
		View v = inflater.inflate(R.layout.fragment_goods_layout, null);
		my_collect_lv = (ListView) v.findViewById(R.id.my_collect_lv);
		list = new ArrayList<product>();
		adapter = new MyCollectAdapter(getActivity(), list);
		my_collect_lv.setAdapter(adapter);
		my_collect_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// No header view is added, so position indexes list directly. list is read at tap
				// time, so taps see the list set by the latest response.
				FragmentGoodsCollect.this.startActivity(new Intent(
						getActivity(), GoodsDetailActivity.class).putExtra(
						"shangPinId", list.get(position).getId()));
			}
		});
		getData(); // 获取后台数据
		return v;
	}

	/**
	 * 获取后台数据
	 */
	private void getData() {
		String getURL = Url.productCollectUrl + "?currentPage=" + 1
				+ "&showCount=" + 100;
		Util.log(getURL);
		finalHttp.get(getURL, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Util.log(t);
				JSONArray jsonArray;
				try {
					jsonArray = new JSONObject(t)
							.getJSONArray("product");
					// A new list object replaces the field, so a new adapter is built for it
					// instead of notifying the old one.
					list = Json2Beans.getJsonList(jsonArray.toString(),
							new TypeToken<List<product>>() {
							});

					Util.log(list);
					adapter = new MyCollectAdapter(getActivity(), list);
					my_collect_lv.setAdapter(adapter);
				} catch (JSONException e) {
					// A malformed response or a missing product array leaves the empty list on
					// screen.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
			}

		});
	}

}

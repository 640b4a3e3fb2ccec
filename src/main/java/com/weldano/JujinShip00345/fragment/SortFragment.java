/*
 * Shows the category tab: a list of categories fetched each time the view is created. Tapping a
 * category opens a web search for its name, and a title-bar button opens the search screen.
 * Category pictures go through a Volley request queue that is created in onCreate, handed to the
 * adapter and stopped in onDestroy.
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
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.reflect.TypeToken;
import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.activity.SearchActivity;
import com.weldano.JujinShip00345.activity.WebDetailActivity;
import com.weldano.JujinShip00345.adapter.SortAdapter;
import com.weldano.JujinShip00345.bean.CustemCat;
import com.weldano.JujinShip00345.global.Url;
import com.weldano.JujinShip00345.util.Util;
import com.weldano.JujinShip00345.util.getGsondata;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类 (第五个标签): 点一个分类就按分类名搜索; 标题栏的搜索按钮打开搜索页
 */
public class SortFragment extends Fragment {
	private ArrayList<CustemCat> list = new ArrayList<CustemCat>();
	private SortAdapter adapter;
	/**
	 * Created in onCreate rather than onCreateView, so one queue serves every view the fragment
	 * builds.
	 */
	private RequestQueue requestQueue; // 分类图片的请求

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestQueue = Volley.newRequestQueue(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sort, null);
		((TextView) view.findViewById(R.id.title_mid_text)).setText("分类");
		view.findViewById(R.id.title_back).setVisibility(View.GONE);
		View search = view.findViewById(R.id.search);
		search.setVisibility(View.VISIBLE);
		search.setOnClickListener(new MyViewOcl());
		ListView listView = (ListView) view.findViewById(R.id.sort_listView);
		adapter = new SortAdapter(getActivity(), list, requestQueue);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The position indexes list directly; this list view has no header rows added, so
				// the two line up.
				String name = list.get(position).getName();
				Intent i = new Intent(getActivity(), WebDetailActivity.class);
				// The category name is appended to searchUrl unchanged, so the search term forms
				// the end of the link.
				i.putExtra("link", Url.searchUrl + name);
				i.putExtra("title", name);
				startActivity(i);
			}
		});
		// Runs on each onCreateView, so returning to the tab after its view was destroyed loads
		// the categories again.
		getData();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		requestQueue.stop();
	}

	// 分类的 JSON: {"custemCat":[...]}
	private void getData() {
		String url = Url.sortUrl + "?clientId=" + Url.CLIENTID;
		Util.log(url);
		new FinalHttp().get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					String json = new JSONObject(t).getJSONArray("custemCat").toString();
					// Cleared only after the reply parses, so a reply that fails to parse keeps
					// the categories already shown.
					list.clear();
					getGsondata.getgsonlist(json, list, new TypeToken<ArrayList<CustemCat>>() {
					});
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				// When the request fails, the list already shown stays in place, and only a toast
				// tells the user.
				Util.toast(getActivity(), "数据刷新失败");
			}
		});
	}

	class MyViewOcl implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			startActivity(new Intent(getActivity(), SearchActivity.class).putExtra("searchurl", Url.searchUrl));
		}
	}
}

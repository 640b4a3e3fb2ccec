/*
 * Lists shops saved in the local database and opens a shop's saved URL in a web view when its row
 * is tapped, or shows a toast if the URL is null or empty. The data comes from FinalDb, not from
 * the network.
 */
package com.weldano.JujinShip00345.fragment;

import afinal.FinalDb;
import afinal.FinalHttp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.activity.WebDetailActivity;
import com.weldano.JujinShip00345.adapter.MyCollectShopAdapter;
import com.weldano.JujinShip00345.bean.ShopRecommendCollect;
import com.weldano.JujinShip00345.global.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺收藏
 * 
 */
public class FragmentShopCollect extends Fragment {

	private ListView my_collect_lv;
	private MyCollectShopAdapter adapter;
	private List<ShopRecommendCollect> list;
    private  FinalHttp finalHttp;//创建http请求的对象

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_shop_layout, null);
		my_collect_lv = (ListView) v.findViewById(R.id.my_collect_lv_shop);
		list = new ArrayList<ShopRecommendCollect>();
		// getData replaces list with the database result, so it must run before the adapter is
		// built; the other order would bind the adapter to the empty list created above.
		getData();
		adapter = new MyCollectShopAdapter(getActivity(), list);
		my_collect_lv.setAdapter(adapter);
		//数据的单击事件
		my_collect_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position maps straight to list because no header view is added to this ListView.
				ShopRecommendCollect s=list.get(position);
				String url=s.getUrl();
				
				if (url==null||url.equals("")) {
					Toast.makeText(getActivity(), "url 为空", Toast.LENGTH_SHORT).show();
				}else {
					Intent intent=new Intent(getActivity(), WebDetailActivity.class);
					intent.putExtra("link", url);
					startActivity(intent);
				}
				
			}
		});	
		return v;
	}

	/**
	 * 从本地数据库读取收藏的店铺
	 */
	private void getData() {
		FinalDb db = FinalDb.create(getActivity(), Constant.databaseName);
		// 店铺页收藏的店铺都在 ShopRecommendCollect 表里，与首页缓存无关
		list = db.findAll(ShopRecommendCollect.class);
	}
}

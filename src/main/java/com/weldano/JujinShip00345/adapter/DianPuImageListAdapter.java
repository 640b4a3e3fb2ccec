/*
 * Binds shop records to rows built from a layout and view ids given by the caller. Every picture
 * loads through one AbImageDownloader with shared loading, error and no-image placeholders.
 * Tapping a row's favorite button saves that shop to the local database, or only shows a toast
 * when a shop with the same id is already saved.
 */
package com.weldano.JujinShip00345.adapter;

import afinal.FinalDb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.google.gson.Gson;
import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.bean.ShopRecommendCollect;
import com.weldano.JujinShip00345.bean.shoprecommend;
import com.weldano.JujinShip00345.global.Constant;
import com.weldano.JujinShip00345.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺列表的适配器: 图片、店名、主营; 每行的收藏按钮 (shoucang_shop) 把店铺存进本地数据库,
 * 店铺收藏 (FragmentShopCollect) 从那里读取.
 */
public class DianPuImageListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<shoprecommend> mData;
	private int mResource;
	/**
	 * getView reads indexes 0, 1 and 2, so the array must hold at least three ids.
	 */
	private int[] mTo;
	private AbImageDownloader mAbImageDownloader;

	/**
	 * from 不读取; to 依次是图片、店名、主营的 id
	 */
	public DianPuImageListAdapter(Context context, ArrayList<shoprecommend> data, int resource, String[] from,
			int[] to) {
		mContext = context;
		mData = data;
		mResource = resource;
		mTo = to;
		mAbImageDownloader = new AbImageDownloader(context);
		mAbImageDownloader.setLoadingImage(R.drawable.image_loading);
		mAbImageDownloader.setErrorImage(R.drawable.image_error);
		mAbImageDownloader.setNoImage(R.drawable.image_no);
	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mResource, parent, false);
		}
		// Declared final so the click listener below captures this row's shop. A recycled row gets
		// a new listener on every bind, so it never keeps an earlier shop.
		final shoprecommend obj = mData.get(position);
		((TextView) convertView.findViewById(mTo[1])).setText(obj.getName());
		((TextView) convertView.findViewById(mTo[2])).setText(obj.getContent());
		// The loading view is set on the shared downloader just before each display call, so it is
		// set again for every row.
		mAbImageDownloader.setLoadingView(convertView.findViewById(R.id.progressBar));
		mAbImageDownloader.display((ImageView) convertView.findViewById(mTo[0]), obj.getPicurl());
		convertView.findViewById(R.id.shoucang_shop).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				collect(obj);
			}
		});
		return convertView;
	}

	// 收藏店铺: 已收藏过的 (同一 id) 只提示
	private void collect(shoprecommend shop) {
		// Loads every saved shop and compares ids one by one, so the cost grows with the number of
		// saved shops.
		FinalDb db = FinalDb.create(mContext, Constant.databaseName);
		List<ShopRecommendCollect> saved = db.findAll(ShopRecommendCollect.class);
		for (ShopRecommendCollect s : saved) {
			if (s.getId().equals(shop.getId())) {
				Util.toast(mContext, "您已经收藏过这家店铺了");
				return;
			}
		}
		// 两个类的字段相同, 经 JSON 复制
		Gson gson = new Gson();
		db.save(gson.fromJson(gson.toJson(shop), ShopRecommendCollect.class));
		Util.toast(mContext, "收藏成功");
	}
}

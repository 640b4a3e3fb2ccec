/*
 * Feeds a list of collected shops (ShopRecommendCollect) into an Android list view, one
 * dianpu_item row per entry showing name, content and a picture. The constructor builds one
 * AbImageDownloader that every row shares. getView reuses recycled rows through ViewHolder, fills
 * the texts, points the shared downloader at the row's progress bar and then starts the picture
 * load. The list is kept by reference, so a caller that changes it must call notifyDataSetChanged
 * before the view shows the change.
 */
package com.weldano.JujinShip00345.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.bean.ShopRecommendCollect;
import com.weldano.JujinShip00345.view.Corner;

import java.util.List;

public class MyCollectShopAdapter extends BaseAdapter {
	private List<ShopRecommendCollect> list;  
	private Context mContext;
	
	/**
	 * There is one downloader for all rows. Its loading view is set again on every getView call,
	 * so at any moment its settings belong to the last row bound.
	 */
	private AbImageDownloader mAbImageDownloader = null;

	public MyCollectShopAdapter(Context context,List<ShopRecommendCollect> list) {
		this.mContext=context;
		 this.list=list;
		 mAbImageDownloader = new AbImageDownloader(mContext);
		 // Pictures are requested at 100 by 100. The type and the loading, error and empty
		 // placeholders are set once here and apply to every row.
		 mAbImageDownloader.setWidth(100);
		 mAbImageDownloader.setHeight(100);
		 mAbImageDownloader.setType(1);
		 mAbImageDownloader.setLoadingImage(R.drawable.image_loading);
		 mAbImageDownloader.setErrorImage(R.drawable.image_error);
		 mAbImageDownloader.setNoImage(R.drawable.image_no);
	}

	@Override
	public int getCount() {
		
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an entry's id changes when entries are inserted or
		// removed ahead of it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;

		// A null convertView means no recycled row is available. A fresh row is inflated with
		// parent supplying layout params but left unattached (false), and its child views are
		// looked up once and cached in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.dianpu_item, parent, false);

			holder = new ViewHolder();
			holder.itemsIcon = (Corner) convertView.findViewById(R.id.corner1);
			holder.itemsTitle = (TextView) convertView
					.findViewById(R.id.title_textView);
			holder.itemsXQ = (TextView) convertView
					.findViewById(R.id.zhuyingxq_textView);
			holder.shoucang=(TextView) convertView.findViewById(R.id.shoucang_shop);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ShopRecommendCollect obj = list.get(position);
		String imageUrl=obj.getPicurl();
		holder.itemsTitle.setText(obj.getName());
		holder.itemsXQ.setText(obj.getContent());
		// This must come before display so that this load is tied to this row's progress bar, not
		// to the bar of the row bound before it.
		mAbImageDownloader.setLoadingView(convertView.findViewById(R.id.progressBar));
		mAbImageDownloader.display(holder.itemsIcon, imageUrl);

		
		// The collect button is hidden on every row, recycled ones included, so it never shows in
		// this list.
		holder.shoucang.setVisibility(View.GONE);
		
		
		
		return convertView;
	
	}
	
	/**
	 * 列表设置
	 * 
	 */
	static class ViewHolder {
		Corner itemsIcon;
		TextView itemsTitle;
		TextView itemsXQ;
		TextView shoucang;

	}

}

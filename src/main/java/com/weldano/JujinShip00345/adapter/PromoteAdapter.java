/*
 * Fills promote_item rows with each promotion's title and picture. Pictures load through an
 * AbImageDownloader set up with loading, error and no-image placeholders.
 */
package com.weldano.JujinShip00345.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.bean.Promotion;

import java.util.List;

/**
 * 促销列表: 每行一张促销图片和标题
 */
public class PromoteAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference, so the caller's edits to the list appear once the list view redraws.
	 */
	private List<Promotion> list;
	private AbImageDownloader mAbImageDownloader;

	public PromoteAdapter(Context context, List<Promotion> list) {
		mContext = context;
		this.list = list;
		mAbImageDownloader = new AbImageDownloader(context);
		mAbImageDownloader.setLoadingImage(R.drawable.image_loading);
		mAbImageDownloader.setErrorImage(R.drawable.image_error);
		mAbImageDownloader.setNoImage(R.drawable.image_no);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when needed. Both views are set on every bind, so a recycled row
		// never keeps the previous promotion.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.promote_item, parent, false);
		}
		Promotion obj = list.get(position);
		((TextView) convertView.findViewById(R.id.promote_item_title)).setText(obj.getTitle());
		mAbImageDownloader.display((ImageView) convertView.findViewById(R.id.promote_item_img), obj.getPicurl());
		return convertView;
	}
}

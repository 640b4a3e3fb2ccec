/*
 * Binds goods records to rows of a caller-supplied layout, filling the picture, title, price and
 * original price views named by the to array. Pictures load through one AbImageDownloader with
 * loading, error and no-image placeholders.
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
import com.weldano.JujinShip00345.bean.product;

import java.util.ArrayList;

/**
 * 商品列表的适配器: 图片、标题、价格、原价
 */
public class ImageListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<product> mData;
	private int mResource;
	/**
	 * getView reads indexes 0 to 3, so the array must hold at least four ids.
	 */
	private int[] mTo;
	private AbImageDownloader mAbImageDownloader;

	/**
	 * from 不读取; to 依次是图片、标题、价格、原价的 id
	 */
	public ImageListAdapter(Context context, ArrayList<product> data, int resource, String[] from, int[] to) {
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
		// A row is inflated only when there is no recycled view. Every field is rewritten on each
		// bind, so a recycled row keeps nothing from its former item.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mResource, parent, false);
		}
		product obj = mData.get(position);
		((TextView) convertView.findViewById(mTo[1])).setText(obj.getTitle());
		((TextView) convertView.findViewById(mTo[2])).setText(String.valueOf(obj.getPrice()));
		((TextView) convertView.findViewById(mTo[3])).setText(String.valueOf(obj.getOriginalprice()));
		mAbImageDownloader.display((ImageView) convertView.findViewById(mTo[0]), obj.getPicurl());
		return convertView;
	}
}

/*
 * Binds recommendation records to rows of a caller-supplied layout, filling the picture, title and
 * price views named by the to array. Pictures load through one AbImageDownloader with loading,
 * error and no-image placeholders.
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
import com.weldano.JujinShip00345.bean.JingCaiTuiJian;

import java.util.ArrayList;

/**
 * 精彩推荐列表的适配器: 图片、标题、价格
 */
public class TuiJianListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<JingCaiTuiJian> mData;
	private int mResource;
	/**
	 * getView reads indexes 0 to 2, so the array must hold at least three ids.
	 */
	private int[] mTo;
	private AbImageDownloader mAbImageDownloader;

	/**
	 * from 不读取; to 依次是图片、标题、价格的 id
	 */
	public TuiJianListAdapter(Context context, ArrayList<JingCaiTuiJian> data, int resource, String[] from, int[] to) {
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
		// A row is inflated only when there is no view to recycle. All three fields are set on
		// every bind, so nothing carries over from an earlier item.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mResource, parent, false);
		}
		JingCaiTuiJian obj = mData.get(position);
		((TextView) convertView.findViewById(mTo[1])).setText(obj.getTitle());
		((TextView) convertView.findViewById(mTo[2])).setText(String.valueOf(obj.getPrice()));
		mAbImageDownloader.display((ImageView) convertView.findViewById(mTo[0]), obj.getPicurl());
		return convertView;
	}
}

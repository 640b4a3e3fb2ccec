/*
 * Feeds a waterfall-style list in which each cell sizes its image to that product's own width and
 * height and shows the price on a translucent strip. One AbImageDownloader is shared by every row;
 * its target size and loading view are set just before each display call. The product list is the
 * caller's LinkedList. The two add methods change it without notifying, so callers call
 * notifyDataSetChanged afterwards.
 */
package com.weldano.JujinShip00345.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.ab.view.sample.AbScaleImageView;
import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.bean.product;

import java.util.LinkedList;
import java.util.List;

/**
 * 
 * 描述：瀑布流图片加载.
 * 
 */
public class MultiColumnImageListAdapter extends BaseAdapter{
    private static String TAG = "MultiColumnImageListAdapter";
	public  LinkedList<product>  mImageList = null;
	private Context mContext;
	private AbImageDownloader mAbImageDownloader = null;

	/**
	 * 构造函数
	 */
	public MultiColumnImageListAdapter(Context context,LinkedList<product> imageList){
		this.mContext = context;
		mImageList = imageList;
		mAbImageDownloader = new AbImageDownloader(mContext);
		mAbImageDownloader.setType(1);
		
	}


	public int getCount() {
		return mImageList.size();
	}
    public product getItem(int position) {
        return mImageList.get(position);
    }
    public long getItemId(int position) {
        return position;
    }
    
    static class ViewHolder {
    	AbScaleImageView itemsIcon;
    	TextView  jiaqian;
    }
    

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_list_items, null);
			//使用ViewHolder优化
			holder = new ViewHolder();
			holder.itemsIcon = (AbScaleImageView) convertView.findViewById(R.id.itemsIcon);
			holder.jiaqian = (TextView) convertView.findViewById(R.id.jiaqiantv);
			convertView.setTag(holder);
			
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		product mImageInfo = mImageList.get(position);
		//设置图像的宽度和高度
		holder.itemsIcon.setImageWidth(mImageInfo.getWidth());
		holder.itemsIcon.setImageHeight(mImageInfo.getHeight());
		// Drawable alpha runs from 0 to 255, so 100 leaves the price background about 39 percent
		// opaque.
		holder.jiaqian.getBackground().setAlpha(100);
		// The shared downloader's size is reset for each row, so it must be set before display to
		// apply to this row's picture.
		mAbImageDownloader.setWidth(mImageInfo.getWidth());
		mAbImageDownloader.setHeight(mImageInfo.getHeight());
		
		String url = mImageInfo.getPicurl();
		holder.jiaqian.setText(mImageInfo.getPrice());
		Log.v("sdfdsfsfsdfsdf", url);
		mAbImageDownloader.setLoadingView(convertView.findViewById(R.id.progressBar));
		mAbImageDownloader.display(holder.itemsIcon, url);
		
		return convertView;
	}
	
	public void addItemLast(List<product> datas){
		// Appends in the given order to the shared list.
		mImageList.addAll(datas);
	}
	/**
	 * Clears, then puts each new item at the front, so the order is reversed: a, b, c ends up as
	 * c, b, a.
	 */
	public void addItemTop(List<product> mNewImageList){
		mImageList.clear();
		for (int i=0;i<mNewImageList.size();i++){
			mImageList.addFirst(mNewImageList.get(i));
		}
	}


}

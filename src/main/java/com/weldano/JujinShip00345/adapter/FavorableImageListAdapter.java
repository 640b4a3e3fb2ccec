/*
 * Binds coupons to rows that show a rounded coupon image, the value in bold and the name. Rows are
 * recycled through a ViewHolder that also remembers that row's last image request. Each bind first
 * shows a rounded default picture and cancels that earlier request. It then queues a Volley
 * ImageRequest whose response replaces the picture with a rounded copy. The data list is the
 * caller's own instance, so the caller changes it and notifies this adapter.
 */
package com.weldano.JujinShip00345.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.activity.FavorableActivity;
import com.weldano.JujinShip00345.bean.Coupon;
import com.weldano.JujinShip00345.view.RoundImage;

import java.util.ArrayList;

/**
 * 
 * 描述：带ViewHolder的ListView适配器
 * 
 */
public class FavorableImageListAdapter extends BaseAdapter{
    private static String TAG = "favImageListAdapter";
    private static final boolean DEBUG = true;
    
	private LayoutInflater mInflater;//得到一个LayoutInfalter对象用来导入布局
    /* 布局文件ID*/
    private int mResource;
    
    private Context mContext;
    
    private ArrayList<Coupon> mData;
    
    private String[] mFrom;
    private int[] mTo;
    private RequestQueue requestQueue;
    private AbImageDownloader mAbImageDownloader = null;

    public FavorableImageListAdapter(Context context, ArrayList<Coupon> data,
            int resource, String[] from, int[] to,RequestQueue requestQueue) {
    	mContext = context;
        // Kept by reference; the adapter reads whatever the caller's list holds at each call.
        mData = data;
        mResource = resource;
        mFrom = from;
        // mTo gives the icon, value and name view ids in that order; getView reads indexes 0 to 2,
        // so it needs at least three entries.
        mTo = to;
        this.requestQueue=requestQueue;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mAbImageDownloader = new AbImageDownloader(mContext);
		mAbImageDownloader.setWidth(100);
		mAbImageDownloader.setHeight(100);
		mAbImageDownloader.setType(1);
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
    	ViewHolder holder;
        //原来的布局文件解析为View的过程比较耗时,如果每当View显示到屏幕上时都对布局文件进行解析,会影响用户体验---显示卡顿
        //采用一个View的引用convertView来记录之前被解析过的View
        if(null == convertView){
        	//第一次解析这个布局
        	convertView = mInflater.inflate(mResource, parent, false);
        	holder = new ViewHolder();
        	holder.itemsIcon = (ImageView) convertView.findViewById(mTo[0]);
        	holder.itemsJiaGe = (TextView) convertView.findViewById(mTo[1]);
        	holder.itemsDianPu = (TextView) convertView.findViewById(mTo[2]);
        	convertView.setTag(holder);
        }
        else{
            	holder = (ViewHolder) convertView.getTag();
        	//将转换View的tag中携带的对象取出
        	//这样就不需要每次都进行findViewById的查询
        }
        
        Coupon obj = mData.get(position);
        String imageUrl=obj.getPicurl();
        holder.itemsDianPu.setText(obj.getName());
        holder.itemsJiaGe.setText(obj.getValue());
        holder.itemsJiaGe.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		mAbImageDownloader.setLoadingView(convertView.findViewById(R.id.progressBar));
		Bitmap bitmap = BitmapFactory
				.decodeResource(mContext.getResources(), R.drawable.mrt);
		// The rounded default image is shown at once, so a recycled row does not keep the previous
		// coupon's picture while the new one loads.
		holder.itemsIcon.setImageBitmap(RoundImage.getRoundedCornerBitmap(bitmap));
		// Final copy so the anonymous listener can capture the holder.
		final ViewHolder holderRef = holder;
		// 取消这一行上一次的图片请求, 免得旧图片晚到覆盖了这张优惠券的图片
		if (holder.request != null) {
			holder.request.cancel();
		}
		// A max width and height of 0 let Volley decode at full size; RGB_565 uses two bytes per
		// pixel; with a null error listener the default image stays on failure.
		ImageRequest request = new ImageRequest(imageUrl,
				new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap response) {
						holderRef.itemsIcon.setImageBitmap(RoundImage.getRoundedCornerBitmap(response));
					}
				}, 0, 0, Bitmap.Config.RGB_565, null);
        request =(ImageRequest) requestQueue.add(request);
        holder.request = request;
        // The tag groups these requests under one name, which RequestQueue.cancelAll can use to
        // drop them together.
        request.setTag(FavorableActivity.class.getSimpleName());
        request.setShouldCache(true);;
        return convertView;
    }
    
    static class ViewHolder{
    	TextView  itemsDianPu;
    	ImageView  itemsIcon;
    	TextView  itemsJiaGe;
    	/**
    	 * Last image request issued for this row view, kept so a rebind can cancel it.
    	 */
    	ImageRequest  request;
    }

}

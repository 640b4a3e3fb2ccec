/*
 * Fills a grid of flash-sale items, each cell showing the picture loaded through the given
 * FinalBitmap plus the price and the name. Every bind resizes the image view to a square of half
 * the screen width minus 8 dp, which needs the context to be an Activity for its window manager.
 */
package com.weldano.JujinShip00345.adapter;

import afinal.FinalBitmap;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.bean.Seckill;

import java.util.List;

public class LimitrecomGridViewAdapter extends BaseAdapter {
	private FinalBitmap finalBitmap;
	private Context context;
	private List<Seckill> list;
	public LimitrecomGridViewAdapter(Activity context, FinalBitmap finalBitmap,
			List<Seckill> seckills) {
		super();
		this.context = context;
		this.finalBitmap = finalBitmap;
		this.list = seckills;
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
		return position;
	}
	static class ViewHolder{
		ImageView iv;
		TextView tv1,tv2;
	}
	/**
	 * Shared field reused by every getView call; it only holds the holder of the row being bound.
	 */
	private ViewHolder holder;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.limitrecommendeditem4, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.imageView1_4);
			holder.tv1 = (TextView) convertView.findViewById(R.id.textView1_4);
			holder.tv2 = (TextView) convertView.findViewById(R.id.textView2_4);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Sized before display, so the picture is shown in the square cell.
		setViewWH(holder.iv);
		finalBitmap.display(holder.iv, list.get(position).getPicurl());
		holder.tv1.setText(list.get(position).getPrice());
		holder.tv2.setText(list.get(position).getName());
		return convertView;
	}
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public int dip2px(Context ctx, float dpValue) {
		final float scale = ctx.getResources().getDisplayMetrics().density;
		// Adds 0.5 before truncating to round to the nearest pixel; 8 dp at density 3 gives 24.5,
		// then 24.
		return (int) (dpValue * scale + 0.5f);
	}
	private void setViewWH(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		// E.g. a screen 1080 px wide at density 3 gives 540 - 24 = 516 px for both sides.
		params.width = dm.widthPixels/2-dip2px(context, 8);
		params.height =dm.widthPixels/2-dip2px(context, 8);
		view.setLayoutParams(params);
		
	
	}
}

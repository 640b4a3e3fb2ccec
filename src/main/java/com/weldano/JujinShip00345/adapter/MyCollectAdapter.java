/*
 * Lists collected products with picture, title, struck-through original price and a discounted
 * price worked out as price minus fee. Pictures load through one FinalBitmap created with the
 * adapter. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.weldano.JujinShip00345.adapter;

import afinal.FinalBitmap;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.bean.product;

import java.math.BigDecimal;
import java.util.List;

public class MyCollectAdapter extends BaseAdapter {
	
	
	private Context context;
	private FinalBitmap fb;
	private List<product> list;
	
	/**
	 * Field reused across calls; it only holds the holder of the row currently being bound.
	 */
	private ViewHolder viewHolder;
	
	public MyCollectAdapter(Context context, List<product> list) {
		super();
		this.context = context;
		this.list = list;
		fb = FinalBitmap.create(this.context);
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// The item is read before the row is prepared, so a bad position fails before any
		// inflation.
		product item = list.get(position);
		
		if(convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.sort_list_item, null);

			viewHolder.iv = (ImageView) convertView.findViewById(R.id.sort_item_img);
			viewHolder.title = (TextView) convertView.findViewById(R.id.sort_item_title);
			viewHolder.price = (TextView) convertView.findViewById(R.id.sort_item_content);
			viewHolder.discountPrice = (TextView) convertView.findViewById(R.id.sort_item_dis_price);
			
			convertView.setTag(viewHolder);
			
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		fb.display(viewHolder.iv, item.getPicurl());
		viewHolder.title.setText(item.getTitle());
		viewHolder.price.setText(item.getPrice());
		// setPaintFlags replaces all flags, so anti-aliasing is set again alongside the
		// strike-through.
		viewHolder.price.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		// Both strings must start with one currency symbol followed by a number, else parsing
		// throws; e.g. "￥30.00" and "￥5.50" give "￥24.50".
		viewHolder.discountPrice.setText("￥"+new BigDecimal(item.getPrice().substring(1).trim()).subtract(new BigDecimal(item.getFee().substring(1).trim())));
		
		return convertView;
	}
	
	class ViewHolder {
		ImageView iv; //图片
		TextView title; //商品
		TextView price; //原价
		TextView discountPrice; //优惠后的价格
	}
}

/*
 * Lists reviews in the notification_item layout, with each row reading the nickname, a full-width
 * colon and then the content.
 */
package com.weldano.JujinShip00345.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.bean.Review;

import java.util.List;

/**
 * 商品评论列表: 每行 "昵称：内容"
 */
public class ReviewAdapter extends ArrayAdapter<Review> {

	public ReviewAdapter(Context context, List<Review> list) {
		super(context, R.layout.notification_item, R.id.noti_item_text, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent binds the row first with the review's toString text; that text is then
		// overwritten with the nickname and content.
		View view = super.getView(position, convertView, parent);
		Review review = getItem(position);
		((TextView) view.findViewById(R.id.noti_item_text)).setText(review.getNickname() + "：" + review.getContent());
		return view;
	}
}

/*
 * Lists message strings using the notification_item row layout, with each string placed in its
 * noti_item_text view.
 */
package com.weldano.JujinShip00345.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.weldano.JujinShip00345.R;

import java.util.ArrayList;

/**
 * 推送消息列表: 每行一条消息的内容
 */
public class ChatAdapter extends ArrayAdapter<String> {

	public ChatAdapter(Context context, ArrayList<String> list) {
		super(context, R.layout.notification_item, R.id.noti_item_text, list);
	}
}

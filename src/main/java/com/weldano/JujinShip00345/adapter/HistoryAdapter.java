/*
 * Shows search history strings, one per row, reusing the notification_item layout and its
 * noti_item_text view.
 */
package com.weldano.JujinShip00345.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.weldano.JujinShip00345.R;

import java.util.List;

/**
 * 搜索记录列表: 每行一条记录, getItem 是记录的文字
 */
public class HistoryAdapter extends ArrayAdapter<String> {

	public HistoryAdapter(Context context, List<String> list) {
		super(context, R.layout.notification_item, R.id.noti_item_text, list);
	}
}

/*
 * Shows the user's message list. onCreate sets up the title bar and binds an adapter over the list
 * field, then getMsg fetches JSON from the push endpoint with FinalHttp and swaps the field for
 * parsed Push objects. The adapter reads the field on every call, so reassigning it and calling
 * notifyDataSetChanged is enough to refresh the list. Until a reply is parsed the list is empty.
 */
package com.weldano.JujinShip00345.activity;

import afinal.FinalHttp;
import afinal.http.AjaxCallBack;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.bean.Push;
import com.weldano.JujinShip00345.global.Url;
import com.weldano.JujinShip00345.json.Json2Beans;
import com.weldano.JujinShip00345.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的消息
 */

public class MessageActivity extends Myfinal {
	private FinalHttp finalHttp;
	private ListView listView;
	private MyListAdapter adapter;
	/**
	 * Starts empty so getCount returns 0 before the request completes.
	 */
	private List<Push> list = new ArrayList<Push>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_notification);
		((TextView) findViewById(R.id.title_mid_text)).setText("我的消息");
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		finalHttp = new FinalHttp();
		listView = (ListView) findViewById(R.id.notification_listView);
		adapter = new MyListAdapter();
		listView.setAdapter(adapter);

		getMsg();
	}

	private void getMsg() {
		String url = Url.pushUrl + "?clientId=" + Url.CLIENTID;
		Util.log(url);
		finalHttp.get(url, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Util.log(t);
				try {
					JSONObject jsonObject = new JSONObject(t);
					// Expects an object holding a "push" array; a missing key or malformed reply
					// throws JSONException, which is caught, and the list keeps its previous
					// contents. The array is re-serialised so Json2Beans can parse it with the
					// TypeToken's generic type.
					JSONArray jsonArray = jsonObject.getJSONArray("push");
					list = Json2Beans.getJsonList(jsonArray.toString(), new TypeToken<List<Push>>() {
					});
					Util.log(list);
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				// On failure only the base handler runs, so the list stays as it was.
				super.onFailure(t, strMsg);
			}

		});
	}

	class MyListAdapter extends BaseAdapter {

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

			// A recycled row is reused; a new row is inflated only when none is passed in.
			if (convertView == null) {

				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.notification_item, null);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.noti_item_text);

			// Each row shows only the message's content text.
			tv.setText(list.get(position).getContent());
			return convertView;
		}
	}
}

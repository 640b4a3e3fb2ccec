/*
 * Shows a list of pushed message texts, fetched once from the server when the screen opens.
 * onCreate sets up the title bar, an empty ChatAdapter over adapterData and a long-press handler
 * that shows a toast, then calls getdata. getdata sends a GET with the application's cookie,
 * parses the "push" array into Push objects with Gson, appends each content string to adapterData
 * and refreshes the adapter. Success and failure both dismiss the progress dialog and reveal the
 * list.
 */
package com.weldano.JujinShip00345.activity;

import afinal.FinalHttp;
import afinal.http.AjaxCallBack;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.google.gson.reflect.TypeToken;
import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.adapter.ChatAdapter;
import com.weldano.JujinShip00345.bean.Push;
import com.weldano.JujinShip00345.global.MyApplication;
import com.weldano.JujinShip00345.global.Url;
import com.weldano.JujinShip00345.util.getGsondata;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends Myfinal {




		/**
		 * Rebuilt on each successful response; only the content strings of its items reach the
		 * adapter.
		 */
		private ArrayList<Push> pushs;
		/**
		 * Shared with ChatAdapter by reference, so appending here and then calling
		 * notifyDataSetChanged is how rows appear.
		 */
		private ArrayList<String> adapterData;
		ClipboardManager cm;

		ChatAdapter arrayAdapter;
		@AbIocView(id = R.id.chat_listView)
		ListView listView;

		private MyApplication application;
		private String ChatUrl="";
		private FinalHttp finalHttp ;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setAbContentView(R.layout.chatact);
			application = (MyApplication) this.getApplication();
			((TextView) this.findViewById(R.id.title_mid_text)).setText("\ufffd\ufffd\ufffd\ufffd");
			findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});

			adapterData=new ArrayList<String>();
			cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

			showProgressDialog();//显示进度框；

			// The list stays hidden until the response (or its failure) makes it visible.
			listView.setVisibility(View.GONE);
			arrayAdapter=new ChatAdapter(this, adapterData);
			listView.setAdapter(arrayAdapter);
			listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@SuppressWarnings("deprecation")
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {
					showToast("\ufffd\ufffd\ufffd");
					// Returning true consumes the long press, so no ordinary item click follows
					// it.
					return true;
				}
			});
			getdata();
		}




		private void getdata() {
			ChatUrl=Url.pushUrl+"?clientId="+Url.CLIENTID;
			finalHttp = new FinalHttp();
			// The session cookie kept in MyApplication is sent so the server can tie the request
			// to the user.
			finalHttp.addHeader("Cookie", application.getCookie());
			finalHttp.get(ChatUrl, new AjaxCallBack<String>() {

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					Log.v("chatonSuccess", t);
					pushs = new ArrayList<Push>();
					try {
						JSONObject jsonObject = new JSONObject(t);
						JSONArray jsonArray = jsonObject.getJSONArray("push");
						getGsondata.getgsonlist(jsonArray.toString(), pushs, new TypeToken<ArrayList<Push>>() {
						});
					} catch (JSONException e) {
						// A parse error leaves pushs empty, so nothing is added, but the dialog is
						// still dismissed and the list shown below.
						e.printStackTrace();
					}
					if (pushs.size()!=0) {
						for (Push push : pushs) {
							adapterData.add(push.getContent());
						}
						arrayAdapter.notifyDataSetChanged();
					}

					removeProgressDialog();//隐藏进度框；
					listView.setVisibility(View.VISIBLE);
				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					super.onFailure(t, strMsg);
					removeProgressDialog();//隐藏进度框；
					listView.setVisibility(View.VISIBLE);
				}
			});
		}

}

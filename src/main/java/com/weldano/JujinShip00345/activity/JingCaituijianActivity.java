/*
 * Shows a fixed list of featured recommendations that is loaded once from jingcaituijianUrl. The
 * base class Myfinal provides setAbContentView, the progress-dialog helpers and the
 * annotation-based view binding. onCreate starts the request and then prepares the list, which
 * stays hidden until the response or failure arrives. The "jingcaituijian" array is handed to
 * getGsondata.getgsonlist together with the same list the adapter wraps.
 */
package com.weldano.JujinShip00345.activity;

import afinal.FinalHttp;
import afinal.http.AjaxCallBack;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullListView;
import com.google.gson.reflect.TypeToken;
import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.adapter.TuiJianListAdapter;
import com.weldano.JujinShip00345.bean.JingCaiTuiJian;
import com.weldano.JujinShip00345.global.MyApplication;
import com.weldano.JujinShip00345.global.Url;
import com.weldano.JujinShip00345.util.getGsondata;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JingCaituijianActivity extends Myfinal {

	private MyApplication application;
	private FinalHttp finalHttp;
	/**
	 * This field is not set by findViewById; the annotation binds it, and it is only used after
	 * setAbContentView.
	 */
	@AbIocView(id = R.id.mListView)AbPullListView mAbPullListView;
	private ArrayList<JingCaiTuiJian> list=null;
	private TuiJianListAdapter myListViewAdapter=null;
	private String JingCaiUrl="";
	private final static String QUXIAOSHOUCANG = "0";
	private final static String SHOUCANG = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.pull_list);

		((TextView)findViewById(R.id.title_mid_text)).setText("精彩推荐");
		findViewById(R.id.title_back).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});

		showProgressDialog();
		finalHttp= new FinalHttp();
		// The request starts before list and the adapter are created. The callback arrives
		// asynchronously after onCreate returns, and by then list has been assigned.
		getdata();
		//初始化布局
		mAbPullListView.setPullLoadEnable(false);
		mAbPullListView.setPullRefreshEnable(false);
		mAbPullListView.setDivider(null);
		list = new ArrayList<JingCaiTuiJian>();
		myListViewAdapter = new TuiJianListAdapter(this, list,
				R.layout.search_image_list, new String[] { "itemsIcon",
				"itemsTitle" }, new int[] {R.id.corner1,R.id.title_textView,R.id.huijiage_textView});
		//加载Adapter
		mAbPullListView.setAdapter(myListViewAdapter);
		// Each path out of getdata, whether success, parse error or network failure, removes the
		// dialog and shows the list again.
		mAbPullListView.setVisibility(View.GONE);

	}

	public void onStart(){
		super.onStart();

	}


	private void getdata(){
		JingCaiUrl=Url.jingcaituijianUrl;
		finalHttp.get(JingCaiUrl, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.v("coupononSuccess", t.toString());
				try {
					JSONArray jsonArray = new JSONObject(t).getJSONArray("jingcaituijian");
					getGsondata.getgsonlist(jsonArray.toString(), list, new TypeToken<ArrayList<JingCaiTuiJian> >(){});
					removeProgressDialog();
					mAbPullListView.setVisibility(View.VISIBLE);
				} catch (JSONException e) {
					e.printStackTrace();
					removeProgressDialog();
					mAbPullListView.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				removeProgressDialog();
				mAbPullListView.setVisibility(View.VISIBLE);
			}
		});
	}






}

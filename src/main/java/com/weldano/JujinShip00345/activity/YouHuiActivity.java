/*
 * Shows the user's collected coupons in a pull-to-refresh list and lets a long press remove one
 * from the collection. Pages are fetched over HTTP with the application's cookie. The first page
 * replaces the shared list, later pages are buffered in newList and appended, and currentPage
 * tracks which page the next request asks for. Pull-down resets the page to 1, pull-up advances
 * it, and both then call getdata, whose response decides how the list changes. Tapping a row opens
 * the coupon's link in a web view.
 */
package com.weldano.JujinShip00345.activity;

import afinal.FinalHttp;
import afinal.http.AjaxCallBack;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.task.AbTaskQueue;
import com.ab.view.ioc.AbIocView;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.reflect.TypeToken;
import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.adapter.FavorableImageListAdapter;
import com.weldano.JujinShip00345.bean.Coupon;
import com.weldano.JujinShip00345.global.MyApplication;
import com.weldano.JujinShip00345.global.Url;
import com.weldano.JujinShip00345.util.getGsondata;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YouHuiActivity extends Myfinal{
	@AbIocView(id=R.id.mListView)
    AbPullListView mAbPullListView;
	/**
	 * Buffer for one later page's coupons; the load-more task creates it before getdata runs, and
	 * update clears it once the adapter has been notified.
	 */
	private ArrayList<Coupon> newList=null;
	 /**
	  * Backing data of the adapter: this same instance is handed to FavorableImageListAdapter, so
	  * rows change by adding to or clearing it and then notifying the adapter.
	  */
	 private ArrayList<Coupon> list=null;
	  private AbTaskQueue mAbTaskQueue=null;
	 private FavorableImageListAdapter myListViewAdapter=null;
	 private RequestQueue requestQueue;
	 private MyApplication application;
	 private FinalHttp finalHttp;
	 /**
	  * Rows asked for per request, sent as showCount; with currentPage 3 the query is
	  * currentPage=3&showCount=5.
	  */
	 private int pageSize=5;
	 /**
	  * One-based page for the next fetch; load-more raises it before the request, and the
	  * interrupt and failure paths lower it again.
	  */
	 private int currentPage=1;
	 private String couponCollect="";
	 private String nextCount="";
	 private String shoucangUrl="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		  setAbContentView(R.layout.pull_list);
		  application=(MyApplication)getApplication();
		  ((TextView)findViewById(R.id.title_mid_text)).setText("我的优惠券");
		  findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener(){
			 @Override
			public void onClick(View v){
				 finish();
			}
		  });
		 
		  // Volley queue handed to the adapter for coupon images and stopped in onDestroy.
		  requestQueue=Volley.newRequestQueue(application);
		  finalHttp=new FinalHttp();
		  // Every FinalHttp request made through this instance carries the application's cookie,
		  // both the coupon list and the collect call.
		  finalHttp.addHeader("Cookie", application.getCookie());
		  //1.显示等待窗口
		  showProgressDialog();
		  //2.获取网络数据
		  getdata();
		//创建任务队列
		mAbTaskQueue = AbTaskQueue.getInstance();

		mAbPullListView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullListView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		// Stays hidden until a getdata response or failure makes it visible, so only the progress
		// dialog shows meanwhile.
		mAbPullListView.setVisibility(View.GONE);
		mAbPullListView.setDivider(null);
		list=new ArrayList<Coupon>();
		myListViewAdapter =new  FavorableImageListAdapter(YouHuiActivity.this, list, R.layout.favorable_item,
				new String[]{"itemsIcon","itemsTitle","itemsText"},
				new int[]{R.id.corner1,R.id.jiage_textView,R.id.dianpu_name}, requestQueue);
		mAbPullListView.setAdapter(myListViewAdapter);
		mAbPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
		 	// Position counts the pull header as row 0, so the first coupon is at position 1 and
		 	// list index 0.
		 	Coupon coupon= list.get(position-1);
		 	String url=coupon.getUrl();
		 	if(url!=null&&!url.equals("")){
		 	Intent i=new Intent(YouHuiActivity.this,WebDetailActivity.class);
			i.putExtra("link",url);
			startActivity(i);
		 	}else{
		 		Toast.makeText(getApplicationContext(), url+"url 为空", 2).show();
		 	}
			}
		
		});
		mAbPullListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
			 	Coupon coupon= list.get(position-1);
			 	final String idString=coupon.getId();
			 // The removal request is sent only when the dialog is confirmed; the coupon id is
			 // captured as a final local for the listener.
			 showDialog("取消收藏", "是否取消收藏？", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					shoucang(idString, QUXIAOSHOUCANG);
				}
			});
				// Returning true consumes the long press, so the item click does not also fire.
				return true;
			}
		});
		

	}
	
	/**
	 * Values sent as the type parameter of the collect request; the success toast depends on which
	 * one was sent.
	 */
	private static final  String SHOUCANG="1";
	private static final  String QUXIAOSHOUCANG="0";
	private void shoucang(String id, final String type) {
		// E.g. id 42 with QUXIAOSHOUCANG appends ?id=42&type=0 to the collect URL.
		shoucangUrl=Url.couponCollectUrl+"?id="+id+"&type="+type;
		// Sets the cookie again so this call carries the application's current cookie value.
		finalHttp.addHeader("Cookie", application.getCookie());
		finalHttp.get(shoucangUrl, new afinal.http.AjaxCallBack<String>() {
			

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.v("onSuccess", t.toString());
				// The body is searched by substring for each status object in turn; a body
				// matching none of them shows no toast.
				if(t.contains("{\"status\":\"1\"}")){
					if(type.equals(SHOUCANG)){
						showToast("完成收藏");
					}else{
						if(type.equals(QUXIAOSHOUCANG))
						showToast("取消完成");
					}
					
				
				}else if(t.contains("{\"status\":\"2\"}")){
					showToast("对不起，您已经收藏过了！");
				
					
				}else if(t.contains("{\"status\":\"0\"}")){
					showToast("亲，您根本没有收藏过哟！");
				}else if(t.contains("{\"status\":\"5\"}")){
					showToast("亲，请先登录再收藏！");
				}
			}
			
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				showToast("对不起，您的网络有问题！");
			}
		});
		
	}

	@Override
    public void onStart() {
        super.onStart();
        //刷新获取新数据
        final AbTaskItem refreshItem = new AbTaskItem();
        // In get, list changes are posted with runOnUiThread; update notifies the adapter only if
        // newList holds rows, then stops the header spinner and removes the dialog.
        refreshItem.setListener(new AbTaskListener() {

			@Override
			public void update() {
				//更新列表UI
				if(newList!=null&&newList.size()>0){
					myListViewAdapter.notifyDataSetChanged();
					newList.clear();
				}
				//完成刷新
				mAbPullListView.stopRefresh();
				
				//移除进度框
				removeProgressDialog();
			}
			
			@Override
			public void get() {
				//获取数据，放到数据集合中
				try {
					Thread.sleep(1000);
					newList=new ArrayList<Coupon>();
					// The list is cleared on the main thread, where the adapter reads it; resetting
					// currentPage makes the next getdata response take the page-1 branch.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							list.clear();
							myListViewAdapter.notifyDataSetChanged();
						}
					});
					currentPage=1;
					getdata();
				} catch (Exception e) {
				}					
			}

		
		});
        

        //加载更多监听器
        final AbTaskItem loadMoreItem = new AbTaskItem();
        // Load-more task: get creates a fresh newList before getdata so the page response has a
        // buffer to append from.
        loadMoreItem.setListener(new AbTaskListener() {
        	
			@Override
			public void get() {
				newList=new ArrayList<Coupon>();
				//获取数据，放到数据集合中
				try {
					// Advanced before the fetch so the URL names the next page; after page 2 is
					// shown, the request asks for page 3.
					currentPage=currentPage+1;
					Thread.sleep(1000);
					getdata();

				} catch (InterruptedException e) {
					e.printStackTrace();
					// An interrupted sleep means no request was sent, so the page number is put
					// back.
					currentPage=currentPage-1;
				}					
			}

			@Override
			public void update() {
				super.update();
				if ((newList!=null)&newList.size()>0) {
					myListViewAdapter.notifyDataSetChanged();
					newList.clear();
				}
				//完成加载更多
				mAbPullListView.stopLoadMore();

			}
		});

   // Both gestures go through the shared task queue; the listener is set again on every onStart
   // with freshly built task items.
   mAbPullListView.setAbOnListViewListener(new AbOnListViewListener(){
			@Override
			public void onRefresh() {
				mAbTaskQueue.execute(refreshItem, true);
			}

			@Override
			public void onLoadMore() {
				mAbTaskQueue.execute(loadMoreItem, true);
			}
    	
    });
   
 }
	private void getdata() {
		// Built from currentPage on each call, so callers set the page first; page 1 gives
		// currentPage=1&showCount=5.
		couponCollect=Url.MycouponCollectUrl+"?currentPage="+currentPage+"&showCount="+pageSize;
		
		finalHttp.get(couponCollect, new afinal.http.AjaxCallBack<String>() {

			@Override
			public void onSuccess(final String t) {
			
				super.onSuccess(t);
				Log.v("onSuccess", t.toString());
				try {
					// Expects an object with a coupon array and a nextCurrentPage string; if
					// either is missing, the catch still shows the list and removes the dialog.
					JSONArray jsonArray=new JSONObject(t).getJSONArray("coupon");
					nextCount=new JSONObject(t).getString("nextCurrentPage");
					// Page 1 replaces the whole list and re-enables pull-up; a later page appends
					// through newList, and an empty later page turns pull-up off.
					if(currentPage==1){
						list.clear();
						myListViewAdapter.notifyDataSetChanged();
						getGsondata.getgsonlist(jsonArray.toString(), list, new TypeToken<ArrayList<Coupon>>(){});
						mAbPullListView.setPullLoadEnable(true);
						
					}else{
						getGsondata.getgsonlist(jsonArray.toString(), newList, new TypeToken<ArrayList<Coupon>>(){});
						if(newList.size()!=0){
							for(Coupon coupon:newList){
								list.add(coupon);
							}
							myListViewAdapter.notifyDataSetChanged();
						}else{
							mAbPullListView.setPullLoadEnable(false);
						}
					}
					mAbPullListView.setVisibility(View.VISIBLE);
					removeProgressDialog();
				} catch (JSONException e) {
					e.printStackTrace();
					mAbPullListView.setVisibility(View.VISIBLE);
					removeProgressDialog();
				}
				}

             @Override
	        public void onFailure(Throwable t, String strMsg) {
		     super.onFailure(t, strMsg);
			 Log.v("onFailuresdssa", String.valueOf(strMsg));
			 // A failed later page is asked for again by the next load-more.
			 if(currentPage>1){
				 currentPage=currentPage-1;
			 }
			 mAbPullListView.setVisibility(View.VISIBLE);
			 removeProgressDialog();
			 showToast("对不起，您的网络有问题！");
		}
	});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the image queue the adapter shares, so queued image requests are not processed
		// once the activity is gone.
		requestQueue.stop();
	}
	 

}

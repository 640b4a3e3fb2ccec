/*
 * Shows the signed-in user's collected products in a pull-to-refresh list, fetched from the
 * collection URL five items per page. onCreateView opens a loading dialog, starts the first
 * request and binds the adapter to the shared list. getdata builds the paged URL, and its callback
 * either replaces list (page 1) or appends the parsed newList, then dismisses the dialog. onStart
 * registers refresh and load-more tasks on AbTaskQueue; these reset or advance currentPage before
 * calling getdata again. currentPage, list, newList and mAlertDialog are shared by all these
 * paths.
 */
package com.weldano.JujinShip00345.fragment;

import afinal.FinalHttp;
import afinal.http.AjaxCallBack;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.task.AbTaskQueue;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.google.gson.reflect.TypeToken;
import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.activity.WebDetailActivity;
import com.weldano.JujinShip00345.adapter.ImageListAdapter;
import com.weldano.JujinShip00345.bean.product;
import com.weldano.JujinShip00345.global.MyApplication;
import com.weldano.JujinShip00345.global.Url;
import com.weldano.JujinShip00345.util.Util;
import com.weldano.JujinShip00345.util.getGsondata;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宝贝收藏
 * */
public class BaoBeiCollectFragment extends Fragment{
	
	private  Activity mActivity = null;
	private  AbPullListView mAbPullListView; /** 下拉刷新和加载更多列表. */
	/**
	 * Holds a later page's parsed items. It is null until a refresh or load-more task creates it,
	 * and page-1 responses never write to it.
	 */
	private  ArrayList<product> newList = null;
	/**
	 * The list the adapter renders. Page-1 responses are parsed straight into it after clearing
	 * it, and later pages are appended to it.
	 */
	private  ArrayList<product> list = null;
	private  AbTaskQueue mAbTaskQueue = null;
	private  ImageListAdapter myListViewAdapter=null;
    private int pageSize = 5;
	/**
	 * Starts at 1. Refresh resets it to 1, load-more raises it before the request, and a failed
	 * request lowers it again, but never below 1.
	 */
	private int currentPage = 1;
	private MyApplication application;
	private FinalHttp finalHttp;//创建http请求的对象
    private AlertDialog mAlertDialog; 
	private String BaoBeiUrl="";//全局的数据的URL
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		
		application = (MyApplication) mActivity.getApplication();
		// The dialog must exist before getdata runs, because the response paths call
		// mAlertDialog.dismiss().
		initProgress();//显示加载对话框
		View view=inflater.inflate(R.layout.pull_list, null);
		getdata();//获取网络的数据
        mAbTaskQueue = AbTaskQueue.getInstance();
        mAbPullListView = (AbPullListView)view.findViewById(R.id.mListView); 
        // Every response outcome except the login-required one sets the list visible again.
        mAbPullListView.setVisibility(View.GONE);//加载完成以前隐藏控件
        //设置进度条的样式
        mAbPullListView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullListView.getFooterView().setFooterProgressBarDrawable(this.getResources()
                .getDrawable(R.drawable.progress_circular)); 
        list = new ArrayList<product>();		
        myListViewAdapter=new ImageListAdapter(mActivity, list,R.layout.image_list,
				new String[] {"itemsIcon","itemsTitle","itemsText"}, 
				new int[] {R.id.corner1,R.id.title_textView,R.id.jiage_textView,R.id.huijiage_textView});
		mAbPullListView.setAdapter(myListViewAdapter);
		//监听item单击事件
		mAbPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// The pull list's header row takes position 0, so row n shows list item n-1.
				product p=list.get(position-1);

				String url=p.getUrl();
				if (url==null||url.equals("")) {
					Toast.makeText(mActivity, "url 为空", Toast.LENGTH_SHORT).show();
				}else {
					Intent intent=new Intent(mActivity, WebDetailActivity.class);
					intent.putExtra("link", url);
					startActivity(intent);
				}
				
			}
		});
		return view;
	}
	
	/**
	 * 获取网络的数据
	 * */
	private void getdata() {
		 finalHttp=new FinalHttp();
		 // Example: with currentPage 2 and pageSize 5, the query is ?currentPage=2&showCount=5.
		 BaoBeiUrl=Url.productCollectUrl+"?currentPage="
		+currentPage+"&showCount="+pageSize;
		//设置头
	     finalHttp.addHeader("Cookie", application.getCookie());
	     //访问数据
		 Util.log(BaoBeiUrl);
		 finalHttp.get(BaoBeiUrl, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				Util.log(t);
				super.onSuccess(t);
				// A response containing status 5 asks the user to log in; the list and its
				// visibility are left unchanged and only the dialog is closed.
				if (t.contains("{\"status\":\"5\"}")) {
					 Toast.makeText(mActivity, "对不起，请您登录以后再查看！",
							 Toast.LENGTH_SHORT).show();
					 mAlertDialog.dismiss();
					 return;
						
				}
				try {
					
					JSONArray jsonArray = new JSONObject(t).getJSONArray("product");
					// Reading "nextCurrentPage" throws JSONException when the key is absent, which
					// skips the rest of this block.
					new JSONObject(t).getString(
							"nextCurrentPage");
					// Page 1 (first load or refresh) replaces the content and re-enables
					// load-more; later pages go through newList.
					if (currentPage == 1) {
						//设置 能否有加载更多 （嵌套 ）
				        mAbPullListView.setPullLoadEnable(true);
						list.clear();
						//取得对象数组
						getGsondata.getgsonlist(
								jsonArray.toString(),list,
							new TypeToken<ArrayList<product>>() {
							});

					} else {
						getGsondata.getgsonlist(jsonArray.toString(), newList,
								new TypeToken<ArrayList<product>>() {
								});
						// An empty later page marks the end, so load-more stays off until a page-1
						// response turns it on again.
						if (newList.size() == 0) {
							mAbPullListView.setPullLoadEnable(false);			
						} else {
							for (product product: newList) {
								list.add(product);
							}
						}
					}
					myListViewAdapter.notifyDataSetChanged();
					mAbPullListView.setVisibility(View.VISIBLE);//设置显示控件
					mAlertDialog.dismiss();
				} catch (JSONException e) {
					
					e.printStackTrace();
					mAbPullListView.setVisibility(View.VISIBLE);
					mAlertDialog.dismiss();
				}
		
			}
			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				// Undoes the increment made by load-more, so the next pull asks for the same page
				// again; for example, a failed page 3 leaves currentPage at 2.
				if (currentPage > 1)
					currentPage = currentPage - 1;
				mAbPullListView.setVisibility(View.VISIBLE);
				mAlertDialog.dismiss();
			}

		});
	}
	@Override
    public void onStart() {
        super.onStart();
        // get() sleeps one second, resets to page 1 and starts a new request, whose response is
        // handled in getdata's callback. update() adds whatever newList still holds and ends the
        // refresh animation.
        AbTaskItem refreshItem = new AbTaskItem();
        refreshItem.setListener(new AbTaskListener() {
            @Override
            public void update() {
                if (newList != null && newList.size() > 0)
                {
                    list.addAll(newList);
                    myListViewAdapter.notifyDataSetChanged();
                    newList.clear();
                }
                mAbPullListView.stopRefresh();
            }

            @Override
            public void get() {
                try {
                    // 可以在这里进行进度显示
                    Thread.sleep(1000);
                    newList = new ArrayList<product>();
                    currentPage = 1;
                    getdata();
                } catch (Exception e) {

                }
            }
        });

        AbTaskItem loadMoreItem = new AbTaskItem();
        loadMoreItem.setListener(new AbTaskListener() {
            @Override
            public void update() {
                if (newList != null && newList.size() > 0)
                {
                    list.addAll(newList);
                    myListViewAdapter.notifyDataSetChanged();
                    newList.clear();
                }
                mAbPullListView.stopLoadMore();
            }

            @Override
            public void get() {
                try {
                    // Incremented before the request so that getdata's URL names the next page;
                    // the catch lowers it again if anything in get() throws.
                    ++currentPage;
                    Thread.sleep(1000);
                    newList = new ArrayList<product>();
                    getdata();
                } catch (Exception e) {
                    currentPage = currentPage - 1;
                    newList.clear();
                }
            }
        });

        // 设置监听器
        mAbPullListView.setAbOnListViewListener(new AbOnListViewListener() {
            @Override
            public void onRefresh() {
                mAbTaskQueue.execute(refreshItem);
            }
            @Override
            public void onLoadMore() {
                mAbTaskQueue.execute(loadMoreItem);
            }
        });
    }

	/**
	 * 显示加载进度对话框
	 * */
	private void initProgress() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
	    builder.setMessage("请稍候。。。");
	    builder.setTitle("正在加载。。。");
	    builder.create();
	    mAlertDialog =  builder.create();
	    mAlertDialog.show();
		
	}
}

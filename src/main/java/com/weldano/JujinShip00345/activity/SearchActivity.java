/*
 * Search screen that keeps a history of queries in preferences and opens WebDetailActivity with
 * the query appended to a base address passed in as the searchurl extra. History is one
 * comma-joined string under search_list in the search_history store, newest first: saveSearch puts
 * a query at the front after removing its earlier copy, getSearch splits the string into
 * searchList, and deleteSearch removes the key. The history list is filled in onCreate and again
 * on each tap of the input field. The keyboard's search action and the search button run the same
 * steps: reject empty text, save it, build the link, clear the field and open the result.
 */
package com.weldano.JujinShip00345.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.adapter.HistoryAdapter;
import com.weldano.JujinShip00345.util.LKSPUtil;
import com.weldano.JujinShip00345.util.Util;
import com.weldano.libs.keyboard_control.Input_KeyBoard_Control;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends Activity {

	private ImageView activity_search_btn;
	private EditText activity_search_et;

	private String searchStr;
	private Context context;
	private ListView historylistView;
	private HistoryAdapter historyAdapter;
	private TextView noHistory, delete_his_btn, cancle_btn;
	private List<String> searchList = new ArrayList<String>();
	private View search_history_ll;
	// 进入搜索页面的时候传入搜索的base字符串
	private Intent intent;
	/**
	 * Base address from the searchurl extra; each query is appended to it as plain text, with no
	 * encoding.
	 */
	private String basestr = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		context = this;
		intent = getIntent();
		basestr = intent.getStringExtra("searchurl");
		initView();
		// searchStr is still null at this point, so the prompt toast shows on each launch.
		if (searchStr == null || searchStr.equals("")) {
			Util.toast(context, "请输入搜索内容  ");
		}
		Util.log(searchList);
		// Cleared before loading, since getSearch only appends to the list it is given.
		searchList.clear();
		getSearch(searchList);
		Log.e("test", searchList.size()
				+ "---------------------searchList.size()--------------");
		// With no history only the empty notice is shown; otherwise the history block is made
		// visible and Util.setListViewHeightBasedOnChildren is applied to the list view.
		if (searchList.size() <= 0) {
			noHistory.setVisibility(View.VISIBLE);
		} else {
			search_history_ll.setVisibility(View.VISIBLE);
			noHistory.setVisibility(View.GONE);
			historyAdapter = new HistoryAdapter(context, searchList);
			historylistView.setAdapter(historyAdapter);
			Util.setListViewHeightBasedOnChildren(historylistView);
		}
	}

	private void initView() {
		search_history_ll = findViewById(R.id.search_history_ll);
		noHistory = (TextView) findViewById(R.id.noHistory);
		activity_search_btn = (ImageView) findViewById(R.id.activity_search_btn);
		activity_search_et = (EditText) findViewById(R.id.activity_search_et);
		historylistView = (ListView) findViewById(R.id.historylistView);
		delete_his_btn = (TextView) findViewById(R.id.delete_his_btn);
		cancle_btn = (TextView) findViewById(R.id.cancle_btn);

		activity_search_btn.setOnClickListener(new MyViewOcl());
		activity_search_et.setOnClickListener(new MyViewOcl());
		delete_his_btn.setOnClickListener(new MyViewOcl());
		cancle_btn.setOnClickListener(new MyViewOcl());

		// 按下软键盘上按键触发的事件
		activity_search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Returns true for the search action so it is consumed; other actions
						// return false and keep their default handling.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							searchStr = "";
							searchStr = activity_search_et.getText().toString()
									.trim();
							if (!(searchStr == null || searchStr.equals(""))) {
							} else {
								Util.toast(context, "请输入搜索内容  ");
								return true;
							}

							// 搜索后保存记录
							saveSearch(searchStr);
							// The query is saved before the base is prepended, so history holds
							// the bare text; the same built string goes out as both link and
							// title.
							searchStr = basestr
									+ searchStr;
							Intent i = new Intent(context,
									WebDetailActivity.class);
							i.putExtra("link", searchStr);
							i.putExtra("title", searchStr);
							activity_search_et.setText("");
							startActivity(i);
							Input_KeyBoard_Control.i(SearchActivity.this)
									.close(v);
							return true;
						}
						return false;
					}
				});
		// listview 的点击事件
		historylistView.setOnItemClickListener(new HistoryOnItemClick());
	}

	// ===============================================================================
	// =========== 保存搜索记录
	// ===============================================================================
	public void saveSearch(String value ) {
		// 整理数据,重复的话,删除
		LKSPUtil util = new LKSPUtil( context, "search_history");
		String oldStr = util.getValue("search_list", "");
		// Trace: stored 'b,a,c,' with value 'a' becomes ',b,a,c,', then ',a,' is replaced by ','
		// to give ',b,c,', and substring(1) leaves 'b,c,', so the saved text is 'a,b,c,'. The
		// leading comma lets the first entry match, and each saved string ends in a comma, so the
		// last entry matches as well.
		String[] oldValues = oldStr.split(",");
		for (int i = 0; i < oldValues.length; i++) {
			if (value.equals(oldValues[i])) {
				oldStr = ("," + oldStr).replace("," + oldValues[i] + ",", ",").substring(1);
			}
		}

		// On first use oldStr is empty, so this stores 'value,'; split later drops the trailing
		// empty piece.
		util.setValue("search_list", value + "," + oldStr);
	}

	// ===============================================================================
	// =========== 清空搜索记录
	// ===============================================================================
	public void deleteSearch() {

		LKSPUtil util = new LKSPUtil( context, "search_history");
		util.remove("search_list");

	}

	// ===============================================================================
	// =========== 取出搜索记录
	// ===============================================================================
	public void getSearch(List<String> list) {

		LKSPUtil util = new LKSPUtil( context, "search_history");
		String str = util.getValue("search_list", "");
		if (!TextUtils.isEmpty(str)) {
			// String.split drops trailing empty strings, so 'a,b,' gives two entries; only a
			// string made of commas alone yields zero and reaches the toast.
			String[] hisArrays = str.split(",");
			if (hisArrays.length <= 0) {
				Toast.makeText(context, "无搜索记录", 2).show();
			} else {
				for (int i = 0; i < hisArrays.length; i++) {
					Log.e("test", hisArrays.length
							+ "----------------hisArrays.length添加的size----");
					list.add(hisArrays[i]);
				}
			}

		}
	}


	// ===============================================================================
	// ===========最近搜索记录的点击事件
	// ===============================================================================
	class HistoryOnItemClick implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Fills the input with the chosen entry without running a search; the user still has
			// to press search.
			activity_search_et.setText(historyAdapter
					.getItem(position).toString());
		}
	}

	class MyViewOcl implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancle_btn:
				Input_KeyBoard_Control.i(SearchActivity.this)
						.close(v);
				finish();
				break;
			case R.id.activity_search_btn:
				searchStr = "";
				searchStr = activity_search_et.getText().toString().trim();
				if (!(searchStr == null || searchStr.equals(""))) {
				} else {
					Util.toast(context, "请输入搜索内容  ");
					return;
				}

				// 搜索后保存记录
				saveSearch(searchStr);
				searchStr = basestr
						+ searchStr;
				Intent i = new Intent(context, WebDetailActivity.class);
				i.putExtra("link", searchStr);
				i.putExtra("title", searchStr);
				activity_search_et.setText("");
				Input_KeyBoard_Control.i(SearchActivity.this).close(v);
				startActivity(i);
				break;
			case R.id.activity_search_et:
				// Prompts when searchStr is null or was left empty by a rejected attempt; after a
				// completed search it holds the built link and no prompt shows.
				if (searchStr == null || searchStr.equals("")) {
					Util.toast(context, "请输入搜索内容  ");
				}
				Util.log(searchList);
				searchList.clear();
				getSearch(searchList);
				if (searchList.size() <= 0) {
					noHistory.setVisibility(View.VISIBLE);
				} else {
					search_history_ll.setVisibility(View.VISIBLE);
					noHistory.setVisibility(View.GONE);
					historyAdapter = new HistoryAdapter(context, searchList);
					historylistView.setAdapter(historyAdapter);
					Util.setListViewHeightBasedOnChildren(historylistView);

				}
				break;
			case R.id.delete_his_btn:
				// Removes the stored key; the rows are hidden by collapsing search_history_ll, and
				// searchList keeps its entries until the next load clears it.
				deleteSearch();
				historyAdapter.notifyDataSetChanged();
				search_history_ll.setVisibility(View.GONE);
				noHistory.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}
	}

}

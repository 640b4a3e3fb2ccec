/*
 * Shows one product's detail page for the id passed in the "shangPinId" intent extra. onCreate
 * shows a progress dialog and builds the views, then getData fetches the product with the session
 * cookie. Its success handler fills the text views, starts a second request for the reviews, and
 * runs pictureTask to load the product image. One listener class sends clicks to four actions: the
 * collect toggle, back, the web page, or the review dialog. The review dialog submits through
 * postReview, which uses Volley instead of FinalHttp. The progress dialog is dismissed and the
 * detail layout shown whether the product request succeeds, fails to parse or fails on the
 * network.
 */
package com.weldano.JujinShip00345.activity;

import afinal.FinalBitmap;
import afinal.FinalHttp;
import afinal.http.AjaxCallBack;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.reflect.TypeToken;
import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.adapter.ReviewAdapter;
import com.weldano.JujinShip00345.bean.Productexp;
import com.weldano.JujinShip00345.bean.Review;
import com.weldano.JujinShip00345.bean.product;
import com.weldano.JujinShip00345.global.MyApplication;
import com.weldano.JujinShip00345.global.Url;
import com.weldano.JujinShip00345.json.Json2Beans;
import com.weldano.JujinShip00345.util.JsonStringPostRequest;
import com.weldano.JujinShip00345.util.Util;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailActivity extends Activity {

	@SuppressWarnings("unused")
	private MyApplication application;
	private FinalBitmap fb;
	private FinalHttp finalHttp;
	private product ap;
	/**
	 * Stays null until getData parses the product, so click handlers that read it must check for
	 * null.
	 */
	private product product;
	private Productexp productexp;
	private String goodsId;
	private Review review;
	/**
	 * Read from the product response and reused as the page size of the review request.
	 */
	private int reviewCount;
	private Context context;

	private TextView goodsdetail_collectbtn, goodsdetail_backbtn, tv1, tv2,
			tv22, tv3, tv4, tv5, tv6, tv7, tv8, goodsdetail_sharebtn;
	private LinearLayout linear_detail;
	private ListView reviewListView;
	private ReviewAdapter adapter;
	public View buybeijing;

	private String getoneUrl = "", guanzhuUrl = "";
	private List<Review> reviewList = new ArrayList<Review>();
	private ProgressDialog progressDialog;
	private String getReviewUrl;

	/**
	 * Matched against the response's isCollect value: "0" means not collected, "1" means
	 * collected.
	 */
	private final static String QUXIAOSHOUCANG = "0";
	private final static String SHOUCANG = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodsdetail);
		application = (MyApplication) getApplication();
		context = this;
		fb = FinalBitmap.create(context);
		goodsId = getIntent().getStringExtra("shangPinId");
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在努力加载请稍后");
		progressDialog.show();
		// initView must run before getData, because the request callback writes to views and uses
		// the finalHttp instance that initView creates.
		initView();
		getData();
	}

	private void initView() {
		finalHttp = new FinalHttp();
		linear_detail = (LinearLayout) findViewById(R.id.linear_detail);
		// Hidden until the product request finishes; every outcome of getData makes it visible
		// again.
		linear_detail.setVisibility(View.GONE);
		findTextViews();

		goodsdetail_collectbtn = (TextView) findViewById(R.id.goodsdetail_collectbtn);
		goodsdetail_collectbtn.setOnClickListener(new MyViewOcl());
		goodsdetail_backbtn = (TextView) findViewById(R.id.goodsdetail_backbtn);
		goodsdetail_backbtn.setOnClickListener(new MyViewOcl());
		reviewListView = (ListView) findViewById(R.id.reviewListView);
		// The adapter is built over reviewList itself, so getReviewData only appends to that list
		// and then notifies the adapter.
		adapter = new ReviewAdapter(context, reviewList);
		reviewListView.setAdapter(adapter);
		buybeijing = findViewById(R.id.buybeijing);
		goodsdetail_sharebtn = (TextView) findViewById(R.id.goodsdetail_sharebtn);
		goodsdetail_sharebtn.setOnClickListener(new MyViewOcl());
	}

	private void findTextViews() {
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv22 = (TextView) findViewById(R.id.tv22);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv4 = (TextView) findViewById(R.id.tv4);
		tv5 = (TextView) findViewById(R.id.tv5);
		tv6 = (TextView) findViewById(R.id.tv6);
		tv7 = (TextView) findViewById(R.id.tv7);
		tv8 = (TextView) findViewById(R.id.tv8);
		tv6.setOnClickListener(new MyViewOcl());
		tv8.setOnClickListener(new MyViewOcl());
	}

	private void getData() {
		getoneUrl = Url.OneProductUrl + "?clientId=" + Url.CLIENTID + "&id="
				+ goodsId;
		Util.log(getoneUrl);
		Util.log("--------------- 1");
		// The header is added to the shared finalHttp instance, so later requests on it also carry
		// the cookie; collect and pushReview add it again before their own calls.
		finalHttp.addHeader("Cookie", application.getCookie());
		finalHttp.get(getoneUrl, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				Util.log("--------------- 2");
				super.onSuccess(t);
				Util.log(t);
				try {
					// Each key is read from a fresh parse of the same text. A missing key throws
					// JSONException, which skips the remaining steps and goes to the catch block.
					JSONObject productJson = new JSONObject(t)
							.getJSONObject("product");
					JSONObject productexpJson = new JSONObject(t)
							.getJSONObject("productexp");
					// The result is discarded, so this line only makes a response without a
					// "review" array fall through to the catch block.
					new JSONObject(t).getJSONArray("review");
					String isCollect = (String) new JSONObject(t)
							.get("isCollect");
					Util.log("--------------- 3----isCollect" + isCollect);
					// Any value other than "0" or "1" leaves the button with the text from the
					// layout.
					if (isCollect.equals(QUXIAOSHOUCANG)) {
						goodsdetail_collectbtn.setText("收藏");
					} else if (isCollect.equals(SHOUCANG)) {
						goodsdetail_collectbtn.setText("已收藏");
					}
					// reviewCount must be set before getReviewData, which uses it as showCount;
					// for example 12 gives currentPage=1&showCount=12, so all reviews arrive in a
					// single page.
					reviewCount = new JSONObject(t).getInt("reviewCount");
					getReviewData();
					Util.log("--------------- 4");
					product = Json2Beans
							.getJson(productJson.toString(), product.class);
					Util.log("--------------- 5");
					productexp = Json2Beans.getJson(productexpJson.toString(),
							Productexp.class);
					Util.log("--------------- 6");
					Util.log("--------------- 7");
					tv1.setText(product.getTitle() + "");
					tv2.setText(product.getPrice() + "");
					tv22.setText(product.getOriginalprice() + "");
					Util.log("--------------- 8");
					tv3.setText(productexp.getFreight() + "");
					tv4.setText("已售出:" + productexp.getAct());
					tv5.setText(product.getShopname() + "");
					Util.log("--------------- " + reviewCount);
					tv7.setText("宝贝评论" + "(" + reviewCount + "条)");
					Util.log("--------------- 9");
					Util.log("--------------- 111");
					linear_detail.setVisibility(View.VISIBLE);
					progressDialog.dismiss();
					// pictureTask is one AsyncTask instance, and an AsyncTask can be executed only
					// once; getData runs once per onCreate, so this call happens once.
					pictureTask.execute(product.getPicurl());
				} catch (JSONException e) {
					e.printStackTrace();
					linear_detail.setVisibility(View.VISIBLE);
					progressDialog.dismiss();
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				linear_detail.setVisibility(View.VISIBLE);
				progressDialog.dismiss();
			}
		});
	}

	private void getReviewData() {
		Util.log("reviewCount      "+reviewCount+"");
		// Because the page is fixed at 1 and showCount equals the total, one request returns every
		// review.
		int currentPage = 1;
		getReviewUrl = Url.getReviewUrl + "?id=" + goodsId + "&currentPage="
				+ currentPage + "&showCount=" + reviewCount;
		Util.log(getReviewUrl + "***********");
		Log.v("LK", "\n getReviewUrl   " + getReviewUrl + "\n");
		finalHttp.get(getReviewUrl, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.v("HH", "\n t   " + t + "\n");
				// A null or empty body skips parsing and leaves the list unchanged.
				if ((t != null) && (!t.equals(""))) {
					try {
						JSONObject reviewJSONObject = new JSONObject(t);
						List<Review> newReviews = Json2Beans
								.getJsonList(reviewJSONObject
										.getJSONArray("review").toString(),
										new TypeToken<List<Review>>() {
										});
						// New reviews are appended, not swapped in, so the list keeps any rows
						// already there.
						for (Review review : newReviews) {
							reviewList.add(review);
						}
						adapter.notifyDataSetChanged();
						// Runs after the adapter is notified, so the list view is measured with
						// the new rows in place.
						Util.setListViewHeightBasedOnChildren(reviewListView);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
			}
		});
	}

	// Loads the product picture and sets it as the background of buybeijing
	AsyncTask<String, Void, Bitmap> pictureTask = new AsyncTask<String, Void, Bitmap>() {

		@Override
		protected Bitmap doInBackground(String... params) {
			// Stays null for responses other than 200 or 404 and when an exception is thrown;
			// onPostExecute then leaves the background unchanged.
			Bitmap bitmap = null;
			try {
				URL url = new URL(params[0]);
				InputStream is = null;
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setRequestMethod("GET");
				// Only the connect timeout is set, at 6000 ms; reading the body uses the
				// connection's default read timeout.
				conn.setConnectTimeout(6000);
				conn.connect();
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					is = conn.getInputStream();
					bitmap = BitmapFactory.decodeStream(is);
				} else if (conn.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
					// A 404 shows the bundled mrt drawable instead of a downloaded image.
					bitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.mrt);
				}
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Bitmap result) {

			// Skips a null bitmap from a failed download, and a missing buybeijing view.
			if (result != null && buybeijing != null) {
				buybeijing.setBackgroundDrawable(Util
						.convertBitmap2Drawable(result));

			}
			super.onPostExecute(result);
		}

	};

	/**
	 * Stateless, so each view gets its own instance and the switch on the view id picks the
	 * action.
	 */
	class MyViewOcl implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.goodsdetail_collectbtn:
				collect();
				break;
			case R.id.goodsdetail_backbtn:
				GoodsDetailActivity.this.finish();
				break;
			case R.id.tv6:
				// Tapping before the product has loaded, or when the product has no url, does
				// nothing.
				if (product != null) {
					String url = product.getUrl();
					if (url != null) {
						Intent i = new Intent(GoodsDetailActivity.this,
								WebDetailActivity.class);
						i.putExtra("link", url);
						// The product url is sent as both the link and the title extras.
						i.putExtra("title", url);
						startActivity(i);
					}
				}
				break;
			case R.id.tv8:
				showReviewDialog();
				break;
			}
		}

	}

	/**
	 * The server toggles the collected state. The new label comes only from the response, matched
	 * by exact substring, so a body with different spacing matches no branch and nothing changes.
	 */
	private void collect() {
		String collectUrl = Url.attentionUrl + "?id=" + goodsId;
		finalHttp.addHeader("Cookie", application.getCookie());
		finalHttp.get(collectUrl, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.v("onSuccess", t.toString());
				if (t.contains("{\"isCollect\":\"1\"}")) {
					Util.toast(context, "完成收藏");
					goodsdetail_collectbtn.setText("已收藏");
				} else if (t.contains("{\"isCollect\":\"0\"}")) {
					Util.toast(context, "取消收藏");
					goodsdetail_collectbtn.setText("收藏");
				} else if (t.contains("{\"status\":\"5\"}")) {
					Util.toast(context, "亲，请先登录再收藏！");
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				Util.toast(context, "对不起，您的网络有问题！");
			}

		});
	}

	@SuppressWarnings("unused")
	private void pushReview(String reviewContent) {
		reviewContent.replaceAll("\n", " ");
		Util.log("评论内容    ##   " + reviewContent);
		String pushReviewUrl = Url.reviewUrl + "?" + "id=" + goodsId
				+ "&content=" + Uri.decode(reviewContent);
		Util.log(pushReviewUrl);
		finalHttp.addHeader("Cookie", application.getCookie());
		finalHttp.get(pushReviewUrl, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (t.contains("{\"status\":\"1\"}")) {
					Util.toast(context, "评论成功");
				} else if (t.contains("{\"status\":\"5\"}")) {
					Util.toast(context, "请先登录...");
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
			}
		});
	}

	/**
	 * Posts the goods id and the text as form fields, sending the cookie as a header. A new
	 * RequestQueue is created for each call.
	 */
	public void postReview(String reviewContent) {
		Util.log("---------------------  1");
		Util.log("reviewContent			" + reviewContent);
		Util.log("goodsId			" + goodsId);
		Map<String, String> mMap = new HashMap<String, String>();
		mMap.put("id", goodsId);
		mMap.put("content", reviewContent);
		Map<String, String> mHeaders = new HashMap<String, String>(1);
		mHeaders.put("Cookie", application.getCookie());
		RequestQueue mQueue = Volley.newRequestQueue(GoodsDetailActivity.this);
		JsonStringPostRequest jsonStringPostRequest = new JsonStringPostRequest(
				Url.reviewUrl, mHeaders, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Util.log(response);
						// Any response without status "1" or "5" gets the generic failure toast.
						if (response.contains("{\"status\":\"1\"}")) {
							Util.toast(getApplicationContext(), "成功");
						} else if (response.contains("{\"status\":\"5\"}")) {
							Util.toast(context, "请先登录...");
						} else {
							Util.toast(getApplicationContext(), "失败,请重新操作");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}, mMap);
		mQueue.add(jsonStringPostRequest);
		mQueue.start();
	}

	/**
	 * The input field is built in code. The negative button has no listener, so it only closes the
	 * dialog. The positive button sends the text exactly as typed, including an empty string.
	 */
	private void showReviewDialog() {
		final EditText reviewInput = new EditText(this);
		reviewInput.setFocusable(true);
		reviewInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请输入评论").setIcon(R.drawable.ic_launcher1)
				.setView(reviewInput).setNegativeButton("取消评论", null);
		builder.setPositiveButton("发送评论", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String reviewContent = reviewInput.getText().toString();
				postReview(reviewContent);
			}
		});
		builder.show();
	}

}

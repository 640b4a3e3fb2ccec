/*
 * Collects a feedback message and submits it. A button click trims the text field and passes it to
 * sendFeedBack, which posts clientId and content as a parameter map through a Volley request on
 * its own queue. A reply counts as success only when it contains the literal {"status":"1"}, which
 * shows a toast and finishes the activity; otherwise a failure toast appears and the screen stays
 * open for another try. feedback sends the same data by HTTP GET, with the content URI-encoded
 * into the query string.
 */
package com.weldano.JujinShip00345.activity;

import afinal.FinalHttp;
import afinal.http.AjaxCallBack;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.global.Url;
import com.weldano.JujinShip00345.util.JsonStringPostRequest;
import com.weldano.JujinShip00345.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 * 
 */
public class MessageBoardActivity extends Myfinal {

	private Button button_updata_message;
	private EditText edit_text_user_updata_message;
	private ProgressDialog pDialog;
	private Handler handler;
	private String user_msg_content = "";
	private TextView backbtn;
	private Context context;
	private Resources res;
	private Handler handler2;
	private FinalHttp finalHttp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_board);
		context = this;
		res = getResources();
		// Dismisses pDialog and then shows a toast; arg1 of 1 reports success and any other value
		// reports failure, so pDialog must be non-null when a message arrives.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				pDialog.dismiss();
				if (msg.arg1 == 1) {
					Toast.makeText(context, "提交成功", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(context, "提交失败", Toast.LENGTH_LONG).show();
				}
			}
		};

		((TextView) findViewById(R.id.title_mid_text)).setText("反馈");
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		edit_text_user_updata_message = (EditText) findViewById(R.id.message_updata_message);
		button_updata_message = (Button) findViewById(R.id.message_btn);

		button_updata_message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				user_msg_content = edit_text_user_updata_message.getText().toString();
				// Trimming turns "  hi  " into "hi"; input that is only blank is still submitted
				// as an empty string.
				user_msg_content = user_msg_content.trim();
				sendFeedBack(user_msg_content);
			}
		});
	}

	private void feedback(String feedbackStr) {

		finalHttp = new FinalHttp();
		// Uri.encode escapes spaces and non-ASCII characters, so "a b" is sent as "a%20b".
		String url = Url.feedbackUrl + "?clientId=" + Url.CLIENTID + "&content=" + Uri.encode(feedbackStr);
		Util.log(url);
		finalHttp.get(url, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Util.log(t);
				// The match is on exact text, so a reply written as {"status": "1"} with a space,
				// or with an unquoted 1, counts as a failure.
				if (t.contains("{\"status\":\"1\"}")) {
					Util.toast(getApplicationContext(), "反馈成功");
					finish();
				} else {
					Util.toast(getApplicationContext(), "反馈失败,请重新操作");
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
			}

		});
	}

	public void sendFeedBack(final String feedbackStr) {
		Util.log("---------------------  1");
		// This string is only logged; the request itself goes to feedbackUrl with mMap carrying
		// the parameters.
		final String url = Url.feedbackUrl + "?clientId=" + Url.CLIENTID + "&content=" + feedbackStr;
		Util.log(url);
		Map<String, String> mMap = new HashMap<String, String>();
		mMap.put("clientId", Url.CLIENTID);
		mMap.put("content", feedbackStr);

		// A new queue is created for each submission and stopped once its reply or error arrives.
		final RequestQueue mQueue = Volley.newRequestQueue(this);

		JsonStringPostRequest jsonStringPostRequest = new JsonStringPostRequest(Url.feedbackUrl, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The queue is stopped in both the reply and error paths, so its dispatcher
				// threads end after the single request.
				mQueue.stop();
				Util.log(response);
				if (response.contains("{\"status\":\"1\"}")) {
					Util.toast(getApplicationContext(), "反馈成功");
					finish();
				} else {
					Util.toast(getApplicationContext(), "反馈失败,请重新操作");
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mQueue.stop();
				Toast.makeText(MessageBoardActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
			}
		}, mMap);
		// The request waits in the queue until start() runs its dispatchers.
		mQueue.add(jsonStringPostRequest);
		mQueue.start();

	}
}

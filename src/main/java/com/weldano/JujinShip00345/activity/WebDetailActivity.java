/*
 * Sets the title-bar text and loads a web page, taking both from the starting intent's title and
 * link extras; the back button finishes the screen.
 */
package com.weldano.JujinShip00345.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.weldano.JujinShip00345.R;

/**
 * 网页详情: 在 WebView 中打开 extra "link", 标题栏显示 extra "title"
 */
public class WebDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_detail);
		((TextView) findViewById(R.id.title_mid_text)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.title_back).setOnClickListener(new MyViewOcl());
		WebView webView = (WebView) findViewById(R.id.web_detail_webview);
		// 页面里的链接也在这里打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("link"));
	}

	/**
	 * Only the title back button uses this listener, so any click on it closes the page.
	 */
	class MyViewOcl implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}
}

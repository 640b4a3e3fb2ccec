/*
 * Shows a QR code for the client, drawing it first from content cached in shared preferences under
 * QTDCODE and then from a fresh server reply. A background thread started in onCreate renders any
 * cached content, asks the server up to twice, then calls makeewmpic, which renders again only
 * when the stored content differs from the string last drawn. Results reach the screen through
 * handler2, which dismisses the progress dialog on every message and shows the bitmap when arg1 is
 * not negative. The bitmap and its source string are static, so they outlive one instance of the
 * screen.
 */
package com.weldano.JujinShip00345.activity;

import afinal.FinalHttp;
import afinal.http.AjaxCallBack;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.bean.qrCode;
import com.weldano.JujinShip00345.global.MyApplication;
import com.weldano.JujinShip00345.global.Url;
import com.weldano.JujinShip00345.util.Util;
import com.weldano.JujinShip00345.util.getGsondata;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickMarkActivity extends Myfinal {
	/**
	 * Static so a later opening of this screen reuses the rendered code; the worker thread only
	 * renders from preferences while this is null.
	 */
	public static Bitmap bitmap=null;
	public static String curr_ewm_str="";
	public ImageView fanhui_button;
	private qrCode qrCode;
	private MyApplication application;
	private SharedPreferences.Editor preEditor;
	private FinalHttp finalHttp;
	private Handler handler2;
	private ImageView image_myewm_content;
	public SharedPreferences settings;
	public Handler mHandler = new Handler();
	private boolean isPaused = true;

	@Override
	protected void onPause() {
		isPaused = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		isPaused = false;
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quick_mark);
		((TextView)findViewById(R.id.title_mid_text)).setText("二维码信息");
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		application = (MyApplication) getApplication();
		settings = getSharedPreferences("app_share", Context.MODE_PRIVATE);
		image_myewm_content = (ImageView) findViewById(R.id.image_myewm_content);
		finalHttp = new FinalHttp();
		showProgressDialog();
		// Created with no looper argument inside onCreate, so it handles messages on the main
		// thread; arg1 is 0 for a cached draw, 1 for a new draw and -1 when nothing changed, which
		// only dismisses the dialog.
		handler2 = new Handler() {
			public void handleMessage(Message msg) {
				removeProgressDialog();	
				if (msg.arg1 >= 0) {
					if (bitmap != null) {
						image_myewm_content.setImageBitmap(bitmap);
					}
					Log.v("asaaaaaaaa", (bitmap!=null)+"fdsfsdf");
				}
			};
		};
		new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							if (bitmap == null&&!(settings.getString("QTDCODE","").equals(""))) {
								curr_ewm_str=settings.getString("QTDCODE","");
								bitmap = Util.Create2DCode(curr_ewm_str);
							}
						} catch (Exception e) {

						}
						if (bitmap != null) {
							Message message = handler2.obtainMessage();
							message.arg1 = 0;
							handler2.sendMessage(message);
						}
						// Queries at most twice: the first failed call makes i 1 and sleeps 500
						// ms, the second makes i 2 and breaks out.
						int i = 0;
						try {
							while (!QueryERWEIMA()) {
								if (++i > 1) {
									break;
								}
								Thread.sleep(500);
							}
						} catch (InterruptedException e) {
							
						}
						makeewmpic();
					}
				}).start();
	}

	private void makeewmpic() {
		try {
			// Only a stored string that differs from the last drawn one gets a new bitmap, so a
			// reply equal to the cached code draws nothing new.
			if (!curr_ewm_str.equals(settings.getString("QTDCODE","")) ) {
				curr_ewm_str=settings.getString("QTDCODE","");
				bitmap = Util.Create2DCode(curr_ewm_str);
				Message message = handler2.obtainMessage();
				message.arg1 = 1;
				handler2.sendMessage(message);
			} else {
				Message message = handler2.obtainMessage();
				message.arg1 = -1;
				handler2.sendMessage(message);
			}
		} catch (WriterException e) {
			
		}
	}

	private boolean QueryERWEIMA() {
		boolean stored;
		try {
			String erweimaurl = Url.qrcodeUrl + "?clientId=" + Url.CLIENTID;
			finalHttp.get(erweimaurl, new AjaxCallBack<String>() {

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					Log.v("onSuccess", t.toString());
					try {
						JSONObject erweimaJsonObject = new JSONObject(t).getJSONObject("qrCode");
						qrCode = getGsondata.getgson(erweimaJsonObject.toString(),com.weldano.JujinShip00345.bean.qrCode.class);
						// The reply can come after the reads below: keep its content and draw it now.
						settings.edit().putString("QTDCODE", qrCode.getContent()).commit();
						makeewmpic();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					super.onFailure(t, strMsg);
				}
			});
			// Reads the field that the callback sets; while it is still null the call throws, the
			// catch returns false, and the loop in onCreate asks again.
			preEditor = settings.edit();
			preEditor.putString("QTDCODE", qrCode.getContent());
			preEditor.commit();
			stored = true;
		} catch (Exception e) {
			stored = false;
		}
		return stored;
	}

}

/*
 * Shows the picture at the path in the PATH extra and, on confirm, cuts the largest centered
 * region with the requested aspect ratio, writes it as a JPEG in the cache directory and returns
 * its path. On cancel, or when saving fails, no OK result is set. Both buttons share one listener,
 * which always finishes the activity after acting.
 */
package com.weldano.JujinShip00345.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪图片: 显示 extra "PATH" 的图片; 确定时从中间裁出 aspectX:aspectY 的部分, 存成文件,
 * 以 RESULT_OK 返回, extra "PATH" 是裁剪后的文件; 取消时返回 RESULT_CANCELED.
 */
public class CropImageActivity extends Activity {
	/**
	 * Decoded once in onCreate and read by crop; the buttons get their listeners only after the
	 * decode succeeds, so crop never sees null here.
	 */
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);
		bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("PATH"));
		// A missing or unreadable file decodes to null; finishing here without setting a result
		// leaves the caller with RESULT_CANCELED.
		if (bitmap == null) {
			Util.toast(getApplicationContext(), "没有找到图片");
			finish();
			return;
		}
		((ImageView) findViewById(R.id.crop_image)).setImageBitmap(bitmap);
		findViewById(R.id.crop_ok).setOnClickListener(new MyViewOcl());
		findViewById(R.id.crop_cancel).setOnClickListener(new MyViewOcl());
	}

	private void crop() {
		int ax = getIntent().getIntExtra("aspectX", 1);
		int ay = getIntent().getIntExtra("aspectY", 1);
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		// 比要求的宽就裁两边, 否则裁上下
		boolean wide = w * ay > h * ax;
		int cw = wide ? h * ax / ay : w;
		int ch = wide ? h : w * ay / ax;
		Bitmap cropped = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
		// The file name is fixed, so each crop overwrites the previous result.
		File file = new File(getCacheDir(), "crop.jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			setResult(RESULT_OK, new Intent().putExtra("PATH", file.getPath()));
		} catch (IOException e) {
			Util.toast(getApplicationContext(), "图片保存失败");
		}
	}

	class MyViewOcl implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.crop_ok) {
				crop();
			} else {
				setResult(RESULT_CANCELED);
			}
			finish();
		}
	}
}

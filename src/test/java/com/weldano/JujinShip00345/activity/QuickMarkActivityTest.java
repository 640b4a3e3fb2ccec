/*
 * Verifies that the QR code screen shows a code for the content the server supplies. It reads the
 * displayed bitmap's pixels and decodes them with ZXing's QR reader.
 */
package com.weldano.JujinShip00345.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.ShopTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class QuickMarkActivityTest extends ShopTestCase {
	@Test
	public void showsTheQrCodeOfTheServersContent() throws Exception {
		// These are static fields, so they outlive any one activity; clearing them gives every run
		// the same starting state.
		QuickMarkActivity.bitmap = null; // nothing drawn before, as on a fresh start
		QuickMarkActivity.curr_ewm_str = "";
		QuickMarkActivity a = Robolectric.buildActivity(QuickMarkActivity.class).setup().get();
		ImageView image = a.findViewById(R.id.image_myewm_content);
		assertTrue(waitFor(() -> image.getDrawable() instanceof BitmapDrawable));
		Bitmap b = ((BitmapDrawable) image.getDrawable()).getBitmap();
		// getPixels fills one ARGB int per pixel, row after row, with the stride equal to the
		// width, which is the layout RGBLuminanceSource takes.
		int[] pixels = new int[b.getWidth() * b.getHeight()];
		b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
		assertEquals("http://localhost:8345/page/download/app", read);
	}
}

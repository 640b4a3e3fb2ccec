/*
 * Tests the profile edit screen: the nickname and password dialogs, and head and background
 * pictures taken from the gallery or camera, cropped and uploaded. open logs in and starts the
 * activity with password hash, head picture URL and nickname extras, keeping the controller so a
 * test can recreate it. pickFromGallery confirms the source dialog, answers the pick with a URI
 * that Gallery serves and returns the crop request, while started skips the MainActivity starts
 * that Loading queues. Results are checked on the server through get and picture.
 */
package com.weldano.JujinShip00345.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.ShopTestCase;
import com.weldano.JujinShip00345.global.Url;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ModifyActivityTest extends ShopTestCase {
	private ModifyActivity modify;
	private ActivityController<ModifyActivity> controller;

	/** The gallery's media provider: each picked picture's _data is the file written for it. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider instance; each test sets it before
		 * registering the provider and returning the pick result.
		 */
		static String file;
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { "_data" });
			// One row for any query, so every picked URI resolves to this file path.
			c.addRow(new Object[] { file });
			return c;
		}
		public String getType(Uri u) { return "image/png"; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	private void open() {
		loginTestUser();
		// PWD is the hash that the password tests later look for on the server.
		Intent i = new Intent(app(), ModifyActivity.class).putExtra("PWD", "e10adc3949ba59abbe56e057f20f883e")
				.putExtra("IMG", Url.HOST + "pic/head-testuser.png").putExtra("NICK", "测试用户");
		controller = Robolectric.buildActivity(ModifyActivity.class, i).setup();
		modify = controller.get();
	}

	private static String get(String url, String cookie) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Sends the session cookie, so the centre index is answered for the logged-in user.
		c.setRequestProperty("Cookie", cookie);
		try (InputStream in = c.getInputStream()) {
			// Reads the whole body as UTF-8 text for the substring checks.
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	private static byte[] picture(String member, String field) throws Exception {
		// The regex keeps only the string value of field from the JSON text, e.g.
		// "backpicpath":"X" yields X; if the field is missing, replaceAll returns the text
		// unchanged and opening it as a URL fails.
		String path = member.replaceAll(".*\"" + field + "\":\"([^\"]*)\".*", "$1");
		try (InputStream in = new URL(path).openStream()) {
			return in.readAllBytes();
		}
	}

	/** Types into the dialog a button opened and presses its positive button; returns the next toast. */
	private String dialog(int button, String... texts) {
		modify.findViewById(button).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		android.view.View v = shadowOf(d).getView();
		for (int i = 0; i < texts.length; i++)
			((EditText) (v instanceof EditText ? v : ((LinearLayout) v).getChildAt(i))).setText(texts[i]);
		// Resetting ensures that the toast returned comes from this click and not from an earlier
		// one.
		ShadowToast.reset();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The wait's result is ignored; if no toast appears in time, the method returns whatever
		// the shadow reports as the latest toast, which may be null.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private static String pngFile(String name, int w, int h) throws Exception {
		File f = new File(Files.createTempDirectory("pic").toFile(), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			// A blank ARGB bitmap of the requested size; only its dimensions matter to the crop
			// and display checks.
			Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f.getPath();
	}

	/** Picks a picture in the gallery after the given button; returns the crop request that follows. */
	private Intent pickFromGallery(int button, String file) {
		modify.findViewById(button).performClick();
		// The positive button picks the gallery; the camera test uses the neutral button instead.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(50);
		Intent pick = started();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Gallery.file = file;
		// Registers Gallery under the media authority, so the content URI returned below resolves
		// to it.
		Robolectric.setupContentProvider(Gallery.class, "media");
		shadowOf(modify).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		return started();
	}

	/** The next screen ModifyActivity asked for (Loading's own start of MainActivity is skipped). */
	private Intent started() {
		Intent i;
		do {
			i = nextStarted(modify);
		} while (i != null && MainActivity.class.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName()));
		return i;
	}

	@Test
	public void nicknameIsSavedAndShown() throws Exception {
		open();
		assertEquals("成功", dialog(R.id.modify_nickname_btn, "新昵称abc"));
		assertEquals("新昵称abc", ((TextView) modify.findViewById(R.id.modify_nickname_tv)).getText().toString());
		assertTrue(get(Url.centerIndexUrl, app().getCookie()).contains("\"nickname\":\"新昵称abc\""));
	}

	@Test
	public void nicknameRulesSendNothing() throws Exception {
		open();
		assertEquals("不能为空", dialog(R.id.modify_nickname_btn, ""));
		// Eleven characters and a text with a space both break the rule; the later fetch still
		// shows the original nickname, so nothing was sent.
		assertEquals("昵称只能使用中文、英文、数字，10个字符”", dialog(R.id.modify_nickname_btn, "一二三四五六七八九十一"));
		assertEquals("昵称只能使用中文、英文、数字，10个字符”", dialog(R.id.modify_nickname_btn, "a b"));
		idle(300);
		assertTrue(get(Url.centerIndexUrl, app().getCookie()).contains("\"nickname\":\"测试用户\""));
	}

	@Test
	public void newPasswordIsSavedAndOnlyItLogsIn() throws Exception {
		open();
		assertEquals("成功", dialog(R.id.modify_pwd_btn, "newpass1", "newpass1"));
		// Logs in directly with GET and the client id; after the change, the old hash gets status
		// 0 and the other hash gets status 1.
		String login = Url.loginUrl + "?clientId=" + Url.CLIENTID + "&username=testuser&password=";
		assertTrue(get(login + "e10adc3949ba59abbe56e057f20f883e", "").contains("\"status\":\"0\""));
		assertTrue(get(login + "fcccca750f896af3625966911a276bc8", "").contains("\"status\":\"1\""));
	}

	@Test
	public void passwordRulesKeepTheDialogOpenAndSendNothing() throws Exception {
		open();
		assertEquals("密码要由6-16个字符，数字或下划线组成", dialog(R.id.modify_pwd_btn, "short", "short"));
		// A rule failure leaves the password dialog showing.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("两次密码不一致", dialog(R.id.modify_pwd_btn, "newpass1", "newpass2"));
		idle(300);
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		// The server still stores the original hash, so neither rejected entry was sent.
		assertTrue(get(Url.centerIndexUrl, app().getCookie()).contains("e10adc3949ba59abbe56e057f20f883e"));
	}

	@Test
	public void headPictureIsCroppedUploadedAndShown() throws Exception {
		open();
		Intent crop = pickFromGallery(R.id.modify_icon_btn, pngFile("head.png", 80, 40));
		assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
		// Runs the crop screen on the intent that ModifyActivity built; its result is then fed
		// back as the crop's answer.
		CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
		cropper.findViewById(R.id.crop_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		Intent result = shadowOf(cropper).getResultIntent();
		shadowOf(modify).receiveResult(crop, Activity.RESULT_OK, result);
		assertTrue(waitFor(() -> "上传成功！！".equals(ShadowToast.getTextOfLatestToast())));
		Bitmap shown = ((BitmapDrawable) ((ImageView) modify.findViewById(R.id.modify_icon_img)).getDrawable()).getBitmap();
		// The 80 by 40 source comes back shown at 40 by 40.
		assertEquals(40, shown.getWidth());
		assertEquals(40, shown.getHeight());
	}

	@Test
	public void backgroundGoesThroughTheCropIntentAndIsUploaded() throws Exception {
		open();
		Intent crop = pickFromGallery(R.id.modify_bg_btn, pngFile("back.png", 80, 80));
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The background crop asks for an aspectX of 2.
		assertEquals(2, crop.getIntExtra("aspectX", 0));
		File out = new File(((Uri) crop.getParcelableExtra("output")).getPath());
		// The test plays the system cropper by writing an 80 by 40 picture to the output file that
		// the crop intent named.
		Files.copy(new File(pngFile("cropped.png", 80, 40)).toPath(), out.toPath());
		// The result carries the file URI as its action string, not as its data.
		shadowOf(modify).receiveResult(crop, Activity.RESULT_OK, new Intent(Uri.fromFile(out).toString()));
		assertTrue(waitFor(() -> "上传成功！！".equals(ShadowToast.getTextOfLatestToast())));
		byte[] sent = Files.readAllBytes(out.toPath());
		// The uploaded bytes must equal those the server now serves at the backpicpath address.
		assertTrue(java.util.Arrays.equals(sent, picture(get(Url.centerIndexUrl, app().getCookie()), "backpicpath")));
	}

	@Test
	public void cameraBackgroundIsCroppedFromItsFileAfterTheScreenIsRecreated() throws Exception {
		// Mounted external storage lets the camera option create an output file for the photo.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		open();
		modify.findViewById(R.id.modify_bg_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle(50);
		Intent camera = started();
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Files.copy(new File(pngFile("photo.png", 80, 80)).toPath(), photo.toPath());
		// The activity is recreated before the camera result arrives with no data, and the crop
		// must still point at the photo file named in EXTRA_OUTPUT.
		modify = controller.recreate().get();
		shadowOf(modify).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = started();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.fromFile(photo), crop.getData());
	}
}

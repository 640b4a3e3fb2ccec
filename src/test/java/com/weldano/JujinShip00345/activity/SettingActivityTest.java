/*
 * Checks the settings screen. Three rows must each start their own activity, and the about row
 * shows a dialog. The version check toasts that the app is current until the server reports a
 * newer version. It then shows an update dialog whose positive button opens the download page.
 */
package com.weldano.JujinShip00345.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.ShopTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingActivityTest extends ShopTestCase {
	@Test
	public void rowsOpenTheirScreensAndAbout() {
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Each pair holds a row's view id and the activity class that clicking that row must
		// start.
		Object[][] rows = { { R.id.me_btn5, QuickMarkActivity.class }, { R.id.me_btn6, JingCaituijianActivity.class },
				{ R.id.me_btn9, MessageBoardActivity.class } };
		for (Object[] row : rows) {
			a.findViewById((Integer) row[0]).performClick();
			assertEquals(((Class<?>) row[1]).getName(), nextStarted(a).getComponent().getClassName());
		}
		a.findViewById(R.id.me_btn8).performClick();
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
	}

	@Test
	public void versionCheckSaysLatestOrOffersTheUpdate() {
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		a.findViewById(R.id.me_btn7).performClick();
		assertTrue(waitFor(() -> "当前为最新版本，无需更新".equals(ShadowToast.getTextOfLatestToast())));

		// Raising the server's newest version to 2.0 sends the same button down the update branch.
		server.setNewestVersion("2.0");
		a.findViewById(R.id.me_btn7).performClick();
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件更新", shadowOf(d).getTitle());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The short idle gives the button's handling time to start the web screen before the
		// intent is read.
		idle(100);
		assertEquals("http://localhost:8345/page/download/app", nextStarted(a).getStringExtra("link"));
	}
}

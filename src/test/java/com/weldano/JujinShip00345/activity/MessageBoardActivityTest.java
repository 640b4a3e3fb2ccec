/*
 * Sends feedback from the message board. An empty text fails with a toast and keeps the screen
 * open; a text with padding and an ampersand then succeeds and closes the screen, and the server's
 * feedback list holds it trimmed.
 */
package com.weldano.JujinShip00345.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.ShopTestCase;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MessageBoardActivityTest extends ShopTestCase {
	@Test
	public void emptyMessageFailsThenAMessageIsStoredAndTheScreenCloses() {
		MessageBoardActivity a = Robolectric.buildActivity(MessageBoardActivity.class).setup().get();
		a.findViewById(R.id.message_btn).performClick();
		assertTrue(waitFor(() -> "反馈失败,请重新操作".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(a.isFinishing());

		((EditText) a.findViewById(R.id.message_updata_message)).setText("  界面很好 & 快  ");
		a.findViewById(R.id.message_btn).performClick();
		assertTrue(waitFor(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(a.isFinishing());
		// A single entry shows the empty attempt stored nothing.
		assertEquals(Arrays.asList("界面很好 & 快"), server.feedback);
	}
}

/*
 * Checks that the chat screen lists the messages the server pushes. It also checks that, with the
 * server stopped, the list still shows and the latest dialog is no longer showing.
 */
package com.weldano.JujinShip00345.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.ShopTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

public class ChatActivityTest extends ShopTestCase {
	@Test
	public void showsThePushedMessages() {
		ChatActivity a = Robolectric.buildActivity(ChatActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.chat_listView);
		// The server's replies are expected to give four rows. The row text is read through
		// MessageActivityTest's helper, at index 1.
		assertTrue(waitFor(() -> lv.isShown() && lv.getAdapter().getCount() == 4));
		assertEquals("今日限时抢购已开始，快去看看吧", MessageActivityTest.row(lv, 1));
	}

	@Test
	public void noServerClosesTheDialogAndShowsTheList() {
		ShopServer.stop();
		ChatActivity a = Robolectric.buildActivity(ChatActivity.class).setup().get();
		assertTrue(waitFor(() -> a.findViewById(R.id.chat_listView).isShown()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}

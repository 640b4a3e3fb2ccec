/*
 * Checks MFinalHttp against the local server. Each of its two request methods delivers a result or
 * a failure to the callback it was given, even when the two requests overlap. A reply that has no
 * Set-Cookie header gives an empty cookie.
 */
package com.weldano.JujinShip00345.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import afinal.FinalHttp;
import afinal.http.AjaxCallBack;

import com.weldano.JujinShip00345.ShopTestCase;

import org.junit.Test;

public class MFinalHttpTest extends ShopTestCase {
	@Test
	public void aGetsResultOrFailureReachesTheCallbackGiven() {
		// Slot 0 holds the success text and slot 1 the failure message; an array lets the
		// anonymous callbacks write results the test can read.
		final String[] got = new String[2];
		MFinalHttp http = new MFinalHttp();
		http.getNormal("http://localhost:8345/qrcode?clientId=00345", new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				got[0] = (String) t;
			}
		});
		// The second request goes out before the first reply has come.
		assertEquals("", http.get("http://localhost:8345/nothing-here", new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, String strMsg) {
				got[1] = strMsg;
			}
		}));
		// Both callbacks must have fired, the first with the qrcode body and the second with a
		// message mentioning 404 for the unknown path.
		assertTrue(waitFor(() -> got[0] != null && got[1] != null));
		assertEquals("{\"qrCode\":{\"content\":\"http://localhost:8345/page/download/app\"}}", got[0]);
		assertTrue(got[1], got[1].contains("404"));
	}

	@Test
	public void aReplyWithoutSetCookieLeavesTheCookieAsItWas() {
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.get("http://localhost:8345/qrcode?clientId=00345", new AjaxCallBack<String>() {
		});
		assertTrue(waitFor(() -> finalHttp.getHttpResponse() != null));
		// Once the FinalHttp holds a response, getCookie reads that response and, finding no
		// cookie, returns the empty string.
		assertEquals("", new MFinalHttp().getCookie(finalHttp));
	}
}

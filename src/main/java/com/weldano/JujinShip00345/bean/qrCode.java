package com.weldano.JujinShip00345.bean;

/**
 * The text the quick-mark page turns into a QR code.
 */
public class qrCode {
	/**
	 * Encoded as it is; nothing here checks for empty or null content.
	 */
	private String content;

	public String getContent() {
		return content;
	}
}

package com.weldano.JujinShip00345.bean;

/**
 * A pushed message; only content is shown.
 */
public class Push {
	private String id;
	private String content;

	/**
	 * The only field shown in the message list.
	 */
	public String getContent() {
		return content;
	}
}

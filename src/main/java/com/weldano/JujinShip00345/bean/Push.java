package com.weldano.JujinShip00345.bean;

/**
 * A pushed message; only content is shown.
 */
public class Push {
	private String id;
	private String content;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}

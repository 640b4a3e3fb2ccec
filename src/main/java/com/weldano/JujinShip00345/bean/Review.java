package com.weldano.JujinShip00345.bean;

/**
 * One review of a goods item: who wrote it, what and when.
 */
public class Review {
	private String nickname;//评论人昵称
	private String content;
	/**
	 * Kept as received; the review list shows only nickname and content.
	 */
	private String createtime;//评论时间

	public String getNickname() {
		return nickname;
	}
	public String getContent() {
		return content;
	}
}

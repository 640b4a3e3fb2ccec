package com.weldano.JujinShip00345.bean;

/**
 * The logged-in user from centerIndex. password is the stored MD5 text.
 */
public class Member {
	private String username;
	/**
	 * The stored MD5 text as sent by the server, never the typed password.
	 */
	private String password;
	private String nickname;
	private String headpicpath;//头像
	private String backpicpath;//背景图

	public String getUsername() {
		return username;
	}
	public String getPassword() {
		return password;
	}
	public String getNickname() {
		return nickname;
	}
	public String getHeadpicpath() {
		return headpicpath;
	}
	public String getBackpicpath() {
		return backpicpath;
	}
}

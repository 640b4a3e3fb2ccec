package com.weldano.JujinShip00345.bean;

/**
 * The logged-in user from centerIndex. password is the stored MD5 text.
 */
public class Member {
	private String username;
	private String password;
	private String nickname;
	private String headpicpath;//头像
	private String backpicpath;//背景图

	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getHeadpicpath() {
		return headpicpath;
	}
	public void setHeadpicpath(String headpicpath) {
		this.headpicpath = headpicpath;
	}
	public String getBackpicpath() {
		return backpicpath;
	}
	public void setBackpicpath(String backpicpath) {
		this.backpicpath = backpicpath;
	}
}

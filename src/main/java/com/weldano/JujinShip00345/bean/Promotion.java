package com.weldano.JujinShip00345.bean;

import afinal.annotation.sqlite.Id;
import afinal.annotation.sqlite.Table;

/**
 * A promotion (促销活动); afinal stores the home page one in the Promotion table.
 */
@Table(name = "Promotion")
public class Promotion {

	public Promotion() {
	}

	@Id(column = "id")
	private String id;
	private String title;
	private String content;
	private String picurl;
	private String url;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getPicurl() {
		return picurl;
	}
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}

package com.weldano.JujinShip00345.bean;

import afinal.annotation.sqlite.Id;
import afinal.annotation.sqlite.Table;

/**
 * A promotion (促销活动); afinal stores the home page one in the Promotion table.
 */
@Table(name = "Promotion")
public class Promotion {

	/**
	 * afinal needs this no-argument constructor to rebuild rows.
	 */
	public Promotion() {
	}

	@Id(column = "id")
	private String id;
	private String title;
	private String content;
	private String picurl;
	private String url;

	public String getTitle() {
		return title;
	}
	public String getPicurl() {
		return picurl;
	}
	public String getUrl() {
		return url;
	}
}

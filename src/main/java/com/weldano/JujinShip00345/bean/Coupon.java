package com.weldano.JujinShip00345.bean;

/**
 * Coupon record; id goes back to the server when collecting, value is shown as text.
 */
public class Coupon {
	private String id;
	private String name;
	/**
	 * Kept as text; it is shown as received and never parsed here.
	 */
	private String value;//面值
	private String picurl;
	private String url;

	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getValue() {
		return value;
	}
	public String getPicurl() {
		return picurl;
	}
	public String getUrl() {
		return url;
	}
}

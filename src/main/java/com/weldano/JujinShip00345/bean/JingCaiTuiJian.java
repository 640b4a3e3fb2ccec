package com.weldano.JujinShip00345.bean;

/**
 * A "精彩推荐" row: picture, title and price, with the page it links to.
 */
public class JingCaiTuiJian {
	private String title;
	private String price;
	private String picurl;
	private String url;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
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

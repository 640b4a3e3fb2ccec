package com.weldano.JujinShip00345.bean;

/**
 * A "精彩推荐" row: picture, title and price, with the page it links to.
 */
public class JingCaiTuiJian {
	private String title;
	/**
	 * Shown through String.valueOf, so null becomes the text "null".
	 */
	private String price;
	private String picurl;
	private String url;

	public String getTitle() {
		return title;
	}
	public String getPrice() {
		return price;
	}
	public String getPicurl() {
		return picurl;
	}
}

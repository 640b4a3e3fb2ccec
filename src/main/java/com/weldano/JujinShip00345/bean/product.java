package com.weldano.JujinShip00345.bean;

/**
 * Goods record from the server (首页、收藏、详情). price, originalprice and fee arrive as text such as "￥12.00"; width and height are the picture size for the waterfall list.
 */
public class product {
	private String id;
	private String title;
	private String price;//现价
	private String originalprice;//原价
	/**
	 * Text like the prices, shown without arithmetic.
	 */
	private String fee;//优惠
	private String shopname;
	private String picurl;
	private String url;//详情页
	/**
	 * Picture size for the waterfall list; 0 when the server leaves it out, the int default.
	 */
	private int width;
	private int height;

	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getPrice() {
		return price;
	}
	public String getOriginalprice() {
		return originalprice;
	}
	public String getFee() {
		return fee;
	}
	public String getShopname() {
		return shopname;
	}
	public String getPicurl() {
		return picurl;
	}
	public String getUrl() {
		return url;
	}
	public int getWidth() {
		return width;
	}
	public int getHeight() {
		return height;
	}
}

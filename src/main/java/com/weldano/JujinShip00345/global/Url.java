/*
 * Builds each server endpoint by appending a path to HOST once, when the class is initialised.
 * Changing HOST afterwards leaves the derived URLs as they were. The class also carries the client
 * id and the style choices for the three home-page blocks.
 */
package com.weldano.JujinShip00345.global;

/**
 * 服务器接口地址
 */
public class Url {
	// 服务器地址 (本机的商城服务)
	public static String HOST = "http://localhost:8345/";

	public static String CLIENTID = "00345";

	// 首页三个区块的样式: 限时抢购、精品推荐、店铺推荐
	public static int[] showView = new int[] { 0, 0, 0 };

	public static String indexUrl = HOST + "index";
	public static String loginUrl = HOST + "login";
	public static String registerUrl = HOST + "register";
	public static String logoutUrl = HOST + "logout";
	public static String centerIndexUrl = HOST + "centerIndex";
	public static String changeNicknameUrl = HOST + "changeNickname";
	public static String changePWDUrl = HOST + "changePWD";
	public static String changeHeadPICUrl = HOST + "changeHeadPIC";
	public static String changeBackPICUrl = HOST + "changeBackPIC";
	public static String versionUrl = HOST + "version";
	public static String pushUrl = HOST + "push";
	public static String couponUrl = HOST + "coupon";
	public static String couponCollectUrl = HOST + "couponCollect";
	public static String MycouponCollectUrl = HOST + "myCouponCollect";
	public static String productCollectUrl = HOST + "productCollect";
	public static String OneProductUrl = HOST + "oneProduct";
	public static String attentionUrl = HOST + "attention";
	public static String getReviewUrl = HOST + "getReview";
	public static String reviewUrl = HOST + "review";
	public static String feedbackUrl = HOST + "feedback";
	public static String qrcodeUrl = HOST + "qrcode";
	public static String shopcommendUrl = HOST + "shopcommend";
	public static String promotionUrl = HOST + "promotion";
	public static String jingcaituijianUrl = HOST + "jingcaituijian";
	public static String sortUrl = HOST + "sort";
	/**
	 * Ends with the query parameter name, so callers append the keyword directly. No encoding is
	 * done here.
	 */
	public static String searchUrl = HOST + "search?keyword=";
	public static String nearbyUrl = HOST + "nearby";
}

package com.weldano.JujinShip00345.bean;

import afinal.annotation.sqlite.Id;
import afinal.annotation.sqlite.Table;

import java.io.Serializable;

/**
 * A flash-sale item (限时抢购); afinal stores it in the Seckill table. starttime and endtime are
 * "yyyy-MM-dd HH:mm:ss" text, price is shown as it arrives.
 */
@Table(name = "Seckill")
public class Seckill implements Serializable {

	/**
	 * afinal needs this no-argument constructor; Serializable lets a Seckill pass through an
	 * Intent or Bundle.
	 */
	public Seckill() {
	}

	@Id(column = "id")
	private String id;
	private String name;
	private String price;
	private String picurl;
	private String particulars;//详情
	/**
	 * Text "yyyy-MM-dd HH:mm:ss"; it must be parsed before any comparison with the clock.
	 */
	private String starttime;//开始时间
	private String endtime;//结束时间

	public String getName() {
		return name;
	}
	public String getPrice() {
		return price;
	}
	public String getPicurl() {
		return picurl;
	}
	public String getParticulars() {
		return particulars;
	}
	public String getStarttime() {
		return starttime;
	}
	public String getEndtime() {
		return endtime;
	}
}

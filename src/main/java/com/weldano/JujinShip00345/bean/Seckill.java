package com.weldano.JujinShip00345.bean;

import afinal.annotation.sqlite.Id;
import afinal.annotation.sqlite.Table;

/**
 * A flash-sale item (限时抢购); afinal stores it in the Seckill table. starttime and endtime are
 * "yyyy-MM-dd HH:mm:ss" text, price is shown as it arrives.
 */
@Table(name = "Seckill")
public class Seckill {

	public Seckill() {
	}

	@Id(column = "id")
	private String id;
	private String name;
	private String price;
	private String picurl;
	private String particulars;//详情
	private String starttime;//开始时间
	private String endtime;//结束时间

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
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
	public String getParticulars() {
		return particulars;
	}
	public void setParticulars(String particulars) {
		this.particulars = particulars;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
}

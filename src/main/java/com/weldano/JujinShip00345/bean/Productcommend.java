/*
 * Data holder for one recommended product, mapped by afinal's annotations onto the SQLite table
 * Productcommend. Its eight String fields are read and written only through getters and setters,
 * and toString prints all of them.
 */
package com.weldano.JujinShip00345.bean;

import afinal.annotation.sqlite.Id;
import afinal.annotation.sqlite.Table;

/**
 * The database uses the table name given here, so renaming the class does not change it.
 */
@Table(name = "Productcommend")
public class Productcommend {
	     
    /**
     * A public no-argument constructor lets a reflection-based mapper create an instance before it
     * fills in the fields.
     */
    public Productcommend() {   
    }   
  
    /**
     * The id column is the primary key, so two objects with the same id stand for the same row.
     */
    @Id(column = "id")  
    private String id;
	private String name;
	private String content;
	private String picurl;
	private String clientid;
	private String particulars;//详情
	private String cteatetime;//创建推荐的时间
	
	private String url;
	@Override
	public String toString() {
		return "Productcommend [id=" + id + ", name=" + name + ", content="
				+ content + ", picurl=" + picurl + ", clientid=" + clientid
				+ ", particulars=" + particulars + ", cteatetime=" + cteatetime
				+ ", url=" + url + "]";
	}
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
	public String getClientid() {
		return clientid;
	}
	public void setClientid(String clientid) {
		this.clientid = clientid;
	}
	public String getParticulars() {
		return particulars;
	}
	public void setParticulars(String particulars) {
		this.particulars = particulars;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getCteatetime() {
		return cteatetime;
	}
	public void setCteatetime(String cteatetime) {
		this.cteatetime = cteatetime;
	}

	
}

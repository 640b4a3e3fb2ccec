/*
 * Data holder for one collected shop, mapped by afinal's annotations onto the SQLite table
 * ShoprecommendCollect. MyCollectShopAdapter reads name, content and picurl from it to fill a row.
 * The other fields are carried along. It has the same fields as shoprecommend but its own table,
 * so its rows are stored apart from those of shoprecommend.
 */
package com.weldano.JujinShip00345.bean;

import afinal.annotation.sqlite.Id;
import afinal.annotation.sqlite.Table;

@Table(name = "ShoprecommendCollect")
public class ShopRecommendCollect {
	    
    /**
     * A public no-argument constructor lets a reflection-based mapper create an instance before it
     * fills in the fields.
     */
    public ShopRecommendCollect() {   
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
	private String cteatetime;
	private String showgroup;
	@Override
	public String toString() {
		return "Shoprecommend [ id=" + id + ", name=" + name + ", content="
				+ content + ", picurl=" + picurl + ", clientid=" + clientid
				+ ", particulars=" + particulars + ", cteatetime=" + cteatetime
				+ ", showgroup=" + showgroup + ", url=" + url + "]";
	}
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	/**
	 * Although it is declared after the id accessors, this is a field like the others and is
	 * printed by toString. Field order in the source has no effect on access.
	 */
	private String url;

	
	  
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
	public String getShowgroup() {
		return showgroup;
	}
	public void setShowgroup(String showgroup) {
		this.showgroup = showgroup;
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

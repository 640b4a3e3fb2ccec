/*
 * Plain data holder for one category record, with twelve String fields, each with a getter and
 * setter, all printed together by toString. SortAdapter reads name, desp and catpicpath to fill a
 * row. The other fields are only carried. Every field is text, times and sort order included, so
 * callers must parse any number or date themselves. A field that was never set reads as null.
 */
package com.weldano.JujinShip00345.bean;

public class CustemCat {
	private String id;
	private String name;
	private String clientid;
	private String status;
	/**
	 * Because this is a String, comparing two values orders them as text: "10" sorts before "9".
	 */
	private String sortOrder;
	private String createtime;
	private String shenhetime;
	private String shenhestatus;
	private String desp;
	private String jujuedesp;
	private String shenheid;
	private String catpicpath;
	
	 
	@Override
	public String toString() {
		// Concatenates every field in declaration order. A null field prints as the word null and
		// does not cause a failure.
		return "CustemCat [id=" + id + ", name=" + name + ", clientid="
				+ clientid + ", status=" + status + ", sortOrder=" + sortOrder
				+ ", createtime=" + createtime + ", shenhetime=" + shenhetime
				+ ", shenhestatus=" + shenhestatus + ", desp=" + desp
				+ ", jujuedesp=" + jujuedesp + ", shenheid=" + shenheid
				+ ", catpicpath=" + catpicpath + "]";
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
	public String getClientid() {
		return clientid;
	}
	public void setClientid(String clientid) {
		this.clientid = clientid;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getSortOrder() {
		return sortOrder;
	}
	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getShenhetime() {
		return shenhetime;
	}
	public void setShenhetime(String shenhetime) {
		this.shenhetime = shenhetime;
	}
	public String getShenhestatus() {
		return shenhestatus;
	}
	public void setShenhestatus(String shenhestatus) {
		this.shenhestatus = shenhestatus;
	}
	public String getDesp() {
		return desp;
	}
	public void setDesp(String desp) {
		this.desp = desp;
	}
	public String getJujuedesp() {
		return jujuedesp;
	}
	public void setJujuedesp(String jujuedesp) {
		this.jujuedesp = jujuedesp;
	}
	public String getShenheid() {
		return shenheid;
	}
	public void setShenheid(String shenheid) {
		this.shenheid = shenheid;
	}
	/**
	 * SortAdapter passes this value straight to an ImageRequest as its URL.
	 */
	public String getCatpicpath() {
		return catpicpath;
	}
	public void setCatpicpath(String catpicpath) {
		this.catpicpath = catpicpath;
	}

}

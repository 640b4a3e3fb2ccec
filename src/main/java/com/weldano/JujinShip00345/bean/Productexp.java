package com.weldano.JujinShip00345.bean;

/**
 * Extra goods data shown on the detail page: freight and the number sold.
 */
public class Productexp {
	private String freight;//运费
	private String act;//已售出

	public String getFreight() {
		return freight;
	}
	public void setFreight(String freight) {
		this.freight = freight;
	}
	public String getAct() {
		return act;
	}
	public void setAct(String act) {
		this.act = act;
	}
}

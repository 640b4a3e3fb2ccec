package com.weldano.JujinShip00345.bean;

/**
 * Extra goods data shown on the detail page: freight and the number sold.
 */
public class Productexp {
	private String freight;//运费
	/**
	 * The sold count as text, shown as received.
	 */
	private String act;//已售出

	public String getFreight() {
		return freight;
	}
	public String getAct() {
		return act;
	}
}

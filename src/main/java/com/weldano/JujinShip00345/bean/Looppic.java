package com.weldano.JujinShip00345.bean;

import afinal.annotation.sqlite.Id;
import afinal.annotation.sqlite.Table;

/**
 * A picture of the home page slide show; afinal stores it in the Looppic table.
 */
@Table(name = "Looppic")
public class Looppic {

	/**
	 * afinal needs this no-argument constructor to rebuild rows read from the table.
	 */
	public Looppic() {
	}

	@Id(column = "id")
	private String id;
	private String picpath;
	private String url;

	public String getPicpath() {
		return picpath;
	}
	public String getUrl() {
		return url;
	}
}

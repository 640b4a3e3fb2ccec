package com.weldano.JujinShip00345.global;

/**
 * 常量
 */
public class Constant {
	// 本地数据库名
	public static final String databaseName = "jujinship.db";
}

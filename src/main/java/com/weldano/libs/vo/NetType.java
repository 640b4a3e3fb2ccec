/*
 * Network kinds passed to observers: Wi-Fi or a mobile generation class.
 */
package com.weldano.libs.vo;

public enum NetType {
	WIFI, NETWORK_CLASS_UNKNOWN, NETWORK_CLASS_2_G, NETWORK_CLASS_3_G, NETWORK_CLASS_4_G
}

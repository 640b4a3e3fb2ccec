/*
 * Contract letting another object ask its implementer to close a popup window.
 */
package com.weldano.JujinShip00345.activity;

public interface iClosePopupWindow {
	//关闭window
	void cPopupWindow();
}

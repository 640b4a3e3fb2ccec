package com.weldano.libs.net.checknetstate;

import com.weldano.libs.vo.NetType;

/**
 * Callbacks for observers registered with NetWorkStateReceiver.
 */
public interface NetChangeObserver {
	/**
	 * 网络连接连接时触发
	 */
	public void onConnect(NetType type); // when the network is connected

	/** the network disconnected */
	public void onDisconnect(); // when the network is disconnected
}

/*
 * Demo activity that registers itself as a network-state observer when created. It then shows a
 * toast on each connect callback, naming the network type, and on each disconnect.
 */
package com.weldano.libs;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.weldano.libs.net.checknetstate.NetChangeObserver;
import com.weldano.libs.net.checknetstate.NetWorkStateReceiver;
import com.weldano.libs.vo.NetType;

public class MainActivity extends Activity implements NetChangeObserver{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NetWorkStateReceiver.registerNetStateObserver(this);
		
		// maxMemory returns a long in bytes, and the cast to int keeps only its low 32 bits.
		int memory = (int) Runtime.getRuntime().maxMemory();
		System.out.println("最大的分配内存-->"+memory);
	}

	@Override
	public void onConnect(NetType type) {
		Toast.makeText(this, "链接成功"+type, Toast.LENGTH_SHORT).show();
		
	}

	@Override
	public void onDisconnect() {
		Toast.makeText(this, "链接失败", Toast.LENGTH_SHORT).show();
	}
	
	

}

package com.weldano.JujinShip00345.net;

import afinal.FinalHttp;
import afinal.http.AjaxCallBack;
import afinal.http.AjaxParams;

import android.text.TextUtils;

import org.apache.http.Header;

/**
 * Wraps FinalHttp so each request's result goes to the callback given with it.
 */
public class MFinalHttp
{
/**
 * Overwritten by every request method; only the relay below reads it, and no request goes
 * through the relay.
 */
private	AjaxCallBack<Object> reallyBack ;
	
	/**
	 * Shared relay: calls the held callback first on success, but only after its own base handling
	 * on failure.
	 */
	private	AjaxCallBack<Object> relay =new AjaxCallBack<Object>()
	{

		@Override
		public void onSuccess(Object t)
		{
			
			reallyBack.onSuccess(t);
			
			super.onSuccess(t);
		}

		@Override
		public void onFailure(Throwable t, String strMsg)
		{
			super.onFailure(t, strMsg);
			reallyBack.onFailure(t,strMsg);
		}
		
	};
	
	private String cookie ="";
public void getNormal(String url ,AjaxCallBack<Object> callBack){
	reallyBack=callBack;
	FinalHttp finalhttp = new FinalHttp();
	
	// Each request keeps its own callback, so two requests in flight each get their own result.
	finalhttp.get(url,callBack);
}
public void PostNormal(String url ,AjaxParams params,AjaxCallBack<Object> callBack){
	reallyBack=callBack;
	FinalHttp finalhttp = new FinalHttp();
	// Passes the callback directly, bypassing the relay, even though reallyBack is still
	// overwritten above.
	finalhttp.post(url,params,callBack);
	
}
public String getCookie(FinalHttp finalHttp){
	Header h =finalHttp.getHttpResponse().getFirstHeader(
    		"Set-Cookie");
	if (h != null) {
		cookie = h.getValue();
	}
	return cookie;
	
}


	/**
	 * Sends the stored cookie only when it is non-empty and returns that same stored value;
	 * getCookie stores the one a reply sets.
	 */
	public String get(String url, AjaxCallBack<Object> callBack)
	{
		reallyBack = callBack;
		FinalHttp finalhttp = new FinalHttp();
		if (!TextUtils.isEmpty(cookie)) {
			finalhttp.addHeader("Cookie", cookie);
		}
		
		
		finalhttp.get(url, callBack);
		return cookie;
	}
}

/*
 * Sends a POST through Volley and hands the reply body to a listener as a String. The map given to
 * a constructor is what getParams returns, and Volley encodes it as the form body. The headers
 * come from the second constructor, or else from an empty map. Volley runs parseNetworkResponse
 * off the main thread to decode the bytes and build the cache entry, then deliverResponse passes
 * the text to the listener.
 */
package com.weldano.JujinShip00345.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 返回String类型数据
 * 
 *
 */
public class JsonStringPostRequest extends Request<String> {
	/** POST 提交的参数 */
	private Map<String, String> mMap;
	/**
	 * Empty unless the second constructor replaces it with the caller's map.
	 */
	private Map<String, String> mHeaders = new HashMap<String, String>(1);
	private Response.Listener<String> mListener;
	
	public JsonStringPostRequest(String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener, Map map) {
		super(Method.POST, url, errorListener);
		this.mListener = listener;
		this.mMap = map;
	}

	public JsonStringPostRequest(String url,Map<String, String> headers ,Response.Listener<String> listener,
			Response.ErrorListener errorListener, Map map) {
		super(Method.POST, url, errorListener);
		this.mListener = listener;
		this.mMap = map;
		this.mHeaders = headers;
	}


	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return mMap;
	};

	@Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String jsonString;
		Response<String> reponses=null ;
		try {
			// The charset is read from the Content-Type header; Volley falls back to ISO-8859-1
			// when none is named.
			jsonString = new String(response.data,
			        HttpHeaderParser.parseCharset(response.headers));
			 reponses = Response.success(jsonString,
	                HttpHeaderParser.parseCacheHeaders(response));

		} catch (UnsupportedEncodingException e) {
			// An unknown charset name turns into a ParseError, which Volley sends to the error
			// listener instead of deliverResponse.
			reponses = Response.error(new ParseError(e));
		} 
       
        return reponses;
    }

	@Override
	protected void deliverResponse(String response) {
		mListener.onResponse(response);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {

		return mHeaders;
	}


}

/*
 * Generic Volley request that sends either a raw string body or form params. It decodes the
 * response with the charset from its headers, passes the raw text to IHttpCallBack.onResult, and
 * maps it with Gson into clazz for the listener. parseNetworkResponse runs on a Volley worker
 * thread, so onResult is called there, before the typed result is delivered. Any exception during
 * decoding or mapping becomes a ParseError for the error listener.
 */
package com.fs.vizsky.callplane.user.volley.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fs.vizsky.callplane.user.log.XjLog;
import com.fs.vizsky.callplane.user.volley.port.IHttpCallBack;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class GsonRequest<T> extends Request<T> {
    private final Response.Listener<T> mListener;
    private Gson mGson;
    private Class<T> mClass;
    
    /**
     * Form fields returned by getParams; they reach the body only when param is null.
     */
    private Map<String, String> map;
    
    private String param;
    private IHttpCallBack ICallBack;
    
    public GsonRequest(int method,String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorlistener,Map map,String param,IHttpCallBack ICallBack) {
        super(method, url, errorlistener);
        this.mListener = listener;
        this.mClass = clazz;
        this.map = map;
        
        mGson = new Gson();
        this.param = param;
        this.ICallBack = ICallBack;
        XjLog.w(url);
    }

    public GsonRequest(String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorlistener,Map map,String param,IHttpCallBack ICallBack) {
        // Shorthand that fixes the method to GET.
        this(Request.Method.GET, url, clazz, listener, errorlistener,map,param,ICallBack);
    }
    
    @SuppressWarnings("deprecation")
	protected Map<String, String> getParams() throws AuthFailureError {
		return map;
    };
 
	// Sends param as the raw UTF-8 body when it is set
	@Override
	public byte[] getBody() throws AuthFailureError {
		byte[] bs;
		try {
			// Example: param "{\"a\":1}" is sent as its UTF-8 bytes and map is ignored; with param
			// null, Volley builds the body from map.
			bs = param == null ? super.getBody() : param.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			bs = super.getBody();
		}
		return bs;
	}

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
        	String jsonString =
	                new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        	// Runs before Gson mapping, so the raw text reaches the callback even if mapping then
        	// fails.
        	ICallBack.onResult(jsonString);
            return Response.success(mGson.fromJson(jsonString,mClass),
            		HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
        	e.printStackTrace();
            // Catching Exception also covers Gson syntax errors, so every parse problem reaches
            // the error listener.
            return Response.error(new ParseError(e));
        } 
    }
}

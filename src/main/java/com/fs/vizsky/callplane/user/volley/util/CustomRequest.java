/*
 * Volley request that decodes the response bytes with the charset named in the headers and parses
 * them as a JSONObject. The result goes to a listener typed on Object. A charset or JSON failure
 * becomes a ParseError, which Volley sends to the error listener instead.
 */
package com.fs.vizsky.callplane.user.volley.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomRequest extends Request<JSONObject>{

	private Response.Listener<Object> mListener;

	public CustomRequest(int method, String url, Response.Listener<Object> listener,
			Response.ErrorListener errorlistener) {
		super(method, url, errorlistener);
		mListener = listener;
	}
	@Override
	protected void deliverResponse(JSONObject response) {
		mListener.onResponse(response);
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse networkResponse) {
		  Response<JSONObject> response;
	        try {
		        String jsonString =
		                new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
		        // Parsing the cache headers lets Volley store and reuse this response according to
		        // the server's caching rules.
		        response = Response.success(new JSONObject(jsonString),
	                    HttpHeaderParser.parseCacheHeaders(networkResponse));
	        } catch (UnsupportedEncodingException e) {
	        	response = Response.error(new ParseError(e));
	        } catch (JSONException je) {
	        	response = Response.error(new ParseError(je));
	        }
	        return response;
	}
	
	@Override
	public byte[] getBody() throws AuthFailureError {
		// getParams is not overridden here, so Volley's default body is null and no body is sent.
		return super.getBody();
	}
}

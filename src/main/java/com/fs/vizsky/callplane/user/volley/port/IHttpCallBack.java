/*
 * Callback for HTTP outcomes: a parsed JSON object, an XML pull parser, a Volley error, or the raw
 * response string.
 */
package com.fs.vizsky.callplane.user.volley.port;

import com.android.volley.VolleyError;

import org.xmlpull.v1.XmlPullParser;

public interface IHttpCallBack {
	public <T> void onJSONResponse(T object);
	public void onXMLResponse(XmlPullParser parser);
	public void onErrorResponse(VolleyError error);
	
	public void onResult(String result);
}

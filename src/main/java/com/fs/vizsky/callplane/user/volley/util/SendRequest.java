/*
 * Builds XML or Gson-backed Volley requests from a stored method, form map, raw body string and
 * IHttpCallBack, then queues them through VolleyQueue. These settings are fixed at construction,
 * so one instance can send several requests that all report to the same callback. Only GET and
 * POST are handled; any other method value queues nothing. isNetConnection is a separate check for
 * mobile or Wi-Fi connectivity.
 */
package com.fs.vizsky.callplane.user.volley.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fs.vizsky.callplane.user.volley.port.IHttpCallBack;

import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class SendRequest {
	private int method;
	private Context context;
	private XMLRequest xmlRequest;
	private IHttpCallBack ICallBack;
	private Map<String,String> map;
	private String param;
	
	private String URL;
	
	private VolleyQueue volleyQueue;
    
	public SendRequest(Context mContext,int method,Map map,IHttpCallBack ICallBack,String param) {
		this.method = method;
		this.map = map;
		this.volleyQueue = VolleyQueue.getInstance(mContext);
		this.ICallBack = ICallBack;
		
		this.param = param;
		this.context = mContext;
	}
	
	public SendRequest(Context mContext,Map map,IHttpCallBack ICallBack,String param) {
		// Defaults the method to GET.
		this(mContext,Request.Method.GET,map,ICallBack,param);
	}
	
	
	
	//send xml request
	public void sendXMLRequest(String URL) {
		if(method == Request.Method.GET){
			xmlRequest = new XMLRequest(URL,new Response.Listener<XmlPullParser>() {

				@Override
				public void onResponse(XmlPullParser response) {
					ICallBack.onXMLResponse(response);
				}
			},new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					ICallBack.onErrorResponse(error);
				}
			},map,param,ICallBack);
			
			VolleyQueue.add(xmlRequest);
		}else if(method == Request.Method.POST){
			xmlRequest = new XMLRequest(method,URL,new Response.Listener<XmlPullParser>() {
				
				@Override
				public void onResponse(XmlPullParser response) {
					ICallBack.onXMLResponse(response);
				}
			},new Response.ErrorListener() {
				
				@Override
				public void onErrorResponse(VolleyError error) {
					ICallBack.onErrorResponse(error);
				}
			},map,param,ICallBack);
			
			VolleyQueue.add(xmlRequest);
		}
		
	}
	
	//send json request
	public <T> void sendJSONRequest(String URL,Class<T> clazz){

		if(method == Request.Method.GET){
			// This overload sets GET itself; the POST branch passes method explicitly.
			GsonRequest<T> gsonRequest = new GsonRequest<T>(URL,clazz,new Response.Listener<T>() {

				@Override
				public void onResponse(T response) {
					ICallBack.onJSONResponse(response);
				}
			},new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					ICallBack.onErrorResponse(error);
				}
			},map,param,ICallBack);
			VolleyQueue.add(gsonRequest);
		}else if(method == Request.Method.POST){
			GsonRequest<T> gsonRequest = new GsonRequest<T>(method,URL,clazz,new Response.Listener<T>() {
				
				@Override
				public void onResponse(T response) {
					ICallBack.onJSONResponse(response);
				}
			},new Response.ErrorListener() {
				
				@Override
				public void onErrorResponse(VolleyError error) {
					ICallBack.onErrorResponse(error);
				}
			},map,param,ICallBack);
			// POST only: a 20000 ms timeout, 1 retry and backoff 1.0. The retry's timeout becomes
			// 20000 + 20000 × 1.0 = 40000 ms. GET keeps Volley's default policy.
			gsonRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
			VolleyQueue.add(gsonRequest);
		}
		
	}
	
	
	
	public void cancel() {
		if(volleyQueue != null){
			// cancelAll(context) cancels the queued requests whose tag equals this context.
			VolleyQueue.getRequestQueue(context).cancelAll(context);
		}
	}
	
	
	/**
	 * 判断网络连接
	 * @param context
	 * @return
	 */
	public boolean isNetConnection(Context context){
		// Returns true when either the mobile or the Wi-Fi network reports connected; other
		// network types are not checked.
		boolean isReturn = false;
		
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Devices without a mobile or Wi-Fi radio return null for that type
		if((mobNetInfo != null && mobNetInfo.isConnected())||(wifiNetInfo != null && wifiNetInfo.isConnected())){
			isReturn = true;
		}
		
		return isReturn;
	}
}

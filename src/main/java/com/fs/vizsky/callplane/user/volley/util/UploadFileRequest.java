/*
 * Uploads files as one multipart request with the Apache HttpClient, synchronously.
 * startUploadFile builds the entity with mapToEntitys, posts it with 60-second timeouts and
 * reports to IHttpCallBack.onResult. Only status 200 passes the response body; any other status or
 * caught exception passes null. client.execute blocks, so startUploadFile must be called off the
 * main thread.
 */
package com.fs.vizsky.callplane.user.volley.util;

import android.text.TextUtils;

import com.fs.vizsky.callplane.user.log.XjLog;
import com.fs.vizsky.callplane.user.volley.port.IHttpCallBack;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class UploadFileRequest {


	private String params;
	private IHttpCallBack ICallBack;
	
	public UploadFileRequest(IHttpCallBack ICallBack){
		this.ICallBack = ICallBack;
	}
	
	/**
	 * Each path becomes a part named images, all sharing that name; params is added as a UTF-8
	 * text part only when it is non-empty. Returns null if the charset cannot be used.
	 */
	public MultipartEntity mapToEntity(ArrayList<String> filelist,String params){
	    MultipartEntity mpEntity = new MultipartEntity();
		try {
			for(int i=0;i<filelist.size();i++){
				ContentBody file = new FileBody(new File(filelist.get(i)));
				mpEntity.addPart("images", file);
			}
			
			if(!TextUtils.isEmpty(params)){
				mpEntity.addPart("params", new StringBody(params,Charset.forName("UTF-8")));
			}
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		
		return mpEntity;
	}
	
	/**
	 * Builds the same parts as mapToEntity with the builder API. An empty list with empty params
	 * yields a multipart body with no parts.
	 */
	public HttpEntity mapToEntitys(ArrayList<String> filelist,String params){
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		
		// Browser-compatible mode writes only the Content-Disposition and Content-Type headers on
		// each part, as an HTML form would.
		builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
		for(int i=0;i<filelist.size();i++){
			builder.addBinaryBody("images", new File(filelist.get(i)));
		}
		
		if(!TextUtils.isEmpty(params)){
			builder.addTextBody("params", params);
		}
		
		return builder.build();
	}
	
	public void startUploadFile(String url,ArrayList<String> filelist,String params){
		XjLog.w("开始上传");
		HttpResponse httpResponse = null;
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpPost request = new HttpPost(url);
			
			HttpParams httpParams = new BasicHttpParams();
			// 60*1000 = 60000 ms, both for connecting and for waiting on data from the socket.
			HttpConnectionParams.setConnectionTimeout(httpParams, 60*1000);
			HttpConnectionParams.setSoTimeout(httpParams, 60*1000);
			
			// Attaching the params to the request applies both timeouts to this call.
			request.setParams(httpParams);
			
			request.setEntity(mapToEntitys(filelist, params));
			XjLog.w("继续执行");
			
			httpResponse = client.execute(request);
			XjLog.w("上传请求");
			
			//若状态码为200，即请求或响应成功
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			XjLog.w("statusCode:"+statusCode);
			if(HttpStatus.SC_OK == statusCode){
				// EntityUtils.toString uses the charset from the entity's Content-Type, or
				// ISO-8859-1 when none is given.
				String result = EntityUtils.toString(httpResponse.getEntity());
				XjLog.w("result:"+result);
				if(ICallBack != null){
					ICallBack.onResult(result);
				}
			}else{
				if(ICallBack != null){
					// null stands for every failure, so callers cannot tell a bad status from a
					// network error.
					ICallBack.onResult(null);
				}
			}
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			XjLog.w("ClientProtocolException");
			if(ICallBack != null){
				ICallBack.onResult(null);
			}
		} catch (ParseException e) {
			e.printStackTrace();
			XjLog.w("ParseException");
			if(ICallBack != null){
				ICallBack.onResult(null);
			}
		} catch (IOException e) {
			e.printStackTrace();
			XjLog.w("IOException");
			if(ICallBack != null){
				ICallBack.onResult(null);
			}
		} finally {
			// Shutting the client down closes its connection, whatever the reply was.
			client.getConnectionManager().shutdown();
		}
	}
	
	

}

/*
 * Gives fragments a fixed setup sequence and a shared network reply path. onCreateView inflates
 * the layout id from findViews, then calls initView, init and setListener in that order, and calls
 * reqServer if isReq returns true. Replies posted to the handler reach netCallback on the main
 * thread. sendReq builds the request URL from a base path, an API name and a query type.
 */
package com.fs.vizsky.callplane.user.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fs.vizsky.callplane.user.bean.Result;
import com.fs.vizsky.callplane.user.tools.Constant;
import com.fs.vizsky.callplane.user.tools.Preferences;
import com.fs.vizsky.callplane.user.volley.util.SendRequest;

public abstract class BaseFragment extends Fragment {
	@SuppressLint("HandlerLeak") 
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// arg2 is passed through as the request type; arg1 is not used.
			netCallback(msg.what, msg.arg2,msg.obj);
			
		}
		

    };
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(findViews(), null);
		/**
		 *初始化内嵌View 
		 */
		initView(view);
		/**
		 *初始化数据
		 */
		init();
		/**
		 *初始化监听器
		 */
		setListener();
		/**
		 * 是否需要立即请求服务器
		 */
		if(isReq()){
			
			// The request is sent last, so every view and listener exists before a reply can
			// arrive.
			reqServer();
		}

		return view;
	}
	
	/**
	 * queryType picks the query string: 0 adds none, 1 adds identify and devices, 2 adds devices
	 * only, 3 adds identify only. Any other value leaves URL null.
	 */
	public void sendReq(SendRequest sendRequest, String apiPath, String apiClass,int queryType){
        String URL = null;
        Preferences mPref=Preferences.getInstance(getActivity());
        switch(queryType){
        case 0:
            URL = apiPath + apiClass;
            break;
        case 1:
            // For example, with apiPath "a/" and apiClass "b", this gives "a/b?identify=" plus the
            // stored identity, followed by "&devices=" and Constant.DEVICE.
            URL = apiPath + apiClass + "?identify=" + mPref.getIdentity()+"&devices="+Constant.DEVICE;
            break;
        case 2:
        	URL = apiPath + apiClass + "?devices="+Constant.DEVICE;
        	break;
        case 3:
            URL = apiPath + apiClass + "?identify=" + mPref.getIdentity();
            break;
        }
        // For a query type outside 0 to 3, URL is still null when it is passed on here.
        sendRequest.sendJSONRequest(URL, Result.class);
    }
	protected abstract int findViews();
    
	/**
	 * 初始化内嵌View 
	 */
    protected abstract void initView(View view);
    
    /**
     * 初始化数据
     */
    protected abstract void init();
    /**
     * 设置监听器
     */
    
    protected abstract void setListener();
    
    /**
     * 是否请求服务器获取数据
     */
    protected  abstract  boolean isReq();

    /**
     * 请求服务器
     */
    protected abstract void reqServer();
    
    /**
     * 获取服务器返回消息
     */
    protected abstract void netCallback(int what,int reqType,Object result);

	
}

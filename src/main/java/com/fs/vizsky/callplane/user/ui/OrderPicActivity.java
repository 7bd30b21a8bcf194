/*
 * Screen that lists the photos of the current order, whose id comes from Preferences. The image
 * list is requested on every onResume and on each pull-to-refresh. isRefresh tells the two apart,
 * so only a pull-refresh failure ends the pull indicator with code 1. A successful reply rebuilds
 * the adapter, and a status-"1" reply also becomes the single entry in picNamelist, which item
 * taps read from. Back, from the button or the key, opens OrderDetailActivity with "orderpic" set
 * to "back" and finishes this screen.
 */
package com.fs.vizsky.callplane.user.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Request.Method;
import com.fs.vizsky.callplane.user.R;
import com.fs.vizsky.callplane.user.adapter.PicAdapter;
import com.fs.vizsky.callplane.user.bean.Result;
import com.fs.vizsky.callplane.user.log.XjLog;
import com.fs.vizsky.callplane.user.net.ReqType;
import com.fs.vizsky.callplane.user.net.RequestTool;
import com.fs.vizsky.callplane.user.tools.APITool;
import com.fs.vizsky.callplane.user.tools.APIUtils;
import com.fs.vizsky.callplane.user.tools.Constant;
import com.fs.vizsky.callplane.user.tools.CreateJson;
import com.fs.vizsky.callplane.user.tools.Preferences;
import com.fs.vizsky.callplane.user.tools.Utils;
import com.fs.vizsky.callplane.user.view.PullToRefreshLayout;
import com.fs.vizsky.callplane.user.view.photoview.image.ImagePagerActivity;
import com.fs.vizsky.callplane.user.volley.util.SendRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrderPicActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener{
	
	private Preferences mPref;
	private PicAdapter picAdapter;
	/**
	 * 0 while loading from onResume, 1 after a pull-refresh starts.
	 */
	private int isRefresh = 0;
	/**
	 * Holds at most one entry, the latest reply with status "1". onItemClick reads images from
	 * entry 0.
	 */
	private ArrayList<Result>picNamelist=new ArrayList<>();
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_back_pic:
			Intent intentback = new Intent(this,OrderDetailActivity.class);
			intentback.putExtra("orderpic", "back");
			startActivity(intentback);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected int findViews() {
		return R.layout.order_pic_layout;
	}

	@Override
	protected void init() {
		order_layout.setVisibility(View.VISIBLE);
		mPref = Preferences.getInstance(this);

	}

	@Override
	protected void setListener() {
		imgbtn_back_pic.setOnClickListener(this);
		listview_pic.setOnItemClickListener(this);
		refreshLayout.setOnRefreshListener(this);
	}

	@Override
	protected void setContentViews() {
		setContentView(R.layout.order_pic_layout);
	}

	@Override
	protected void netCallback(int what, int reqType, Object result) {
		switch (what) {
		case -1:
			// scrollView is shown while nothing has been loaded and hidden on success, so it acts
			// as the empty-state view.
			if (picNamelist.size()==0) {
				scrollView.setVisibility(View.VISIBLE);
			}
			// A status of "2" ends the refresh with 0, the same code the success path uses.
			if (result != null	&& "2".equals(((Result) result).getStatus())) {
				refreshLayout.refreshFinish(0);
			}
			else{
				if (isRefresh == 1) {
					refreshLayout.refreshFinish(1);
				}
				
			}
			
			break;
		case 0:
			if (((Result) result).getStatus().equals("1")) {
				picNamelist.clear();
				// The list was just cleared, so this check always passes and the new result is
				// added.
				if (picNamelist.size()==0) {
					picNamelist.add((Result) result);
				}
				scrollView.setVisibility(View.GONE);
			}
			if (isRefresh == 1) {
				refreshLayout.refreshFinish(0);
			}
			// The adapter is rebuilt from every successful reply, even when the status is not "1"
			// and picNamelist keeps its old entry.
			picAdapter = new PicAdapter(this, (Result) result);
			listview_pic.setAdapter(picAdapter);
			break;

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// The URL is base + order id + "/" + image name. For example, base ".../img/", order "123"
		// and name "a.jpg" give ".../img/123/a.jpg". Only the tapped image's URL goes into the
		// array.
		String[] url = { APIUtils.getInstance().getValueByKey("vizskyorderimg")+mPref.getOrderId()+"/"+picNamelist.get(0).getImages()[position].getName() };
		Intent intent = new Intent();
		intent.putExtra("image_index", position);
		intent.putExtra("image_urls", url);
		intent.putExtra("time", picNamelist.get(0).getImages()[position].getShoottime());//拍摄时间
		intent.putExtra("location", picNamelist.get(0).getImages()[position].getAddress());//拍摄地点
		intent.setClass(this, ImagePagerActivity.class);
		startActivity(intent);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		if (Utils.isNetWorkAvailable(this)) {	
			// Marks this load as a pull-refresh, so a failure ends the pull indicator with code 1.
			isRefresh = 1;
			XjLog.w("下拉刷新");
			Map<String,String> map = new HashMap<>();
			map.put("params", CreateJson.getImageJson(mPref.getOrderId()));
			SendRequest sendRequest = new SendRequest(this,Method.POST, map, new RequestTool(this, ReqType.ORDERIMAGE, handler, false), null);
			sendReq(sendRequest, APITool.IMAGENAME,mPref.getIdentity(),Constant.DEVICE);
		}else{
			pullToRefreshLayout.refreshFinish(1);//网络异常
		}
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// There is no paging; load-more ends immediately with code 0.
		pullToRefreshLayout.refreshFinish(0);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Resets the flag so a failure of this automatic load does not report a pull-refresh
		// failure.
		isRefresh = 0;
		Map<String,String> map = new HashMap<>();
		map.put("params", CreateJson.getImageJson(mPref.getOrderId()));
		SendRequest sendRequest = new SendRequest(this,Method.POST, map, new RequestTool(this, ReqType.ORDERIMAGE, handler, true), null);
		sendReq(sendRequest, APITool.IMAGENAME,mPref.getIdentity(),Constant.DEVICE);
		MobclickAgent.onPageStart("OrderPicScreen");
	    MobclickAgent.onResume(this);  
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OrderPicScreen");
		MobclickAgent.onPause(this);
	}
	
	private void sendReq(SendRequest sendRequest, String apiClass,String identity,String devices) {
		String url = APIUtils.getInstance().getValueByKey("vizskyimg");
		// Example: base ".../" + apiClass + "?identify=" + identity + "&devices=" + devices.
		// Identity comes from the value stored at login.
		sendRequest.sendJSONRequest(url + apiClass+"?identify="+identity+"&devices="+devices, Result.class);
	}

	@Override
	protected void reqServer() {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every back key event goes to the order detail screen and finishes this one, and the
		// event is then passed on to super as well.
		if (keyCode == KeyEvent.KEYCODE_BACK	) {
			Intent intentback = new Intent(this,OrderDetailActivity.class);
			intentback.putExtra("orderpic", "back");
			startActivity(intentback);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected boolean isReq() {
		return false;
	}
}

/*
 * Lets the user rate an order or view an existing rating, driven by the map passed in the intent
 * extra "ordermap". init fills the pilot name, price and optional avatar; when the order status is
 * anything other than "11" it swaps to the read-only layout and posts a request for the stored
 * stars. Otherwise the submit button stays disabled until the rating bar changes, and a click
 * posts the rating. Both requests go through sendReq with the same request type, and netCallback
 * uses the order status to tell which reply it is handling.
 */
package com.fs.vizsky.callplane.user.ui;

import android.view.View;
import android.widget.RatingBar;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.fs.vizsky.callplane.user.R;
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
import com.fs.vizsky.callplane.user.volley.util.BitmapCache;
import com.fs.vizsky.callplane.user.volley.util.SendRequest;
import com.fs.vizsky.callplane.user.volley.util.VolleyQueue;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class AccessActivity extends BaseActivity implements View.OnClickListener{
	
	private HashMap<String, String> orderMap;
	/**
	 * Whole-star rating as text, set only by ratingListener; it stays null until the rating bar
	 * reports a change.
	 */
	private String ratingCount;
	private String orderstatus;
	private String url;
	private final int reqType = ReqType.ORDERACCESSADD;
	private ImageLoader mImageLoader;
	private RequestQueue mQueue;
	//用户信息 
	private Preferences mPreferences;
	
	@Override
	protected int findViews() {
		return R.layout.access_activity;
	}

	@Override
	protected void init() {
		//头部
		access_title_layout.setVisibility(View.VISIBLE);
		access_title_text.setText(R.string.access);
		access_text_submit.setEnabled(false);
		
		mPreferences = Preferences.getInstance(this);
		mQueue = VolleyQueue.getRequestQueue(this);
		mImageLoader = new ImageLoader(mQueue, new BitmapCache());
		
		// Precondition: the intent must carry this map with an "orderstatus" entry, because that
		// value is dereferenced below without a null check.
		orderMap = (HashMap<String, String>) getIntent().getSerializableExtra("ordermap");
		//飞手姓名
		access_feishou_name.setText(orderMap.get("feishouname"));
		//金额
		String money = orderMap.get("price");
		String symbol = "¥";
		access_text_money.setText(symbol + money);
		url = orderMap.get("imgUrl");
		// The avatar is fetched through the cached ImageLoader only for a non-null, non-empty
		// address; otherwise no image URL is set.
		if(null != url && (!url.equals(""))){
			access_header.setImageUrl(url, mImageLoader);
		}
		//订单状态
		orderstatus = orderMap.get("orderstatus");
		if(!orderstatus.equals("11")){
			//已评价显示
			access_not_layout.setVisibility(View.GONE);
			access_have_layout.setVisibility(View.VISIBLE);
			//获取评价星级信息
			getAccessStars();
		}
	}

	@Override
	protected void setListener() {
		access_imgbtn_back.setOnClickListener(this);
		access_text_submit.setOnClickListener(this);
		access_ratingbar.setOnRatingBarChangeListener(ratingListener);
	}

	@Override
	protected void setContentViews() {
		setContentView(R.layout.access_activity);
	}

	@Override
	protected void netCallback(int what, int reqType, Object result) {
		// Both requests share one reqType, so the branch is chosen by orderstatus: status "11"
		// means this reply answers a submitted rating, and any other status means it answers the
		// star lookup from init. A failed lookup (-1) is ignored without any message.
		switch (what) {
		case 0:
			if (orderstatus.equals("11")) {
				Toast.makeText(this, "评价成功", Toast.LENGTH_LONG).show();
				Utils.toIntent(this, OrderDetailActivity.class);
			}else{
				//显示评价信息(满意度)
				access_ratingbar_light.setRating((((Result) result).getStars()));
			}
			break;

		case -1:
			if (orderstatus.equals("11")) {
				Toast.makeText(this, "评价失败", Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_submit:
			MobclickAgent.onEvent(this, "Order_Underway_EvaluateButton_Click");
			Map<String,String> map = new HashMap<String,String>();
			// ratingCount is non-null here because the submit button is only enabled after
			// ratingListener has stored a value.
			map.put("params", CreateJson.getOrderAccessJson(orderMap,ratingCount));
			SendRequest sendRequest = new SendRequest(this, Method.POST, map, new RequestTool(this, reqType, handler, true), null);

			XjLog.w("map = " + map.toString());
			sendReq(sendRequest, APITool.ORDERACCESSADD, mPreferences.getIdentity(), Constant.DEVICE);
			break;
		case R.id.title_back:
			finish();
			break;

		default:
			break;
		}
	}
	private void sendReq(SendRequest sendRequest, String apiClass, String identify, String devices){
		String apiPath = APIUtils.getInstance().getValueByKey("vizskyfsAPI");
		// Builds, for example, the configured "vizskyfsAPI" prefix + apiClass +
		// "?identify=abc&devices=X"; identify and devices are appended as they are, without URL
		// encoding.
		String url = apiPath  + apiClass + "?identify=" + identify + "&devices=" + devices;
		sendRequest.sendJSONRequest(url, Result.class);
	}
	private void getAccessStars(){
		Map<String,String> map = new HashMap<String,String>();
		map.put("params", CreateJson.getOrderAccessJson(orderMap));
		SendRequest sendRequest = new SendRequest(this, Method.POST, map, new RequestTool(this, reqType, handler, true), null);

		XjLog.w("map = " + map.toString());
		sendReq(sendRequest, APITool.ORDERACCESSGET, mPreferences.getIdentity(), Constant.DEVICE);
	}
	RatingBar.OnRatingBarChangeListener ratingListener = new RatingBar.OnRatingBarChangeListener() {
		
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
			setSubmitEnabled(true);
			// The cast truncates, so a rating of 3.5 is sent as "3"; any change, including one to
			// zero and one not made by the user, enables submit.
			int i = (int)rating;
			ratingCount = String.valueOf(i);
			
		}
	};
	private void setSubmitEnabled(boolean isSelect){		
		access_text_submit.setEnabled(isSelect);
		
		access_text_submit.setBackgroundResource(isSelect ? R.drawable.submit_select : R.drawable.submit_unselect);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearData(R.layout.access_activity);
	}
	
	@Override
	protected void reqServer() {
		
	}

	@Override
	protected boolean isReq() {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AccessScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AccessScreen");
		MobclickAgent.onPause(this);
	}
}

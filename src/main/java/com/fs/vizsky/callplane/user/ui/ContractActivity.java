/*
 * Shows an order's contract in a web view and, when the order status is "10", lets the user agree
 * to it. init reads the "ordermap" extra, builds the preview URL from the "vizsky_contractConfirm"
 * base, the preview path and the order as encoded JSON, and loads it. Tapping agree posts the same
 * order JSON to the confirm path. netCallback then opens OrderDetailActivity on what = 0 and shows
 * an error toast on what = -1.
 */
package com.fs.vizsky.callplane.user.ui;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request.Method;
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
import com.fs.vizsky.callplane.user.volley.util.SendRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ContractActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * This fixed type is handed to RequestTool for the agree request, together with this
	 * activity's handler.
	 */
	private final int reqType = ReqType.CONTRACTCONFIRM;


	private String contractstatus;
	private HashMap<String, String> orderMap;
	private Preferences mPreferences;
	private String preUrl;
	private String contractUrl;

	@Override
	protected int findViews() {

		return R.layout.contract_layout;
	}

	@Override
	protected void init() {
		//获取订单数据
		orderMap = (HashMap<String, String>) getIntent().getSerializableExtra(
				"ordermap");
		XjLog.w("map=" + orderMap.toString());
		//获取订单状态
		 contractstatus = orderMap.get("orderstatus");

		mPreferences = Preferences.getInstance(this);
		preUrl = APIUtils.getInstance().getValueByKey("vizsky_contractConfirm");

		contract_title_child_layout.setVisibility(View.VISIBLE);
		contract_more_detail.setVisibility(View.GONE);

		// Only status "10" keeps the agree bar and the 签订合同 title. Every other status shows a
		// read-only 订单合同 view with the bottom bar hidden.
		if(!contractstatus.equals("10")){
			contract_title_tv.setText("订单合同");
			contract_layout_bottom.setVisibility(View.GONE);
		}else{
			contract_title_tv.setText("签订合同");
		}

		// Format is base + preview path + "?identify=…&devices=…&params=<order JSON, encoded>".
		contractUrl = preUrl + APITool.CONTRACTPREVIEW +getPostUrl(orderMap);
		XjLog.w("contractUrl =" + contractUrl);
		contract_webview.loadUrl(this, contractUrl);

	}

	@Override
	protected void setListener() {
		contract_title_backbtn.setOnClickListener(this);
		contract_button_agree.setOnClickListener(this);
		contract_text_declare.setOnClickListener(this);

	}

	@Override
	protected void setContentViews() {
		setContentView(R.layout.contract_layout);
	}

	//返回Handler消息
	@Override
	protected void netCallback(int what, int reqType, Object result) {
		switch (what) {
			case -1: //失败
				Toast.makeText(this, "合同确认失败", Toast.LENGTH_LONG).show();
				break;
			case 0://成功
				// Success leaves this screen for the order detail screen. Any other what value
				// besides -1 and 0 is ignored.
				Utils.toIntent(this, OrderDetailActivity.class);
				break;

			default:
				break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//合同效力说明
			case R.id.contract_text_declare:
				MobclickAgent.onEvent(this,"Order_Complete_ContractEfficacy_Click");
				Utils.toIntent(this, ContractExActivity.class);
				break;
			//同意
			case R.id.contract_button_agree:
				MobclickAgent.onEvent(this,"Order_Complete_ContractYes_Click");
				Map<String, String> map = new HashMap<String, String>();
				// The order JSON goes in the POST body under "params". The preview instead carries
				// it in the query string.
				map.put("params", CreateJson.getContractPreviewJson(orderMap));

				SendRequest sendRequest = new SendRequest(this, Method.POST,
						map, new RequestTool(ContractActivity.this, reqType,
						handler, true), null);
				XjLog.w("map = " + map.toString());
				XjLog.w("identify == " + mPreferences.getIdentity());
				// Identity and device go in the query string, and the order JSON travels in the
				// body built above.
				sendReq(sendRequest, APITool.CONTRACTCONFIRM,
						mPreferences.getIdentity(),
						Constant.DEVICE);

				break;
			//返回
			case R.id.title_back:
				// Back opens OrderDetailActivity instead of calling finish.
				Utils.toIntent(this, OrderDetailActivity.class);
				break;
			default:
				break;
		}

	}


	private void sendReq(SendRequest sendRequest, String apiClass,
						 String identity, String devices) {
		// This reads the same base key as init. The confirm URL is therefore base + apiClass +
		// "?identify=<identity>&devices=<device>".
		String url = APIUtils.getInstance().getValueByKey(
				"vizsky_contractConfirm");
		sendRequest.sendJSONRequest(url + apiClass + "?identify=" + identity
				+ "&devices=" + devices, Result.class);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearData(R.layout.contract_layout);
	}

	/**
	 * 拼接合同预览的请求参数
	 */
	private String getPostUrl(HashMap<String, String> hashMap) {

		// Only the JSON is passed through Uri.encode, so its '&', '=' and quote characters cannot
		// split the query. The identity and device values are appended as they are.
		return "?identify="+mPreferences.getIdentity()+"&devices="+Constant.DEVICE+"&params="+ Uri.encode(CreateJson.getContractPreviewJson(hashMap));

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
		MobclickAgent.onPageStart("ContractScreen");
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		contract_webview.closeDialog();
		MobclickAgent.onPageEnd("ContractScreen");
		MobclickAgent.onPause(this);

	}

}

/*
 * Loads the order's payment page into the web view. On the pay button it runs an Alipay payment
 * built from the order map and the service names passed in the intent. Only a reply that reports
 * completion leads to reqServer, which posts the order to the ORDERPAY endpoint; netCallback then
 * either opens OrderDetailActivity or reports a failed submission. Nothing is requested when the
 * screen opens.
 */
package com.fs.vizsky.callplane.user.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Request.Method;
import com.fs.vizsky.callplane.user.R;
import com.fs.vizsky.callplane.user.net.ReqType;
import com.fs.vizsky.callplane.user.net.RequestTool;
import com.fs.vizsky.callplane.user.tools.APITool;
import com.fs.vizsky.callplane.user.tools.APIUtils;
import com.fs.vizsky.callplane.user.tools.CreateJson;
import com.fs.vizsky.callplane.user.tools.Utils;
import com.fs.vizsky.callplane.user.volley.util.SendRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付: shows the order's payment page; the pay button pays through Alipay, reports a finished
 * payment to the server and then returns to the order's details.
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {
	/** 通知支付宝支付结果 */
	private int reqType = ReqType.SENDALIPAYINFO;
	private HashMap<String, String> orderMap;
	private String[] servicetype;

	@Override
	protected int findViews() {
		return R.layout.pay_activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void init() {
		orderMap = (HashMap<String, String>) getIntent().getSerializableExtra("ordermap");
		servicetype = getIntent().getStringArrayExtra("servicetype");
		pay_title_child_layout.setVisibility(View.VISIBLE);
		pay_title_tv.setText("支付");
		pay_webview.setMyWebView(pay_webview);
		// The page URL carries the orderid value from the order map as its query.
		pay_webview.loadUrl(this, APIUtils.getInstance().getValueByKey("vizsky_pay") + "?orderid=" + orderMap.get("orderid"));
	}

	@Override
	protected void setListener() {
		pay_title_backbtn.setOnClickListener(this);
		pay_surepay.setOnClickListener(this);
	}

	@Override
	protected void setContentViews() {
		setContentView(R.layout.pay_activity);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_surepay:
			// The result string is searched for resultStatus={9000}; any other result, null
			// included, only shows 支付未完成 and reports nothing to the server.
			String result = new PayTask(this).pay(getOrderInfo(), true);
			if (result != null && result.contains("resultStatus={9000}")) {
				reqServer();
			} else {
				Toast.makeText(this, "支付未完成", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.title_back:
			finish();
			break;
		default:
			break;
		}
	}

	/** What is paid for: the order number, its type, its services and its price. */
	private String getOrderInfo() {
		String services = servicetype == null ? "" : TextUtils.join(",", servicetype);
		// Example: ordernumber N1, ordertypename T, services {a, b} and price 10 give
		// out_trade_no="N1"&subject="T"&body="a,b"&total_fee="10"; with no service array the body
		// is empty.
		return "out_trade_no=\"" + orderMap.get("ordernumber") + "\"&subject=\"" + orderMap.get("ordertypename")
				+ "\"&body=\"" + services + "\"&total_fee=\"" + orderMap.get("price") + "\"";
	}

	/** Reports the finished payment. */
	@Override
	protected void reqServer() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("params", CreateJson.getOrderPayJson(orderMap));
		SendRequest sendRequest = new SendRequest(this, Method.POST, map,
				new RequestTool(this, reqType, handler, true), null);
		sendReq(sendRequest, APIUtils.getInstance().getValueByKey("vizskyfsAPI"), APITool.ORDERPAY, 1);
	}

	@Override
	protected void netCallback(int what, int reqType, Object result) {
		// 0 is a success and -1 a failed submission; any other value is ignored.
		switch (what) {
		case 0:
			Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
			Utils.toIntent(this, OrderDetailActivity.class);
			break;
		case -1:
			Toast.makeText(this, "支付结果提交失败，请检查网络", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	@Override
	protected boolean isReq() {
		// False because the only request is the payment report, made after Alipay finishes.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recorded as PayScreen between resume and pause.
		MobclickAgent.onPageStart("PayScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PayScreen");
		MobclickAgent.onPause(this);
	}
}

/*
 * Shows the operation records of the order passed in as "ordermap". The list is requested when the
 * screen opens and again on each pull-down, and every successful reply replaces the list, is
 * sorted with TimeCompartor and redraws the adapter. isRefresh marks a pull-down in flight, so the
 * reply can end the refresh animation as a success or a failure.
 */
package com.fs.vizsky.callplane.user.ui;

import android.view.View;
import android.widget.SimpleAdapter;

import com.android.volley.Request.Method;
import com.fs.vizsky.callplane.user.R;
import com.fs.vizsky.callplane.user.bean.Result;
import com.fs.vizsky.callplane.user.net.ReqType;
import com.fs.vizsky.callplane.user.net.RequestTool;
import com.fs.vizsky.callplane.user.tools.APITool;
import com.fs.vizsky.callplane.user.tools.APIUtils;
import com.fs.vizsky.callplane.user.tools.CreateJson;
import com.fs.vizsky.callplane.user.tools.TimeCompartor;
import com.fs.vizsky.callplane.user.tools.Utils;
import com.fs.vizsky.callplane.user.view.PullToRefreshLayout;
import com.fs.vizsky.callplane.user.volley.util.SendRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单进程: the operations done on one order, newest first; pull down to reload.
 */
public class OrderRecordActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshLayout.OnRefreshListener {
	/** 订单进程请求码 */
	private int reqType = ReqType.ORDERPROCESS;
	private HashMap<String, String> orderMap;
	private ArrayList<HashMap<String, String>> records = new ArrayList<HashMap<String, String>>();
	private SimpleAdapter mAdapter;
	/** True while a pull-to-refresh waits for its reply. */
	private boolean isRefresh = false;

	@Override
	protected int findViews() {
		return R.layout.orderrecord_layout;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void init() {
		orderMap = (HashMap<String, String>) getIntent().getSerializableExtra("ordermap");
		orderrecord_child_layout.setVisibility(View.VISIBLE);
		orderrecord_title_text.setText("订单进程");
		// Each record map's "time" and "desc" values fill the item's two text views; the adapter
		// reads records directly, so the list is changed in place.
		mAdapter = new SimpleAdapter(this, records, R.layout.orderrecord_item,
				new String[] { "time", "desc" }, new int[] { R.id.orderrecord_item_time, R.id.orderrecord_item_desc });
		listview_record.setAdapter(mAdapter);
	}

	@Override
	protected void setListener() {
		orderrecord_imgbtn_back.setOnClickListener(this);
		mRefreshLayout.setOnRefreshListener(this);
	}

	@Override
	protected void setContentViews() {
		setContentView(R.layout.orderrecord_layout);
	}

	/** Only the back button is registered. */
	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void reqServer() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("params", CreateJson.getOrderProcessJson(orderMap));
		SendRequest sendRequest = new SendRequest(this, Method.POST, map,
				new RequestTool(this, reqType, handler, !isRefresh), null);
		sendReq(sendRequest, APIUtils.getInstance().getValueByKey("vizskyfsAPI"), APITool.ORDERPROCESS, 1);
	}

	@Override
	protected void netCallback(int what, int reqType, Object result) {
		// Only a what of 0 replaces the list; on any other value the previous records stay shown.
		if (what == 0) {
			records.clear();
			if (((Result) result).getOperation() != null) {
				records.addAll(((Result) result).getOperation());
			}
			Collections.sort(records, new TimeCompartor());
			mAdapter.notifyDataSetChanged();
		}
		if (isRefresh) {
			isRefresh = false;
			// Passes 0 to end the refresh as a success and 1 as a failure.
			mRefreshLayout.refreshFinish(what == 0 ? 0 : 1);
		}
		// The empty-state view follows the list, so it also shows after a failed first load.
		layout_noorderinfo.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		if (Utils.isNetWorkAvailable(this)) {
			isRefresh = true;
			reqServer();
		} else {
			// Without a network nothing is sent and the refresh ends at once as failed, leaving
			// isRefresh false.
			pullToRefreshLayout.refreshFinish(1);
		}
	}

	/** There is no paging. */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Ends the load-more gesture at once with 0.
		pullToRefreshLayout.loadmoreFinish(0);
	}

	@Override
	protected boolean isReq() {
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name pairs with onPageEnd in onPause, so the analytics agent times this screen.
		MobclickAgent.onPageStart("OrderRecordScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OrderRecordScreen");
		MobclickAgent.onPause(this);
	}
}

/*
 * Shows the user's cancelled orders in a pull-to-refresh list, with an empty layout and a booking
 * link for when nothing is loaded. reqServer posts the order-list query with the cancelled-order
 * code and the stored user id. netCallback takes the reply's code and Result, rebuilds the adapter
 * from that Result and shows or hides the empty layout. isRefresh is set by onRefresh and reset by
 * onResume. It ties a request to the pull gesture: it picks the RequestTool flag and decides
 * whether netCallback must end the refresh animation. Tapping a row opens the detail screen with
 * that row's order id as JSON.
 */
package com.fs.vizsky.callplane.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.fs.vizsky.callplane.user.R;
import com.fs.vizsky.callplane.user.adapter.OrderAdapter;
import com.fs.vizsky.callplane.user.bean.Orders;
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
import com.fs.vizsky.callplane.user.ui.MainActivity;
import com.fs.vizsky.callplane.user.ui.OrderDetailActivity;
import com.fs.vizsky.callplane.user.view.PullToRefreshLayout;
import com.fs.vizsky.callplane.user.view.PullableListView;
import com.fs.vizsky.callplane.user.view.PullableScrollView;
import com.fs.vizsky.callplane.user.volley.util.SendRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 全部已取消订单
 * 
 */
public class OrderCancleFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshLayout.OnRefreshListener {

	/** 跳转预约 */
	private TextView to_appointment;
	/** 订单列表 */
	private ArrayList<Result> orderList = new ArrayList<Result>();
	/** 没有数据时显示的空布局 */
	private PullableScrollView mPullableScrollView;
	/** 全部订单主布局 */
	private PullToRefreshLayout mPullToRefreshLayout;
	/** 展示订单信息的PullableListView */
	private PullableListView mPullableListView;
	/** 订单信息适配器 */
	private OrderAdapter mAdapter;
	/**用户信息*/
	private Preferences mPreferences;

	/**
	 * Last Result handed to netCallback; the adapter is built from this, not from orderList.
	 */
	private Result mOrderInfo;
	/**
	 * Passed to every RequestTool built here and never changed, so each request carries ORDERLIST.
	 */
	private int reqType = ReqType.ORDERLIST;
	/** 判断是否为下拉刷新动作0不是1是 */
	private int isRefresh = 0;

	/**
	 * Captured in onAttach; init, reqServer and the click handlers all use it, so they need the
	 * fragment attached first.
	 */
	protected FragmentActivity mActivity;

	@Override
	public void onResume() {
		super.onResume();
		// Each return to the screen clears the pull flag, so the next request uses the non-refresh
		// RequestTool flag.
		isRefresh = 0;
		MobclickAgent.onPageStart("OrderCancleListScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OrderCancleListScreen");
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		if (Utils.isNetWorkAvailable(mActivity)) {
			isRefresh = 1;
			XjLog.w("下拉刷新");
			reqServer();
		} else {
			pullToRefreshLayout.refreshFinish(1);
		}
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		pullToRefreshLayout.refreshFinish(0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(mActivity, OrderDetailActivity.class);

		// Positions index the orders of the adapter the rows were built from; a later failed
		// response leaves that adapter, and its rows, in place.
		String orderid = ((Orders) mAdapter.getItem(position)).getOrderid();
		String orderidJson = CreateJson.getOrderIdJSON(orderid);
		XjLog.w("orderidJSon = " + orderidJson);

		// The detail screen gets the order as a JSON string under the same "params" key that
		// reqServer uses for its request body.
		intent.putExtra("params", orderidJson);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.to_appointment:
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("order_tab", getString(R.string.order_button_cancel));
			MobclickAgent.onEvent(mActivity, "Order_Null_Appointment_Click", map);

			String url = APIUtils.getInstance().getValueByKey("vizskyindex");
			// Opens MainActivity with the index URL and the ORDERAPPOINTMENT code, after the event
			// records which tab the click came from.
			Utils.toIntent(mActivity, MainActivity.class, url, Constant.ORDERAPPOINTMENT);

			break;

		default:
			break;
		}
	}

	@Override
	public void reqServer() {
		if (Utils.isNetWorkAvailable(mActivity)) {
			Map<String, String> map = new HashMap<String, String>();
			// The same JSON is built twice, once to log and once to send; both use ORDERCANCLE
			// and the stored user id.
			XjLog.w("params == " + CreateJson.getOrderListJson(String.valueOf(Constant.ORDERCANCLE), mPreferences.getUserId()));
			map.put("params", CreateJson.getOrderListJson(String.valueOf(Constant.ORDERCANCLE), mPreferences.getUserId()));

			SendRequest sendRequest;
			// The fourth RequestTool argument is false for a pull and true otherwise; isRefresh
			// keeps its value after the pull, so later updateData calls also pass false until
			// onResume resets it.
			if (isRefresh == 1) {
				sendRequest = new SendRequest(mActivity, Method.POST, map, new RequestTool(mActivity, reqType,
						handler, false), null);
			} else {
				sendRequest = new SendRequest(mActivity, Method.POST, map, new RequestTool(mActivity, reqType,
						handler, true), null);
			}
			XjLog.w("identify == " + mPreferences.getIdentity());

			String url = APIUtils.getInstance().getValueByKey("vizskyfsAPI");
			sendReq(sendRequest, url, APITool.USERORDERLIST, 1);

		} else {
			// Offline with nothing loaded, only the empty layout is shown; rows already on screen
			// stay as they are.
			if (orderList.size() == 0) {
				mPullableScrollView.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (FragmentActivity) activity;
	}

	/** 更新数据 */
	public void updateData() {
		reqServer();
	}

	@Override
	protected int findViews() {
		return R.layout.order_refresh;
	}

	@Override
	protected void init() {
		mPreferences = Preferences.getInstance(mActivity);
	}

	@Override
	protected void setListener() {
		mPullToRefreshLayout.setOnRefreshListener(this);
		to_appointment.setOnClickListener(this);
		mPullableListView.setOnItemClickListener(this);
	}

	@Override
	protected void initView(View mView) {
		to_appointment = (TextView) mView.findViewById(R.id.to_appointment);
		mPullableScrollView = (PullableScrollView) mView.findViewById(R.id.order_scrollView);
		mPullableListView = (PullableListView) mView.findViewById(R.id.order_content_view);
		mPullToRefreshLayout = (PullToRefreshLayout) mView.findViewById(R.id.order_refresh_layout);
	}

	@Override
	protected boolean isReq() {
		return false;
	}

	@Override
	protected void netCallback(int what, int reqType, Object result) {
		mOrderInfo = (Result) result;
		// 请求结果
		XjLog.w("msg.what" + what);
		// Only codes -1 and 0 are handled; any other code just leaves the Result stored in
		// mOrderInfo.
		switch (what) {
		case -1:
			// 暂无订单数据
			if (orderList.size() == 0) {
				mPullableScrollView.setVisibility(View.VISIBLE);
			}

			// Status "2" builds an adapter from the reply, ends the refresh with code 0 and shows
			// the empty layout, even on a plain load; any other -1 reply only ends a pending pull
			// with code 1.
			if (mOrderInfo != null && mOrderInfo.getStatus().equals("2")) {
				mAdapter = new OrderAdapter(mActivity, mOrderInfo);
				mPullableListView.setAdapter(mAdapter);
				mPullToRefreshLayout.refreshFinish(0);
				mPullableScrollView.setVisibility(View.VISIBLE);
			} else {
				if (isRefresh == 1) {
					// 下拉刷新失败
					mPullToRefreshLayout.refreshFinish(1);
				}
			}
			break;
		case 0:
			// 获取当前订单数据成功
			if (mOrderInfo.getStatus().equals("1")) {
				orderList.clear();
				if (orderList.size() == 0) {
					orderList.add(mOrderInfo);
				}
				mPullableScrollView.setVisibility(View.GONE);
			}
			// 下拉刷新成功
			if (isRefresh == 1) {
				mPullToRefreshLayout.refreshFinish(0);
			}
			XjLog.w("orderlist.size()" + orderList.size());
			// The adapter is replaced on every code-0 reply whatever the status, so positions in
			// onItemClick refer to this latest reply.
			mAdapter = new OrderAdapter(mActivity, mOrderInfo);
			mPullableListView.setAdapter(mAdapter);
			break;

		}
	}

}

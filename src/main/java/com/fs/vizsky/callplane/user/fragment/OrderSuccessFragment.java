/*
 * Lists the user's completed orders in a pull-to-refresh list, requesting the order list with the
 * ORDERCOMPLETE value as its filter. The flow matches the in-progress tab: reqServer posts the
 * request, and netCallback stores the reply in mOrderInfo, rebuilds the adapter and shows or hides
 * the empty-state scroll view. isRefresh decides the RequestTool flag and whether the pull header
 * is closed. Unlike that tab, mOrderInfo starts null and onItemClick reads mAdapter without a
 * check, so a tap needs an adapter built by an earlier netCallback.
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
 * 完成订单<br>
 * 调用查询订单列表接口，讲status为[ 7 ]的订单列出来
 */
public class OrderSuccessFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener ,PullToRefreshLayout.OnRefreshListener{

	/**
	 * Set in onAttach and used by init, reqServer and every listener here.
	 */
	protected FragmentActivity mActivity;

	/**
	 * 下拉刷新控件
	 */
	private PullToRefreshLayout mPullToRefreshLayout;
	/**
	 * 列表控件
	 */
	private PullableListView mPullableListView;
	/**
	 * 嵌套ListView，当列表没有数据或网络异常时
	 */
	private PullableScrollView mPullableScrollView;
	/**
	 * 点击跳转到首页
	 */
	private TextView to_appointment;

	/**
	 * 当前订单列表的adapter
	 */
	private OrderAdapter mAdapter;

	/**
	 * 用来存放请求回来的订单列表数据信息
	 */
	private ArrayList<Result> orderList = new ArrayList<Result>();

	/**
	 * Set in init; reqServer reads the user id and identity from it.
	 */
	private Preferences mPreferences;
	/**
	 * 请求类型
	 */
	private int reqType=ReqType.ORDERLIST;

	/**
	 * Null until the first netCallback; each callback replaces it, error replies included.
	 */
	private Result mOrderInfo;

	/**
	 * 是否刷新标示符<br>
	 * 0表示请求用的loadingdialog，1表示下拉刷新
	 */
	private int isRefresh = 0;
	
	@Override
	public void onResume() {
		super.onResume();
		// Reset on resume, so a request not started by a pull passes true to RequestTool, and
		// netCallback closes the header only on a status "2" error.
		isRefresh=0;
		MobclickAgent.onPageStart("OrderFinishListScreen"); //统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OrderFinishListScreen"); 
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Sends only with a network; otherwise the header closes at once with 1.
		if (Utils.isNetWorkAvailable(mActivity)) {
			isRefresh=1;
			XjLog.w("下拉刷新");
			reqServer();
		}else {
			pullToRefreshLayout.refreshFinish(1);
		}
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// No paging: load-more closes at once with 0.
		pullToRefreshLayout.refreshFinish(0);
	}

	/**
	 * 订单列表的item点击监听<br>
	 * 默认跳转到我的订单详情页
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent = new Intent(mActivity, OrderDetailActivity.class);
		// The position indexes the orders of the adapter the rows were built from; a later failed
		// response leaves that adapter, and its rows, in place.
		String orderid = ((Orders) mAdapter.getItem(position)).getOrderid();
		// The id reaches OrderDetailActivity only as this JSON under the "params" extra.
		String orderidJson = CreateJson.getOrderIdJSON(orderid);
		XjLog.w("orderidJSon = "+orderidJson);
		intent.putExtra("params", orderidJson);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.to_appointment:
			HashMap<String, String> map = new HashMap<String, String>();  
			// Tags the shared Order_Null_Appointment_Click event with this tab's completed label.
			map.put("order_tab", getString(R.string.order_button_complete));
			MobclickAgent.onEvent(mActivity, "Order_Null_Appointment_Click",map);  
			String url = APIUtils.getInstance().getValueByKey("vizskyindex");
			// Opens MainActivity with the vizskyindex URL and the ORDERAPPOINTMENT constant.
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
			// The filter value ORDERCOMPLETE is sent for this tab. The request is otherwise built the same way
			// as on the in-progress tab.
			XjLog.w("params == "+CreateJson.getOrderListJson(String.valueOf(Constant.ORDERCOMPLETE), mPreferences.getUserId()));
	        map.put("params",CreateJson.getOrderListJson(String.valueOf(Constant.ORDERCOMPLETE), mPreferences.getUserId()));
	        //处理是否开启请求LoadingDialog
			SendRequest sendRequest;
	        if (isRefresh==1) {
	        	// A pull-refresh passes false to RequestTool; any other call passes true.
	        	sendRequest = new SendRequest(mActivity, Method.POST, map, new RequestTool(mActivity,reqType, handler, false),null);
			}else{
				sendRequest = new SendRequest(mActivity, Method.POST, map, new RequestTool(mActivity,reqType, handler, true),null);
			}
	        XjLog.w("identify == "+mPreferences.getIdentity());
	        String url = APIUtils.getInstance().getValueByKey("vizskyfsAPI");
			// Posts to APITool.USERORDERLIST under the base URL stored for the vizskyfsAPI key.
			sendReq(sendRequest, url, APITool.USERORDERLIST, 1);
		} else {
			// Offline, the empty view shows only if no success has filled orderList; listed orders
			// stay on screen otherwise.
			if (orderList.size()==0) {
				mPullableScrollView.setVisibility(View.VISIBLE);
			}
		}
	}
	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host is not a FragmentActivity.
		mActivity = (FragmentActivity) activity;
	}
	/**
	 * 外部调用此方法项订单列表请求接口
	 */
	public void updateData(){
		// Keeps whatever isRefresh holds, so a call after a pull and before the next resume still
		// runs in pull mode and closes the header in netCallback.
		reqServer();
	}

	@Override
	protected int findViews() {
		return R.layout.order_refresh;
	}

	@Override
	protected void init() {
		// Must run before reqServer, which dereferences mPreferences.
		mPreferences = Preferences.getInstance(mActivity);

	}

	@Override
	protected void setListener() {
		// Assumes initView has already filled these three fields.
		mPullToRefreshLayout.setOnRefreshListener(this);
		to_appointment.setOnClickListener(this);
		mPullableListView.setOnItemClickListener(this);
	}

	@Override
	protected void initView(View mView) {
		mPullableScrollView=(PullableScrollView)mView.findViewById(R.id.order_scrollView);
		to_appointment = (TextView) mView.findViewById(R.id.to_appointment);
		mPullableListView=(PullableListView)mView.findViewById(R.id.order_content_view);
		mPullToRefreshLayout=(PullToRefreshLayout)mView.findViewById(R.id.order_refresh_layout);
	}

	@Override
	protected boolean isReq() {
		return false;
	}
	@Override
	protected void netCallback(int what, int reqType, Object result) {
		// Assigned before the switch, so an error reply replaces it as well; onItemClick keeps
		// reading the previous adapter until one is rebuilt below.
		mOrderInfo=(Result)result;
		XjLog.w("msg.what" + what);

		switch (what) {

		case -1:// 服务器返回错误
			// An empty orderList means no status "1" success yet, so the empty view appears only
			// then.
			if (orderList.size()==0) {
				mPullableScrollView.setVisibility(View.VISIBLE);
			}
			// A status "2" error is rendered like data: the adapter is rebuilt, the header is
			// closed with 0 even when no pull is running, and the empty view is shown.
			if (mOrderInfo !=null && mOrderInfo.getStatus().equals("2")) {
				mAdapter = new OrderAdapter(mActivity, mOrderInfo);
				mPullableListView.setAdapter(mAdapter);
				mPullToRefreshLayout.refreshFinish(0);
				mPullableScrollView.setVisibility(View.VISIBLE);
			}else {
				// Other errors close the header with 1, and only when a pull began the request.
				if (isRefresh==1) {
					mPullToRefreshLayout.refreshFinish(1);
				}
			}
			break;
		case 0:
			// On status "1" orderList is cleared and given just this Result, so it never exceeds
			// one entry, and the empty view is hidden.
			if (mOrderInfo.getStatus().equals("1")) {
				orderList.clear();
				if (orderList.size()==0) {
					orderList.add(mOrderInfo);
				}
				mPullableScrollView.setVisibility(View.GONE);
			}
			// Only a pull-started request closes the header here.
			if (isRefresh==1) {
				mPullToRefreshLayout.refreshFinish(0);
			}
			// Logs just the list size, which is always 0 or 1.
			XjLog.w("orderlist.size()"+orderList.size());
			// The adapter is rebuilt on every success whatever the status; a reply other than "1"
			// leaves the empty view as it was.
			mAdapter = new OrderAdapter(mActivity, mOrderInfo);
			mPullableListView.setAdapter(mAdapter);
			break;

		default:
			break;
		}
	}
}

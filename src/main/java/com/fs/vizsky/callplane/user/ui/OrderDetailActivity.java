/*
 * Shows one order's details. It posts a "params" value taken from the launching intent to the
 * order-detail API and lets netCallback lay out the screen from the returned order's status
 * string. The "pushparams" extra is used when "isPush" is set, and the "params" extra otherwise.
 * The same request is sent again on pull-to-refresh, on a new intent, after a successful cancel,
 * and when MyReceiver delivers a message containing the stored order id. Each detail response
 * rebuilds resultMap, which the buttons hand to the next screen as "ordermap", and an AsyncTask
 * fills the avatar image from the order's feishouid.
 */
package com.fs.vizsky.callplane.user.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.fs.vizsky.callplane.user.R;
import com.fs.vizsky.callplane.user.log.XjLog;
import com.fs.vizsky.callplane.user.net.ReqType;
import com.fs.vizsky.callplane.user.net.RequestTool;
import com.fs.vizsky.callplane.user.port.ReqServerListener;
import com.fs.vizsky.callplane.user.receiver.MyReceiver;
import com.fs.vizsky.callplane.user.tools.APITool;
import com.fs.vizsky.callplane.user.tools.APIUtils;
import com.fs.vizsky.callplane.user.tools.Constant;
import com.fs.vizsky.callplane.user.tools.CreateJson;
import com.fs.vizsky.callplane.user.tools.Preferences;
import com.fs.vizsky.callplane.user.tools.Utils;
import com.fs.vizsky.callplane.user.tools.ViewUtil;
import com.fs.vizsky.callplane.user.view.PopDialog;
import com.fs.vizsky.callplane.user.volley.util.BitmapCache;
import com.fs.vizsky.callplane.user.volley.util.SendRequest;
import com.fs.vizsky.callplane.user.volley.util.VolleyQueue;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情页面，从各地跳转到本页面
 *
 */
@SuppressLint("NewApi")
public class OrderDetailActivity extends BaseActivity implements
		View.OnClickListener,SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Last response cast in netCallback; onClick reads getOrder() from it, so the buttons rely on
	 * a response having arrived.
	 */
	private com.fs.vizsky.callplane.user.bean.Result results;
	private Intent intent;
	/**
	 * Set from the "isPush" extra by requestServer and processExtraData to choose which parameter
	 * string to send.
	 */
	private boolean isPush;
	private Preferences mPref;
	/**
	 * Parameter string for a normal open; onRefresh and the cancel reload fall back to it when
	 * pushMsg is empty.
	 */
	private String detailParam;
	/**
	 * Parameter string for a push open; it is also overwritten by every message MyReceiver
	 * delivers, and it is preferred over detailParam when not empty.
	 */
	private String pushMsg;
	private RequestQueue queue;
	private ImageLoader imageLoader;
	/**
	 * Status string copied from the latest detail response; onClick branches on it.
	 */
	private String orderStatus;
	private PopDialog popDialog;
	private String userPhone;
	/**
	 * True from init or onResume until onDestroy, and public static so code outside this activity
	 * can read it.
	 */
	public static boolean isActive = false;
	/**
	 * True between onStop and the next onResume.
	 */
	public static boolean isStop = false;
	/**
	 * Order fields flattened by setOrderMap and sent as the "ordermap" extra to the screens opened
	 * from here.
	 */
	private HashMap<String, String> resultMap;
	/**
	 * Set by pull-to-refresh and never cleared here, so after the first refresh netCallback stops
	 * rebuilding the service-type views.
	 */
	private boolean isRefresh = false;
	/**
	 * setIntent must come first because processExtraData reads getIntent(); without it the extras
	 * of the first launch would be read again.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		XjLog.w("onNewIntent");
		setIntent(intent);
		processExtraData();
	}

	/**
	 * Routes every view registered in setListener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_detail_btn_service:
			XjLog.w("联系客服");
			Intent intentPhone = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:4000-000-000"));
			startActivity(intentPhone);
			break;
		case R.id.order_detail_btn_contract:
			// Status "7" opens PayActivity with the service type, and "10" opens ContractActivity.
			// Every other status, not only "11" and "12", falls through to AccessActivity; those
			// two statuses just log their own analytics event first.
			if("7".equals(orderStatus)){//未支付
				MobclickAgent.onEvent(this, "Order_Underway_Pay_Click");
				Intent intent = new Intent(this, PayActivity.class);
				intent.putExtra("ordermap", resultMap);
				intent.putExtra("servicetype", results.getOrder().getServicetype());
				startActivity(intent);
				break;
			}else if("10".equals(orderStatus)){//完成订单
				MobclickAgent.onEvent(this, "Order_Complete_Contract_Click");
				Intent intent = new Intent(this, ContractActivity.class);
				intent.putExtra("ordermap", resultMap);
				startActivity(intent);
				break;
			}else if("11".equals(orderStatus)){//订单去评价
				MobclickAgent.onEvent(this, "Order_Underway_Evaluate_Click");
			}else if("12".equals(orderStatus)){//订单查看评价
				MobclickAgent.onEvent(this, "Order_Underway_EvaluateSee_Click");
			}
			Intent intent = new Intent(this, AccessActivity.class);
			intent.putExtra("ordermap", resultMap);
			startActivity(intent);
			
			break;
		case R.id.order_process_layout:
			MobclickAgent.onEvent(this, "Order_Complete_Process_Click");
			Intent processIntent = new Intent(this,OrderRecordActivity.class);
			processIntent.putExtra("ordermap", resultMap);
			startActivity(processIntent);
			break;
		case R.id.order_detail_imgbtn_phone:
			XjLog.w("打电话");
			Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+userPhone));
			startActivity(callIntent);
			break;
		case R.id.contract_layout://合同
			MobclickAgent.onEvent(this, "Order_Complete_ContractSee_Click");
			Intent contractIntent = new Intent(this,ContractActivity.class);
			contractIntent.putExtra("ordermap", resultMap);
			startActivity(contractIntent);
			break;
		case R.id.pic_layout://照片
			MobclickAgent.onEvent(this,"Order_Complete_ServiceImage_Click");
			Intent picIntent = new Intent(this,OrderPicActivity.class);
			picIntent.putExtra("ordermap", resultMap);
			startActivity(picIntent);
			break;
		case R.id.title_back:
			// Back returns to MainActivity with Constant.ORDERPROCESS instead of only popping this
			// screen.
			Utils.toIntent(this, MainActivity.class, null,
					Constant.ORDERPROCESS);
			finish();
			break;
		case R.id.imgbtn_more_detail:
			// The menu button toggles the popup.
			if(popDialog.isShowing()){
				popDialog.dismiss();
			}else{
				int[] loc = new int[2];
				imgbtn_more_detail.getLocationOnScreen(loc);
				// With RIGHT|TOP gravity the x offset counts in from the right edge, and y puts
				// the popup just under the button: a button at screen y 120 with height 48 gives a
				// top of 168.
				popDialog.showAtLocation(imgbtn_more_detail, Gravity.RIGHT | Gravity.TOP, imgbtn_more_detail.getWidth()/2-5, loc[1]+ imgbtn_more_detail.getHeight()); //值显示在顶部居右
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		isStop = true;
		// Clears the status code that netCallback stored while the screen was visible.
		mPref.setStatusCode(null);
	}

	/**
	 * 解析bundle数据
	 */
	private void processExtraData() {
		isPush = getIntent().getBooleanExtra("isPush", false);
		XjLog.w("isPush:" + isPush + ";pushPrams:"
				+ getIntent().getStringExtra("pushparams"));
		// Keeps the field in step with the intent that setIntent just installed.
		intent = getIntent();
		// For a push, a non-empty pushparams extra replaces pushMsg. Otherwise the earlier pushMsg
		// is kept, or detailParam is used when pushMsg is empty too. A normal open reads its
		// params extra the same way.
		if (isPush) {// 是否是推送消息
			if (Utils.isNetWorkAvailable(OrderDetailActivity.this)) {
				if (!TextUtils.isEmpty(getIntent().getStringExtra(
						"pushparams"))) {// 如果推送消息不为空
					pushMsg = getIntent().getStringExtra("pushparams");
				} else {
					if (TextUtils.isEmpty(pushMsg)) {
						pushMsg = detailParam;
					}
				}
				XjLog.w("params = " + pushMsg);
				Map<String, String> params = new HashMap<String, String>();
				params.put("params", pushMsg);
				// Unlike the first normal-open request in requestServer, this request passes false
				// as RequestTool's last argument. The reply arrives in netCallback as ORDERDETAIL.
				SendRequest sendRequest = new SendRequest(this, Method.POST,
						params, new RequestTool(this,ReqType.ORDERDETAIL,handler, false),
						null);
				sendReq(sendRequest, APITool.ORDERDETAIL,
						mPref.getIdentity(), Constant.DEVICE);
			} else {
				Toast.makeText(OrderDetailActivity.this, "请检查网络是否正常", Toast.LENGTH_SHORT).show();
			}
		} else {
			if (Utils.isNetWorkAvailable(OrderDetailActivity.this)) {
				// For a normal open, a non-empty params extra replaces detailParam, which falls
				// back to pushMsg when it is empty.
				if (!TextUtils.isEmpty(getIntent().getStringExtra("params"))) {
					detailParam = getIntent().getStringExtra("params");
				}
				if (TextUtils.isEmpty(detailParam)) {// 如果不从推送消息跳转过来则让detailParam=pushMsg
					detailParam = pushMsg;
				}
				Map<String, String> params = new HashMap<String, String>();
				XjLog.w("Intent--detailParam:" + detailParam);
				params.put("params", detailParam);
				SendRequest sendRequest = new SendRequest(this, Method.POST,
						params, new RequestTool(this,ReqType.ORDERDETAIL,handler, false),
						null);
				sendReq(sendRequest, APITool.ORDERDETAIL,
						mPref.getIdentity(), Constant.DEVICE);
			} else {
				Toast.makeText(OrderDetailActivity.this, "请检查网络是否正常", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onResume() {
		// Undoes onStop's isStop flag and restores isActive; the analytics page start pairs with
		// onPageEnd in onPause.
		super.onResume();
		XjLog.w("onResume");
		isActive = true;
		isStop = false;
		MobclickAgent.onPageStart("OrderDetailScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OrderDetailScreen");
		MobclickAgent.onPause(this);
	}

	@Override
	protected int findViews() {
		return R.layout.order_detail_layout;
	}

	@Override
	protected void init() {
		order_title_child_layout.setVisibility(View.VISIBLE);
		order_title_tv.setText("订单详情");
		popDialog = new PopDialog(this, reqlistener);
		isActive = true;
		// The receiver's listener is static, so it keeps pointing at this activity until another
		// one registers.
		MyReceiver.setOnRefreshListener(onRefreshlistener);
		order_detail_swipe_ly.setColorScheme(android.R.color.holo_green_dark,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		order_detail_swipe_ly.setOnRefreshListener(this);
		order_detail_img_type.setBackground(getResources().getDrawable(R.drawable.jiazaitu));
		// mPref and queue must be set before requestServer, because sendReq reads
		// mPref.getIdentity() and imageLoader needs the queue.
		mPref = Preferences.getInstance(this);
		queue = VolleyQueue.getRequestQueue(this);// 初始化queue
		imageLoader = new ImageLoader(queue, new BitmapCache());// 初始化imageLoader
		requestServer();
	}

	/**
	 * Reads all three extras afresh, overwriting any earlier values, and sends a single detail
	 * request; there is no fallback between pushMsg and detailParam here, unlike processExtraData.
	 */
	private void requestServer() {
		intent = getIntent();
		detailParam = intent.getStringExtra("params");
		isPush = intent.getBooleanExtra("isPush", false);
		pushMsg = intent.getStringExtra("pushparams");
		if (Utils.isNetWorkAvailable(OrderDetailActivity.this)) {
			if (isPush) {//推送
				Map<String, String> params = new HashMap<String, String>();
				params.put("params", pushMsg);
				SendRequest sendRequest = new SendRequest(this, Method.POST,
						params, new RequestTool(this,ReqType.ORDERDETAIL,handler, false),
						null);
				sendReq(sendRequest, APITool.ORDERDETAIL,
						mPref.getIdentity(), Constant.DEVICE);
			} else {//普通
				Map<String, String> params = new HashMap<String, String>();
				params.put("params", intent.getStringExtra("params"));
				SendRequest sendRequest = new SendRequest(this, Method.POST,
						params, new RequestTool(this,ReqType.ORDERDETAIL,handler, true),
						null);
				sendReq(sendRequest, APITool.ORDERDETAIL,
						mPref.getIdentity(), Constant.DEVICE);
			}
		} else {
			Toast.makeText(OrderDetailActivity.this, "请检查网络是否正常", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 发送请求方法
	 * 
	 * @param sendRequest
	 * @param apiClass
	 * @param identity
	 * @param devices
	 */
	private void sendReq(SendRequest sendRequest, String apiClass, String identity,
			String devices) {
		// The URL is the configured base, then the API path, then the two query values. For
		// example, identity "abc" and device "d" give base + path + "?identify=abc&devices=d". The
		// body is parsed into Result.
		String url = APIUtils.getInstance().getValueByKey("vizskyfsAPI");
		sendRequest.sendJSONRequest(url + apiClass + "?identify=" + identity
				+ "&devices=" + devices,
				com.fs.vizsky.callplane.user.bean.Result.class);
	}

	
	@Override
	protected void setListener() {
		order_title_backbtn.setOnClickListener(this);
		imgbtn_more_detail.setOnClickListener(this);
		order_detail_btn_service.setOnClickListener(this);
		order_detail_btn_contract.setOnClickListener(this);
		contract_layout.setOnClickListener(this);
		pic_layout.setOnClickListener(this);
		order_detail_imgbtn_phone.setOnClickListener(this);
		order_process_layout.setOnClickListener(this);
	}
	
	@Override
	protected void setContentViews() {
		setContentView(R.layout.order_detail_layout);
	}

	@Override
	protected void netCallback(int what, int reqType, Object result) {
		// The cast runs before the switch on what, so results is replaced by failure replies too.
		results = (com.fs.vizsky.callplane.user.bean.Result) result;
		// Stops the pull-to-refresh spinner for any reply, success or failure.
		if(order_detail_swipe_ly != null){
			order_detail_swipe_ly.setRefreshing(false);
		}
		switch (what) {
		case 0:
			switch (reqType) {
			case ReqType.ORDERDETAIL:
				// Built first so that resultMap matches this reply before any button can pass it
				// on.
				setOrderMap(results);
				order_detail_bottom_layout.setVisibility(View.VISIBLE);
				order_detail_scrollview.setVisibility(View.VISIBLE);
				orderStatus = results.getOrder().getOrderstatus();
				userPhone = results.getOrder().getFeishoutel();
				mPref.setOrderId(results.getOrder().getOrderid());
				orderid = results.getOrder().getOrderid();
				// Each status branch sets the name line and shows or hides the phone, menu,
				// contract, photo and pay views. Most branches also store the status in mPref, but
				// "80", "81" and "82" do not. Any status not listed uses the last branch.
				if ("1".equals(results.getOrder().getOrderstatus())) {// 刚下单
					mPref.setStatusCode(results.getOrder().getOrderstatus());
					order_detail_tv_name.setText("等待接单中");
					order_detail_btn_contract.setVisibility(View.GONE);
					order_detail_imgbtn_phone.setVisibility(View.GONE);
					imgbtn_more_detail.setVisibility(View.VISIBLE);
				} else if ("2".equals(results.getOrder().getOrderstatus())) {// 派单中
					mPref.setStatusCode(results.getOrder().getOrderstatus());
					order_detail_tv_name.setText("等待接单中");
					order_detail_btn_contract.setVisibility(View.GONE);
					order_detail_imgbtn_phone.setVisibility(View.GONE);
					imgbtn_more_detail.setVisibility(View.VISIBLE);
				} else if ("4".equals(results.getOrder().getOrderstatus())) {// 飞手已接命单,未付定金
					mPref.setStatusCode(results.getOrder().getOrderstatus());
					order_detail_tv_name.setText(results.getOrder()
							.getFeishouname());
					order_detail_btn_contract.setVisibility(View.GONE);
					order_detail_imgbtn_phone.setVisibility(View.VISIBLE);
					contract_layout.setVisibility(View.VISIBLE);
					order_detail_pay_layout.setVisibility(View.VISIBLE);
					order_detail_tv_pay.setText(getString(R.string.order_no_pay));
					order_detail_tv_money.setText("¥"+results.getOrder().getPrices());
					imgbtn_more_detail.setVisibility(View.GONE);
				} else if ("10".equals(results.getOrder().getOrderstatus())) {// 已收到尾款/在去评价页面点击了评价
					mPref.setStatusCode(results.getOrder().getOrderstatus());
					order_detail_tv_name.setText(results.getOrder()
							.getFeishouname());
					order_detail_imgbtn_phone.setVisibility(View.VISIBLE);
					imgbtn_more_detail.setVisibility(View.VISIBLE);
					order_detail_btn_contract.setVisibility(View.VISIBLE);
				} else if ("5".equals(results.getOrder().getOrderstatus())) {// 已付定金
					mPref.setStatusCode(results.getOrder().getOrderstatus());
					order_detail_tv_name.setText(results.getOrder()
							.getFeishouname());
					order_detail_imgbtn_phone.setVisibility(View.VISIBLE);
					contract_layout.setVisibility(View.VISIBLE);
					pic_layout.setVisibility(View.VISIBLE);
					order_detail_btn_contract.setVisibility(View.GONE);
					order_detail_pay_layout.setVisibility(View.VISIBLE);
					order_detail_tv_pay.setText(getString(R.string.order_no_pay));
					order_detail_tv_money.setText("¥"+results.getOrder().getPrices());
					getLastImage(results);
				} else if ("6".equals(results.getOrder().getOrderstatus())) {// 已开工
					imgbtn_more_detail.setVisibility(View.GONE);
					mPref.setStatusCode(results.getOrder().getOrderstatus());
					order_detail_tv_name.setText(results.getOrder()
							.getFeishouname());
					order_detail_imgbtn_phone.setVisibility(View.VISIBLE);
					order_detail_bottom_layout.setVisibility(View.GONE);
					order_detail_pay_layout.setVisibility(View.GONE);
				} else if ("7".equals(results.getOrder().getOrderstatus())) {// 已完工，未付尾款
					mPref.setStatusCode(results.getOrder().getOrderstatus());
					order_detail_tv_name.setText(results.getOrder()
							.getFeishouname());
					order_detail_imgbtn_phone.setVisibility(View.VISIBLE);
					order_detail_pay_layout.setVisibility(View.VISIBLE);
					order_detail_btn_contract.setVisibility(View.VISIBLE);
					contract_layout.setVisibility(View.VISIBLE);
					pic_layout.setVisibility(View.VISIBLE);
					order_detail_btn_contract
							.setText(getString(R.string.order_oimmediate_payment));
					order_detail_tv_pay.setText(getString(R.string.order_no_pay));
					order_detail_tv_money.setText("¥"+results.getOrder().getPrices());
					getLastImage(results);
				} else if ("11".equals(results.getOrder().getOrderstatus())) {// 未评价去评价
					mPref.setStatusCode(results.getOrder().getOrderstatus());
					order_detail_tv_name.setText(results.getOrder()
							.getFeishouname());
					order_detail_imgbtn_phone.setVisibility(View.VISIBLE);
					order_detail_pay_layout.setVisibility(View.VISIBLE);
					order_detail_btn_contract.setVisibility(View.VISIBLE);
					contract_layout.setVisibility(View.VISIBLE);
					pic_layout.setVisibility(View.VISIBLE);
					order_detail_btn_contract
							.setText(getString(R.string.order_go_access));
					order_detail_tv_pay.setText(getString(R.string.order_have_pay));
					order_detail_tv_money.setText("¥"+results.getOrder().getPrices());
				
					getLastImage(results);
				} else if ("12".equals(results.getOrder().getOrderstatus())) {// 已评价查看评价
					mPref.setStatusCode(results.getOrder().getOrderstatus());
					order_detail_tv_name.setText(results.getOrder()
							.getFeishouname());
					order_detail_imgbtn_phone.setVisibility(View.VISIBLE);
					contract_layout.setVisibility(View.VISIBLE);
					pic_layout.setVisibility(View.VISIBLE);
					order_detail_bottom_layout.setVisibility(View.VISIBLE);
					order_detail_pay_layout.setVisibility(View.VISIBLE);
					order_detail_btn_contract
							.setText(getString(R.string.order_look_access));
					order_detail_tv_pay.setText(getString(R.string.order_have_pay));
					order_detail_tv_money.setText("¥"+results.getOrder().getPrices());
					getLastImage(results);

				} else if ("80".equals(results.getOrder().getOrderstatus())|| "81".equals(results.getOrder().getOrderstatus())) {// 客户终止或平台终止
					imgbtn_more_detail.setVisibility(View.GONE);
					order_detail_tv_name.setText(getString(R.string.order_end));
					order_detail_imgbtn_phone.setVisibility(View.GONE);
					order_detail_bottom_layout.setVisibility(View.VISIBLE);
					order_detail_btn_contract.setVisibility(View.GONE);
					order_detail_pay_layout.setVisibility(View.GONE);
				}else if("82".equals(results.getOrder().getOrderstatus())){//飞手终止订单
					imgbtn_more_detail.setVisibility(View.GONE);
					order_detail_tv_name.setText(results.getOrder().getFeishouname());
					order_detail_imgbtn_phone.setVisibility(View.VISIBLE);
					order_detail_bottom_layout.setVisibility(View.VISIBLE);
					order_detail_pay_layout.setVisibility(View.GONE);
					order_detail_btn_contract.setVisibility(View.GONE);
				}
				else {
					mPref.setStatusCode(results.getOrder().getOrderstatus());
					order_detail_tv_name.setText(results.getOrder()
							.getFeishouname());
					order_detail_imgbtn_phone.setVisibility(View.VISIBLE);
					contract_layout.setVisibility(View.VISIBLE);
					pic_layout.setVisibility(View.VISIBLE);
					order_detail_bottom_layout.setVisibility(View.VISIBLE);
					order_detail_pay_layout.setVisibility(View.VISIBLE);
					order_detail_btn_contract
							.setText(getString(R.string.order_look_access));
					order_detail_tv_pay.setText(getString(R.string.order_have_pay));
					order_detail_tv_money.setText("¥"+results.getOrder().getPrices());
					getLastImage(results);
				}
				// The avatar download starts for every status except "1", "2" and "80"; "81" and
				// "82" still load it.
				if(!"1".equals(results.getOrder().getOrderstatus())&&!"2".equals(results.getOrder().getOrderstatus())
						&&!"80".equals(results.getOrder().getOrderstatus())){
					new LongTimeTask().execute(results.getOrder().getFeishouid());
				}
				XjLog.w("serverimgurl:"+APIUtils.getInstance().getValueByKey("vizsky_typeimg")+ results.getOrder().getOrdertypeid() + ".jpg");
				// The type image URL is the "vizsky_typeimg" base plus ordertypeid plus ".jpg".
				order_detail_img_type
						.setImageUrl(
								APIUtils.getInstance().getValueByKey("vizsky_typeimg")
										+ results.getOrder().getOrdertypeid()
										+ ".jpg", imageLoader);
				order_detail_tv_process.setText(results.getOrder()
						.getLastoperation().getDesc());
				order_detail_tv_time.setText(results.getOrder()
						.getLastoperation().getTime());
				// Service-type views are built only when the list exists and no pull-to-refresh
				// has happened yet.
				if(results.getOrder().getServicetype() != null && !isRefresh){//避免每次都填充视图
					isRefresh = false;
					ViewUtil.setServerTypeView(this, order_detail_type_layout, results.getOrder().getServicetype().length, results.getOrder().getServicetype());
				}
				order_detail_number.setText(results.getOrder().getOrdernumber());
				order_detail_tv_phone
						.setText(results.getOrder().getUserphone());
				order_detail_tv_address.setText(results.getOrder()
						.getOrderlocation());
				order_detail_tv_date.setText(results.getOrder()
						.getOrderbegintime()
						+ "至"
						+ results.getOrder().getOrderendtime());
				order_detail_tv_content.setText(results.getOrder()
						.getOrderremark());
				 process_layout.setGravity(Gravity.CENTER);
				//必须放在视图加载完成后才能得到正确的宽高,否则得到0(在主线程执行任务)
				process_parent_layout.post(new Runnable() {
					
					@Override
					public void run() {
						XjLog.w("height:"+order_detail_tv_process.getHeight()+";height02:"+order_detail_tv_time.getHeight());
						// The process icon is made as tall as both text lines plus 10 px: 40 and
						// 30 px text give an 80 px icon.
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
						lp.height = order_detail_tv_process.getHeight()+order_detail_tv_time.getHeight()+10;
						order_detail_img_process.setLayoutParams(lp);
					}
				});
				
				break;
			// After a successful cancel the label and menu change at once. The detail is then
			// fetched again with pushMsg when it is not empty, otherwise with detailParam, the
			// same choice onRefresh makes.
			case ReqType.ORDERCANCLE:
				MobclickAgent.onEvent(this, "Order_Complete_CancelYes_Click");
				order_detail_tv_name.setText("订单终止");
				imgbtn_more_detail.setVisibility(View.GONE);
				if(!TextUtils.isEmpty(pushMsg)){
					if (Utils.isNetWorkAvailable(OrderDetailActivity.this)) {
						Map<String, String> params = new HashMap<String, String>();
						params.put("params", pushMsg);
						SendRequest sendRequest = new SendRequest(this, Method.POST,
								params, new RequestTool(this,ReqType.ORDERDETAIL,handler, false),
								null);
						sendReq(sendRequest, APITool.ORDERDETAIL,
								mPref.getIdentity(), Constant.DEVICE);
					} else {
						Toast.makeText(OrderDetailActivity.this, "请检查网络是否正常", Toast.LENGTH_SHORT).show();
					}
				}else{
					if (Utils.isNetWorkAvailable(OrderDetailActivity.this)) {
						Map<String, String> params = new HashMap<String, String>();
						params.put("params", detailParam);
						SendRequest sendRequest = new SendRequest(this, Method.POST,
								params, new RequestTool(this,ReqType.ORDERDETAIL,handler, false),
								null);
						sendReq(sendRequest, APITool.ORDERDETAIL,
								mPref.getIdentity(), Constant.DEVICE);
					} else {
						Toast.makeText(OrderDetailActivity.this, "请检查网络是否正常", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case ReqType.LASTIMAGE:
				// This URL uses the order id kept in mPref and the image name at the top level of
				// the reply. getLastImage instead reads both from the order object.
				String imgUrl = APIUtils.getInstance().getValueByKey("vizskyorderimg")+mPref.getOrderId()+"/"+results.getLastimage();
				XjLog.w("imgUrl:"+imgUrl);
				if(imgUrl != null && !imgUrl.equals("")){
					imgpic.setImageUrl(imgUrl, imageLoader);
				}
				break;
			default:
				break;
			}
			break;

		// Failures are only reported for a cancel; a failed detail load just stops the spinner.
		case -1:
			switch (reqType) {
			case ReqType.ORDERCANCLE:
				MobclickAgent.onEvent(this, "Order_Complete_CancelNo_Click");
				Toast.makeText(OrderDetailActivity.this, "取消失败", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void reqServer() {

	}

	@Override
	protected boolean isReq() {
		return false;
	}

	/**
	 * Called from popDialog to cancel the order. It builds the body from resultMap, so it needs a
	 * detail reply first, and it posts to the "vizskycancelAPI" base. The reply returns to
	 * netCallback as ORDERCANCLE.
	 */
	ReqServerListener reqlistener = new ReqServerListener() {

		@Override
		public void reqServer() {
			MobclickAgent.onEvent(OrderDetailActivity.this, "Order_Complete_Cancel_Click");
			if (Utils.isNetWorkAvailable(OrderDetailActivity.this)) {
				XjLog.w("订单取消");
				Map<String, String> params = new HashMap<String, String>();
				params.put("params",CreateJson.getOrderCancelJson(resultMap));// 取消订单
				XjLog.w("params:"+CreateJson.getOrderCancelJson(resultMap));
				SendRequest sendRequest = new SendRequest(
						OrderDetailActivity.this, Method.POST, params, new RequestTool(OrderDetailActivity.this,
								ReqType.ORDERCANCLE, handler, true), null);
				String url = APIUtils.getInstance().getValueByKey("vizskycancelAPI");
				sendRequest.sendJSONRequest(url
						+ APITool.ORDERCANCLE + "?identify="
						+ mPref.getIdentity() + "&devices=" + Constant.DEVICE,
						com.fs.vizsky.callplane.user.bean.Result.class);
			} else {
				Toast.makeText(OrderDetailActivity.this, "请检查网络是否正常", Toast.LENGTH_SHORT).show();
			}

		}
	};

	@Override
	protected void onDestroy() {
		// Clears the shared static state so other code no longer sees this order as open.
		super.onDestroy();
		orderid = null;
		isActive = false;
	}

	/**
	 * Any touch that reaches the activity closes the popup.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		if(popDialog != null){
			if(popDialog.isShowing()){
				popDialog.dismiss();
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(popDialog != null){
			if(popDialog.isShowing()){
				popDialog.dismiss();
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	/**
	 * Static copy of the current order id, set by each detail reply and cleared in onDestroy.
	 */
	public static String orderid;
	
	/**
	 * Registered with MyReceiver in init. Every message is stored as pushMsg, but a reload is only
	 * sent when the message text contains the order id kept in mPref.
	 */
	OnRefreshListener onRefreshlistener = new OnRefreshListener() {
		
		@Override
		public void onRefresh(String msg) {
			XjLog.w("Pushmsg:"+msg);
			pushMsg = msg;
			if (Utils.isNetWorkAvailable(OrderDetailActivity.this)) {
				if(msg.contains(mPref.getOrderId())){
					Map<String, String> params = new HashMap<String, String>();
					params.put("params", msg);
					SendRequest sendRequest = new SendRequest(OrderDetailActivity.this, Method.POST,
							params, new RequestTool(OrderDetailActivity.this,ReqType.ORDERDETAIL,handler, false),
							null);
					sendReq(sendRequest, APITool.ORDERDETAIL,
							mPref.getIdentity(), Constant.DEVICE);
				}
			} else {
				Toast.makeText(OrderDetailActivity.this, "请检查网络是否正常", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * One-method callback that receives the message string from MyReceiver.
	 */
	public interface OnRefreshListener{
		public void onRefresh(String msg);
	}

	/**
	 * Pull-to-refresh: it marks isRefresh and reloads with pushMsg when it is not empty, otherwise
	 * with detailParam.
	 */
	@Override
	public void onRefresh() {
		isRefresh = true;
		if(!TextUtils.isEmpty(pushMsg)){
			if (Utils.isNetWorkAvailable(OrderDetailActivity.this)) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("params", pushMsg);
				SendRequest sendRequest = new SendRequest(this, Method.POST,
						params, new RequestTool(this,ReqType.ORDERDETAIL,handler, false),
						null);
				sendReq(sendRequest, APITool.ORDERDETAIL,
						mPref.getIdentity(), Constant.DEVICE);
			} else {
				Toast.makeText(OrderDetailActivity.this, "请检查网络是否正常", Toast.LENGTH_SHORT).show();
			}
		}else{
			if (Utils.isNetWorkAvailable(OrderDetailActivity.this)) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("params", detailParam);
				SendRequest sendRequest = new SendRequest(this, Method.POST,
						params, new RequestTool(this,ReqType.ORDERDETAIL,handler, false),
						null);
				sendReq(sendRequest, APITool.ORDERDETAIL,
						mPref.getIdentity(), Constant.DEVICE);
			} else {
				Toast.makeText(OrderDetailActivity.this, "请检查网络是否正常", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private void getLastImage(com.fs.vizsky.callplane.user.bean.Result result){
		// The URL is the "vizskyorderimg" base plus the order id, "/" and the order's last image
		// name.
		String imgUrl = APIUtils.getInstance().getValueByKey("vizskyorderimg")+result.getOrder().getOrderid()+"/"+result.getOrder().getLastimage();
		XjLog.w("imgUrl:"+imgUrl);
		if(imgUrl != null && !imgUrl.equals("")){
			imgpic.setImageUrl(imgUrl, imageLoader);
		}
	}
	
    /**
     * 设置动态数据
     */
    private void setOrderMap(com.fs.vizsky.callplane.user.bean.Result mResult){
    	// A new map is built for every reply, so the map held by an intent already sent is not
    	// changed later. The "imgUrl" entry matches the avatar URL that LongTimeTask downloads.
    	resultMap = new HashMap<String, String>();
    	resultMap.put("orderindex", mResult.getOrder().getOrderindex());
    	resultMap.put("orderid", mResult.getOrder().getOrderid());
    	resultMap.put("orderstatus", mResult.getOrder().getOrderstatus());
    	resultMap.put("ordertypeid", mResult.getOrder().getOrdertypeid());
    	resultMap.put("userid", mResult.getOrder().getUserid());
    	resultMap.put("ordertablename", mResult.getOrder().getOrdertablename());
    	resultMap.put("feishouid", mResult.getOrder().getFeishouid());
    	resultMap.put("ordernumber",mResult.getOrder().getOrdernumber());
    	resultMap.put("price", mResult.getOrder().getPrices());
    	resultMap.put("imgUrl", APIUtils.getInstance().getValueByKey("vizsky_img")+mResult.getOrder().getFeishouid()+".jpg");
    	resultMap.put("feishouname", mResult.getOrder().getFeishouname());
    	resultMap.put("ordertypename", mResult.getOrder().getOrdertypename());
    
    }
    
    /**
     * 获取动态数据
     * @return
     */
    private HashMap<String, String> getOrderMap(){
    	// Returns the live map, not a copy.
    	return resultMap;
    }

    /**
     * Written on the background thread in doInBackground and read on the UI thread in
     * onPostExecute. If a download fails it keeps its earlier value, null at first.
     */
    private Bitmap bitmap;//飞手头像
    
	/**
	 * Downloads the avatar named by the feishouid passed to execute and shows it when done.
	 */
	private class LongTimeTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			XjLog.w("url:"+params[0]);
			String avatarUrl = APIUtils.getInstance().getValueByKey("vizsky_img")+params[0]+".jpg";
			XjLog.w("URL:" + APIUtils.getInstance().getValueByKey("vizsky_img") + params[0] + ".jpg");
            URL url;
            try {
                // Both exceptions are only printed, and onPostExecute still runs with whatever
                // bitmap holds.
                url = new URL(avatarUrl);
                InputStream in = url.openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
			// The String result is unused; the image goes through the bitmap field.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			order_detail_img_head.setImageBitmap(bitmap);
		}
	}
    
}

/*
 * Runs the booking form for one studio. init reads the studio from the launching Intent and posts
 * a location start; location results fill province and city through LocationNotify. Choosing a
 * service type in the popup calls notify, which sets the type and builds one checkbox per
 * sub-type. A three-wheel popup picks the region, with province, city and district updated in
 * turn. Submitting runs prepareRequest, which checks every field in order, then reqServer, which
 * posts the order; netCallback handles the reply.
 */
package com.fs.vizsky.callplane.user.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.baidu.location.BDLocation;
import com.fs.vizsky.callplane.user.R;
import com.fs.vizsky.callplane.user.VizSkyApplication;
import com.fs.vizsky.callplane.user.bean.OrderTypes;
import com.fs.vizsky.callplane.user.bean.Studios;
import com.fs.vizsky.callplane.user.log.XjLog;
import com.fs.vizsky.callplane.user.net.ReqType;
import com.fs.vizsky.callplane.user.net.RequestTool;
import com.fs.vizsky.callplane.user.port.NotifyCallback;
import com.fs.vizsky.callplane.user.tools.APITool;
import com.fs.vizsky.callplane.user.tools.APIUtils;
import com.fs.vizsky.callplane.user.tools.CreateJson;
import com.fs.vizsky.callplane.user.tools.LruImageCache;
import com.fs.vizsky.callplane.user.tools.Preferences;
import com.fs.vizsky.callplane.user.tools.SharedPreferenceUtils;
import com.fs.vizsky.callplane.user.tools.Utils;
import com.fs.vizsky.callplane.user.view.AppointOrderFailDialog;
import com.fs.vizsky.callplane.user.view.ChooseDateDialog;
import com.fs.vizsky.callplane.user.view.PopWindow;
import com.fs.vizsky.callplane.user.volley.util.SendRequest;
import com.fs.vizsky.callplane.user.volley.util.VolleyQueue;
import com.fs.vizsky.callplane.user.widget.wheel.OnWheelChangedListener;
import com.fs.vizsky.callplane.user.widget.wheel.WheelView;
import com.fs.vizsky.callplane.user.widget.wheel.adapters.ArrayWheelAdapter;
import com.umeng.analytics.MobclickAgent;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 摄影棚订单预约界面
 */
@SuppressLint({ "SimpleDateFormat", "ClickableViewAccessibility", "InflateParams" })
public class StudioAppointmentActivity extends BaseActivity implements
		View.OnClickListener, OnWheelChangedListener, NotifyCallback {
	// Preferences instance; only its user id is read, when the order request is built.
	private Preferences mPref;
	// Service type last delivered to notify; its sub-types define the checkboxes.
	private OrderTypes orderType;
	private Studios studio;
	// Rebuilt on every notify call, one box per sub-type, and each box id is the sub-type id.
	// prepareRequest reads the checked ids from it.
	private CheckBox[] mCheckBoxs;
	/** RequestQueue对象 */
	private RequestQueue mQueue;
	/** 缓存类对象 */
	private LruImageCache imageCache;
	/** 一个图片获取类 */
	private ImageLoader mImageLoader;
	/** 请求服务器请求码 */
	private int reqType = ReqType.ORDERAPPOINTMENT;
	/** 初始化服务项Title参数 **/
	private String orderTypeName;
	// Checked sub-type ids as a bracketed list, e.g. boxes 12 and 15 give "[12,15]"; built by
	// prepareRequest and sent by reqServer.
	private String ordertype_sub;
	// Id of the chosen service type, set in notify; sent in the order, the properties JSON and the
	// submit analytics event.
	private String orderTypeId;
	private String studioName;
	// Taken from the "studioid" extra; sent with the order and used as the key of both analytics
	// events.
	private String studioId;
	private String studioImageUrl;
	/** 初始化手机号参数 **/
	private String phone;
	/** 存放服务子项的ID */
	private StringBuilder mBuilder;
	/** 所选服务项 */
	private String parentType;
	/** 开始服务时间 */
	private String startTime;
	/** 结束服务时间 */
	private String endTime;
	/** 服务地区，如xx省xx市xx区 */
	private String serveLocation;
	/** 详细地址 */
	private String serveAddress;
	/** 预约联系人 */
	private String contacts;
	/** 不同子项内容 */
	private JSONObject properties;
	/** 需求描述 */
	private String detailRequirement;
	/** 用于启动定位 */
	private Handler mHandler = new Handler();
	/** 选择地理位置 */
	private PopupWindow mPopupWindow;
	// Province, city and district wheels; they are looked up again each time the region popup
	// opens.
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	private TextView ensure_button;
	private TextView cancel_button;
	// Default city and province for the wheels; LocationNotify sets them and the region popup
	// replaces them with the application's values.
	private String city;
	private String province;

	/** 定位 */
	private BDLocation mLocation;
	// Application object; it holds the location callback and the province and city used when the
	// picker opens.
	private VizSkyApplication mApplication;
	// 定位回调
	private LocationNotify mLocationNotify = new LocationNotify();
	/** 选择日期Dialog */
	private ChooseDateDialog mChooseDateDialog;
	// True from init until the region popup first opens; while true, updateCities selects the
	// located city instead of the first entry.
	boolean isFirst = false;

	// Sub-type count of the current service type, set in notify.
	int length = 0;

	@Override
	protected int findViews() {
		return R.layout.studio_order_layout;
	}

	@Override
	protected void init() {
		isFirst = true;
		mPref = Preferences.getInstance(this);
		mApplication = (VizSkyApplication) getApplication();
		mApplication.setNotify(mLocationNotify);
		mQueue = VolleyQueue.getRequestQueue(this);
		imageCache = LruImageCache.getInstance();
		mImageLoader = new ImageLoader(mQueue, imageCache);
		studio_order_title_child_layout.setVisibility(View.VISIBLE);
		studio_order_title_tv.setText("预约下单");
		Intent intent = getIntent();
		studio = (Studios) intent.getSerializableExtra("studio");
		studioName = intent.getStringExtra("studioName");
		studioId = intent.getStringExtra("studioid");
		studioImageUrl = intent.getStringExtra("studioImageUrl");
		tv_studio_name.setText(studioName);
		studio_photo.setImageUrl(studioImageUrl, mImageLoader);
		studio_photo.setDefaultImageResId(R.drawable.studio_photo);
		studio_photo.setErrorImageResId(R.drawable.studio_photo);
		scrollView_studio.smoothScrollTo(0, 0);
		// Posted to the handler, so startLocation runs after init has returned, on the same
		// thread.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				startLocation();
			}
		});
	}
	
	/**
	 * 动态加载checkbox
	 */
	private void setCheckBox(int length, OrderTypes orderType) {
		DisplayMetrics dm = new DisplayMetrics();  
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);  
		//得到屏幕宽度  
		int width = dm.widthPixels;
		
		
		/**
		 * 初始化Checkbox
		 */
		int j = -1;
		// Lays out a three-column grid. With a screen width of 1080, each box is (1080-40)/3 = 346
		// px wide and 80 high, and the left margins for columns 0, 1 and 2 are 10, 366 and 722.
		// Row j starts at 90*j+20, so rows sit at 20, 110 and so on. j goes up each time i reaches
		// a multiple of 3.
		for (int i = 0; i <= length - 1; i++) {
			mCheckBoxs[i] = new CheckBox(this, null, R.style.LewisCheckBox);
			// Integer.valueOf needs the sub-type id to be a decimal integer string; any other text
			// throws NumberFormatException.
			mCheckBoxs[i]
					.setId(Integer.valueOf(orderType.getOrdertype_sub()[i]
							.getTypeid()));
			mCheckBoxs[i].setText(orderType.getOrdertype_sub()[i].getTypename());
			mCheckBoxs[i].setGravity(Gravity.CENTER);
			mCheckBoxs[i].setButtonDrawable(null);
			mCheckBoxs[i].setTextColor(getResources().getColor(R.color.order_text_black));
			mCheckBoxs[i].setBackgroundResource(R.drawable.checkbox_selector);
			// The listener does nothing; checking and unchecking is left to the CheckBox itself,
			// and state is read at submit time.
			mCheckBoxs[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
			RelativeLayout.LayoutParams btParams = new RelativeLayout.LayoutParams(
					(width-40)/3, 80);

			if (i % 3 == 0) {
				j++;
			}

			btParams.leftMargin = (((width-40)/3) + 10) * (i % 3) + 10;
			btParams.topMargin = (j) * 90 + 20;
			layout_studio_checkbox.addView(mCheckBoxs[i], btParams);
		}
		
		
	}


	@Override
	protected void setListener() {
		studio_order_title_backbtn.setOnClickListener(this);
		layout_serve_items.setOnClickListener(this);
		layout_studio_start_time.setOnClickListener(this);
		layout_studio_end_time.setOnClickListener(this);
		layout_studio_location.setOnClickListener(this);
		studio_submit_order.setOnClickListener(this);
	}

	@Override
	protected void setContentViews() {
		setContentView(R.layout.studio_order_layout);
	}

	@Override
	protected void netCallback(int what, int reqType, Object result) {
		// -1 enables the submit button again and shows the failure dialog; 0 records a success event keyed by the studio id and opens
		// the success screen; other codes are ignored.
		switch (what) {
		case -1:
			studio_submit_order.setEnabled(true);
			final AppointOrderFailDialog mDialog = new AppointOrderFailDialog(
					this, R.style.NoBgDialog, R.layout.appoint_order_fail);
			mDialog.setClickListener(new AppointOrderFailDialog.SureListenerInterface() {
				@Override
				public void doConfirm() {
					mDialog.dismiss();
				}
			});
			mDialog.show();
			break;
		case 0:
			/** 统计预约下单成功数 */
			HashMap<String, String> succeedmap = new HashMap<String, String>();
			succeedmap.put("Studioid", studioId);
			MobclickAgent.onEvent(this, "Studio_Appointment_Succeed",
					succeedmap);
			Utils.toIntent(this, AppointSuccActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard service is fetched first so the location and service-type branches can hide
		// the soft keyboard before their popups open.
		switch (v.getId()) {
		/** 服务时间-开始时间 */
		case R.id.layout_start_time:
			mChooseDateDialog = new ChooseDateDialog(this,
					new ChooseDateDialog.LeaveMyDialogListener() {

						@Override
						public void onClick(View view) {
							switch (view.getId()) {
							case R.id.cancle_button:
								mChooseDateDialog.dismiss();
								break;
							case R.id.ensure_button:
								// The chosen date is not passed to the listener; it is read from
								// shared preferences under "now_date".
								String choose_date_result = SharedPreferenceUtils
										.getString(StudioAppointmentActivity.this,
												"now_date");
								tv_studio_start_time
										.setText(choose_date_result);
								mChooseDateDialog.dismiss();
								break;
							}
						}
					});
			mChooseDateDialog.show();
			break;
		/** 服务时间-结束时间 */
		case R.id.layout_end_time:
			mChooseDateDialog = new ChooseDateDialog(this,
					new ChooseDateDialog.LeaveMyDialogListener() {

						@Override
						public void onClick(View view) {
							switch (view.getId()) {
							case R.id.cancle_button:
								mChooseDateDialog.dismiss();
								break;
							case R.id.ensure_button:
								String choose_date_result = SharedPreferenceUtils
										.getString(StudioAppointmentActivity.this,
												"now_date");
								tv_studio_end_time.setText(choose_date_result);
								mChooseDateDialog.dismiss();
								break;
							}
						}
					});
			mChooseDateDialog.show();
			break;
		/**
		 * 服务地区
		 */
		case R.id.layout_location:
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(
						layout_studio_location.getApplicationWindowToken(), 0);
			}
			/** 弹出框 */
			View popupWindow_view = this.getLayoutInflater().inflate(
					R.layout.city_popupwindow, null);
			mPopupWindow = new PopupWindow(popupWindow_view, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, true);
			mPopupWindow.setAnimationStyle(R.style.AnimBottom);
			mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			// Any touch that reaches the popup's root view dismisses it and clears the field. It
			// returns false, so the event is not consumed.
			popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (mPopupWindow != null && mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
						mPopupWindow = null;
					}
					return false;
				}
			});
			// The wheels' start position comes from the application's province and city. These
			// replace any values LocationNotify wrote into this activity.
			province = ((VizSkyApplication) getApplication()).province;
			city = ((VizSkyApplication) getApplication()).city;

			mViewProvince = (WheelView) popupWindow_view
					.findViewById(R.id.id_province);
			mViewCity = (WheelView) popupWindow_view.findViewById(R.id.id_city);
			mViewDistrict = (WheelView) popupWindow_view
					.findViewById(R.id.id_district);
			cancel_button = (TextView) popupWindow_view
					.findViewById(R.id.cancel_button);
			ensure_button = (TextView) popupWindow_view
					.findViewById(R.id.ensure_button);
			mViewProvince.addChangingListener(this);
			mViewCity.addChangingListener(this);
			mViewDistrict.addChangingListener(this);
			cancel_button.setOnClickListener(this);
			ensure_button.setOnClickListener(this);
			// Must run after the wheels are found and listeners added. isFirst is cleared only
			// afterwards, so only this first opening places the city wheel on the located city.
			setUpData();
			isFirst = false;
			break;
		/** 确定 */
		case R.id.ensure_button:
			// Stored as "province city district" with single spaces; prepareRequest removes the
			// spaces before sending.
			tv_studio_select_location.setText(new StringBuilder(
					String.valueOf(mCurrentProviceName)).append(" ")
					.append(mCurrentCityName).append(" ")
					.append(mCurrentDistrictName).toString());
			mPopupWindow.dismiss();
			break;
		/** 取消 */
		case R.id.cancel_button:
			mPopupWindow.dismiss();
			break;
		/** 服务项 */
		case R.id.layout_serve_items:
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(
						layout_serve_items.getApplicationWindowToken(), 0);
			}
			// Opens the list of the studio's service types; the chosen type arrives back through
			// notify.
			PopWindow mPopWindow = new PopWindow(this, this,
					studio.getOrdertypes());
			mPopWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			mPopWindow.backgroundAlpha(0.7F);

			break;
		/** 提交订单 */
		case R.id.studio_submit_order:
			prepareRequest();
			break;
		/** 标题 */
		case R.id.title_back:
			Utils.toIntent(this, StudioActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * 提交请求前数据校验
	 */
	private void prepareRequest() {
		parentType = tv_serve_item.getText().toString();
		/** 选择服务项 */
		if (TextUtils.isEmpty(parentType) == false) {
			mBuilder = new StringBuilder();
			for (int k = 0; k <= mCheckBoxs.length - 1; k++) {
				if (mCheckBoxs[k].isChecked()) {
					mBuilder.append(mCheckBoxs[k].getId() + ",");
				}
			}
			if (TextUtils.isEmpty(mBuilder.toString())) {
				Toast.makeText(this, "您未选择服务子项！",
						Toast.LENGTH_LONG).show();
				return;
			}
			/** 删除最后一个逗号 */
			String subTypeString = mBuilder.toString().substring(0,
					mBuilder.toString().length() - 1);
			ordertype_sub = "[" + subTypeString + "]";
			XjLog.w("ordertype_sub==="+ordertype_sub);
			/** 开始时间 */
			startTime = tv_studio_start_time.getText().toString();
			if(TextUtils.isEmpty(startTime)){
				Toast.makeText(this, "您未选择开始时间！",
						Toast.LENGTH_LONG).show();
				return;
			}
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
			String cDate = format.format(curDate);
			// Removes dashes, whitespace and colons so the date text becomes one number. For
			// equal-length yyyy-MM-dd values, numeric order matches calendar order. Any other
			// character left in the text makes Long.valueOf throw.
			long startLong = Long.valueOf(startTime.replaceAll("[-\\s:]", ""));
			long curLong = Long.valueOf(cDate.replaceAll("[-\\s:]", ""));
			if(startLong < curLong){
				Toast.makeText(this, "服务时间不可选择历史时间！",
						Toast.LENGTH_LONG).show();
				return;
			}
			/** 结束时间 */
			endTime = tv_studio_end_time.getText().toString();
			if(TextUtils.isEmpty(endTime)){
				Toast.makeText(this, "您未选择结束时间！", Toast.LENGTH_LONG)
				.show();
				return;
			}
			long endLong = Long.valueOf(endTime.replaceAll("[-\\s:]", ""));
			// An end equal to the start passes; only an earlier end is rejected.
			if(endLong < startLong){
				Toast.makeText(this, "结束服务时间必须晚于开始服务时间！",
						Toast.LENGTH_LONG).show();
				return;
			}
			
			/** 服务地区 */
			serveLocation = tv_studio_select_location.getText().toString().replaceAll(" ", "");
			if (TextUtils.isEmpty(serveLocation)) {
				Toast.makeText(this, "您未选择服务地点！",
						Toast.LENGTH_LONG).show();
				return;
			}
			/** 详细地址 */
			serveAddress = et_studio_serve_address.getText().toString().trim();
			if (TextUtils.isEmpty(serveAddress)) {
				Toast.makeText(this, "您未填写详细地址！",
						Toast.LENGTH_LONG).show();
				return;
			}
			/** 联系人 */
			contacts = et_studio_contacts.getText().toString().trim();
			if (TextUtils.isEmpty(contacts)) {
				Toast.makeText(this, "您未填写联系人！",
						Toast.LENGTH_LONG).show();
				return;
			}
			/** 电话 */
			phone = et_studio_phone.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				Toast.makeText(this, "您未填写手机号！",
						Toast.LENGTH_LONG).show();
				return;
			} else if (phone.length() < 11) {
				Toast.makeText(this, "手机号填写不正确！",
						Toast.LENGTH_LONG).show();
				return;
			}
			/** 描述 */
			detailRequirement = et_studio_write_requirement.getText().toString()
					.trim();
			if (TextUtils.isEmpty(detailRequirement)) {
				Toast.makeText(this, "您未填写订单描述！",
						Toast.LENGTH_LONG).show();
				return;
			}
			properties = CreateJson.getPropertiesJson(startTime, endTime,
					serveLocation + serveAddress, contacts, phone,
					detailRequirement, orderTypeId);
			// Disabled so repeated taps do not send the order twice; a failure reply or onResume
			// enables it again.
			studio_submit_order.setEnabled(false);
			reqServer();
		} else {
			Toast.makeText(this, "您未选择服务项！", Toast.LENGTH_LONG)
					.show();
		}
	}
	
	/**
	 * 重建数据，并显示
	 */
	private void setUpData() {
		initProvinceDatas();
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this,
				mProvinceDatas));
		// ********************** 设置省市的起始位置 ************************//
		int index = 0;
		// The last province equal to the located one wins; with no match, for example a null
		// province, the wheel starts at 0.
		for (int i = 0; i < mProvinceDatas.length; i++) {
			if (mProvinceDatas[i].equals(province)) {
				index = i;
			}
		}
		mViewProvince.setCurrentItem(index);
		// Each wheel shows seven rows at a time.
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		// updateCities already calls updateAreas, so the district wheel is rebuilt twice here; the
		// second call gives the same result.
		updateCities();
		updateAreas();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		XjLog.w("WheelView");
		// Updates cascade: a province change rebuilds cities and then districts, a city change
		// rebuilds districts, and a district change sets only the current district and its zip
		// code.
		if (wheel == mViewProvince) {
			XjLog.w("滑动省");
			updateCities();
		} else if (wheel == mViewCity) {
			XjLog.w("滑动市");
			updateAreas();
		} else if (wheel == mViewDistrict) {
			XjLog.w("滑动区");
			// Looks up the district by the new index in the current city's list, then finds its
			// zip code by district name.
			mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[newValue];
			mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
		}
	}

	/**
	 * 根据当前的市，更新区WheelView的信息
	 */
	private void updateAreas() {
		int pCurrent = mViewCity.getCurrentItem();
		mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
		String[] areas = mDistrictDatasMap.get(mCurrentCityName);
		// A city with no district list gets one empty entry, so index 0 is valid and the current
		// district becomes an empty string.
		if (areas == null) {
			areas = new String[] { "" };
		}
		mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		mViewDistrict.setCurrentItem(0);
		mCurrentDistrictName = areas[0];
		XjLog.w("区：" + mCurrentDistrictName);
	}

	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateCities() {
		int pCurrent = mViewProvince.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		// A province with no city list likewise gets one empty entry, so the city lookup in
		// updateAreas still finds index 0.
		if (cities == null) {
			cities = new String[] { "" };
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		// *************************当前城市 ***********************************//
		int index = 0;
		// Looks for the located city among this province's cities; the last match wins and no
		// match leaves index 0.
		for (int i = 0; i < cities.length; i++) {
			if (cities[i].equals(city)) {
				index = i;
			}
		}
		if (isFirst) {
			mViewCity.setCurrentItem(index);
		} else {
			mViewCity.setCurrentItem(0);
		}
		// Districts must be rebuilt after the city wheel moves, because updateAreas reads the city
		// from the wheel's current item.
		updateAreas();
	}

	@Override
	protected boolean isReq() {
		return false;
	}

	@Override
	protected void reqServer() {
		// Uses fields set earlier: ordertype_sub and properties from prepareRequest, orderTypeId
		// and orderTypeName from notify. The whole order goes as one JSON string under the
		// "params" key.
		Map<String, String> map = new HashMap<String, String>();
		map.put("params",
				CreateJson.getAppointOrderJson(mPref.getUserId(),
						ordertype_sub, orderTypeId, orderTypeName, properties,studioId));
		XjLog.w("params map"+map.toString());
		SendRequest sendRequest = new SendRequest(this, Method.POST, map,
				new RequestTool(this, reqType, handler, true), null);
		String url = APIUtils.getInstance().getValueByKey("vizskyfsAPI");
		sendReq(sendRequest, url, APITool.ORDERAPPOINTMENT, 1);
		/** 统计预约下点击预约按钮数*/
		HashMap<String, String> submitmap = new HashMap<String, String>();
		submitmap.put("Studioid", studioId);
		submitmap.put("ServerType", orderTypeId);
		MobclickAgent.onEvent(this, "Studio_Submit_Click",
				submitmap);
	}

	/**
	 * 接收返回参数
	 */
	@Override
	public void notify(Object obj) {
		// A null result leaves the form unchanged. Otherwise the old checkboxes are removed and a
		// new array is built before setCheckBox fills it, so boxes from an earlier type do not
		// remain.
		if (obj != null) {
			orderType = (OrderTypes) obj;
			orderTypeName = orderType.getTypename();
			orderTypeId = orderType.getTypeid();
			// The label and the sub-type area are shown only when the type has a name;
			// prepareRequest later reads this label to decide whether a type was chosen.
			if (TextUtils.isEmpty(orderTypeName) == false) {
				tv_serve_item.setText(orderTypeName);
				layout_studio_servetype.setVisibility(View.VISIBLE);
			}
			length = orderType.getOrdertype_sub().length;
			layout_studio_checkbox.removeAllViews();
			mCheckBoxs = new CheckBox[length];
			setCheckBox(length, orderType);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Enables submit again whenever the screen returns, including after the success screen or
		// after a request was left disabled.
		studio_submit_order.setEnabled(true);
		MobclickAgent.onPageStart("StudioAppointmentScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("StudioAppointmentScreen");
		MobclickAgent.onPause(this);
	}

	// 定位回调
	public class LocationNotify implements NotifyCallback {
		@Override
		public void notify(Object obj) {
			mLocation = (BDLocation) obj;
			province = mLocation.getProvince();
			city = mLocation.getCity();
			stopLocation();
		}
	}
}

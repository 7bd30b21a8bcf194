/*
 * Booking form for the service type passed as "ordertype". init builds one checkbox per sub-type
 * and starts location, stopping it again on the first fix. The start and end fields are filled
 * through a date dialog and the region through three linked wheels. Submitting checks the fields
 * in a fixed order, stores the sub-type list and order properties, disables the button and calls
 * reqServer. netCallback then shows a failure dialog or opens the success screen.
 */
package com.fs.vizsky.callplane.user.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.fs.vizsky.callplane.user.R;
import com.fs.vizsky.callplane.user.VizSkyApplication;
import com.fs.vizsky.callplane.user.net.ReqType;
import com.fs.vizsky.callplane.user.net.RequestTool;
import com.fs.vizsky.callplane.user.port.NotifyCallback;
import com.fs.vizsky.callplane.user.tools.APITool;
import com.fs.vizsky.callplane.user.tools.APIUtils;
import com.fs.vizsky.callplane.user.tools.CreateJson;
import com.fs.vizsky.callplane.user.tools.Preferences;
import com.fs.vizsky.callplane.user.tools.SharedPreferenceUtils;
import com.fs.vizsky.callplane.user.tools.StringUtil;
import com.fs.vizsky.callplane.user.view.AppointOrderFailDialog;
import com.fs.vizsky.callplane.user.view.ChooseDateDialog;
import com.fs.vizsky.callplane.user.volley.util.SendRequest;
import com.fs.vizsky.callplane.user.widget.wheel.OnWheelChangedListener;
import com.fs.vizsky.callplane.user.widget.wheel.WheelView;
import com.fs.vizsky.callplane.user.widget.wheel.adapters.ArrayWheelAdapter;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 预约下单: the booking form for one service type (extra "ordertype"). It works as the studio
 * booking form (StudioAppointmentActivity) does, with the sub-types of that type as checkboxes.
 */
@SuppressLint({ "SimpleDateFormat", "ClickableViewAccessibility", "InflateParams" })
public class AppointmentOrderActivity extends BaseActivity implements
		View.OnClickListener, OnWheelChangedListener {
	// Supplies the user id sent with the order.
	private Preferences mPref;
	/** 请求服务器请求码 */
	private int reqType = ReqType.ORDERAPPOINTMENT;
	private String orderType;
	// Parallel to mCheckBoxs: box k stands for subTypeIds[k].
	private String[] subTypeIds;
	private CheckBox[] mCheckBoxs;
	// Bracketed, comma-joined ids such as "[a,b]". It and properties are filled by prepareRequest
	// and read by reqServer, so reqServer only sends what the last prepareRequest stored.
	private String ordertype_sub;
	private JSONObject properties;
	private ChooseDateDialog mChooseDateDialog;
	private PopupWindow mPopupWindow;
	private WheelView mViewProvince, mViewCity, mViewDistrict;
	// Copied from the application each time the popup opens; both are null before the first fix.
	private String province, city;
	/** True until the first region popup is built, so the located city is preselected once. */
	private boolean isFirst = true;

	@Override
	protected int findViews() {
		return R.layout.appointment_order_activity;
	}

	@Override
	protected void init() {
		mPref = Preferences.getInstance(this);
		orderType = getIntent().getStringExtra("ordertype");
		appoint_title_layout.setVisibility(View.VISIBLE);
		appoint_title_text.setText("预约下单");
		// Needs orderType already read, since the sub-types are looked up by it.
		setCheckBox();
		// The application keeps the located province and city; the first fix is enough.
		((VizSkyApplication) getApplication()).setNotify(new NotifyCallback() {
			@Override
			public void notify(Object obj) {
				stopLocation();
			}
		});
		// Posted to the handler, so location starts after init has returned.
		handler.post(new Runnable() {
			@Override
			public void run() {
				startLocation();
			}
		});
	}

	/** One checkbox per sub-type, three to a row, laid out as on the studio form. */
	private void setCheckBox() {
		String[] names = StringUtil.getServeSubTypeName(orderType);
		subTypeIds = StringUtil.getServeSubTypeId(orderType);
		// Null names give zero boxes; then no sub-type can be chosen and every submit stops at the
		// first check.
		mCheckBoxs = new CheckBox[names == null ? 0 : names.length];
		int width = getResources().getDisplayMetrics().widthPixels;
		for (int i = 0; i < mCheckBoxs.length; i++) {
			mCheckBoxs[i] = new CheckBox(this, null, R.style.LewisCheckBox);
			mCheckBoxs[i].setText(names[i]);
			mCheckBoxs[i].setGravity(Gravity.CENTER);
			mCheckBoxs[i].setButtonDrawable(null);
			mCheckBoxs[i].setTextColor(getResources().getColor(R.color.order_text_black));
			mCheckBoxs[i].setBackgroundResource(R.drawable.checkbox_selector);
			// Pixel layout, three per row. With a 1080-pixel width each box is (1080 − 40) / 3 =
			// 346 wide, and left margins are 10, 366 and 722. Row r starts at 20 + 90 × r, leaving
			// 10 pixels between the 80-pixel rows.
			RelativeLayout.LayoutParams btParams = new RelativeLayout.LayoutParams((width - 40) / 3, 80);
			btParams.leftMargin = (((width - 40) / 3) + 10) * (i % 3) + 10;
			btParams.topMargin = (i / 3) * 90 + 20;
			layout_checkbox.addView(mCheckBoxs[i], btParams);
		}
	}

	@Override
	protected void setListener() {
		appoint_back.setOnClickListener(this);
		layout_start_time.setOnClickListener(this);
		layout_end_time.setOnClickListener(this);
		layout_location.setOnClickListener(this);
		tv_submit_order.setOnClickListener(this);
	}

	@Override
	protected void setContentViews() {
		setContentView(R.layout.appointment_order_activity);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_start_time:
			chooseDate(tv_start_time);
			break;
		case R.id.layout_end_time:
			chooseDate(tv_end_time);
			break;
		case R.id.layout_location:
			showRegionPopup(v);
			break;
		// The ensure and cancel buttons belong to the region popup; their listeners are set in
		// showRegionPopup.
		case R.id.ensure_button:
			// The three parts are joined with spaces; prepareRequest strips them before sending.
			tv_select_location.setText(mCurrentProviceName + " " + mCurrentCityName + " " + mCurrentDistrictName);
			mPopupWindow.dismiss();
			break;
		case R.id.cancel_button:
			mPopupWindow.dismiss();
			break;
		case R.id.tv_submit_order:
			prepareRequest();
			break;
		case R.id.title_back:
			finish();
			break;
		default:
			break;
		}
	}

	/** The date picked in the dialog (kept under "now_date") goes into the given field. */
	private void chooseDate(final TextView field) {
		// A new dialog is built for each tap; only its ensure button copies the stored "now_date"
		// into the field, and any other view just closes it.
		mChooseDateDialog = new ChooseDateDialog(this, new ChooseDateDialog.LeaveMyDialogListener() {
			@Override
			public void onClick(View view) {
				if (view.getId() == R.id.ensure_button) {
					field.setText(SharedPreferenceUtils.getString(AppointmentOrderActivity.this, "now_date"));
				}
				mChooseDateDialog.dismiss();
			}
		});
		mChooseDateDialog.show();
	}

	/** Province, city and district wheels at the bottom; a touch on the popup's root closes it. */
	private void showRegionPopup(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			// Hides the keyboard so it does not cover the popup that opens at the bottom.
			imm.hideSoftInputFromWindow(layout_location.getApplicationWindowToken(), 0);
		}
		View view = LayoutInflater.from(this).inflate(R.layout.city_popupwindow, null);
		mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setAnimationStyle(R.style.AnimBottom);
		mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		// A ViewGroup's own touch listener only gets touches its children did not take, so a touch
		// outside the wheels and buttons closes the popup.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				return false;
			}
		});
		province = ((VizSkyApplication) getApplication()).province;
		city = ((VizSkyApplication) getApplication()).city;
		mViewProvince = (WheelView) view.findViewById(R.id.id_province);
		mViewCity = (WheelView) view.findViewById(R.id.id_city);
		mViewDistrict = (WheelView) view.findViewById(R.id.id_district);
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewDistrict.addChangingListener(this);
		view.findViewById(R.id.cancel_button).setOnClickListener(this);
		view.findViewById(R.id.ensure_button).setOnClickListener(this);

		// Fills mProvinceDatas and the city, district and zip-code maps, which the wheel adapters
		// below need.
		initProvinceDatas();
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));
		// A province that is null or not in the list gives -1, so the first province is used.
		mViewProvince.setCurrentItem(Math.max(0, indexOf(mProvinceDatas, province)));
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		updateCities();
		// Cleared after the first popup, so the located city is preselected only once.
		isFirst = false;
	}

	/** The last index of value, or -1. */
	private int indexOf(String[] values, String value) {
		// Keeps overwriting on each match, so the last equal entry wins; a null value never
		// matches.
		int index = -1;
		for (int i = 0; i < values.length; i++) {
			if (values[i].equals(value)) {
				index = i;
			}
		}
		return index;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Changes cascade downward: a new province resets the city and district wheels, and a new
		// city resets only the district wheel.
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			updateAreas();
		} else if (wheel == mViewDistrict) {
			mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[newValue];
			// Looked up by district name alone in mZipcodeDatasMap.
			mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
		}
	}

	private void updateCities() {
		mCurrentProviceName = mProvinceDatas[mViewProvince.getCurrentItem()];
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		// The first popup starts at the located city, or at the first city when it is not found;
		// later popups and province changes start at the first city.
		mViewCity.setCurrentItem(isFirst ? Math.max(0, indexOf(cities, city)) : 0);
		updateAreas();
	}

	private void updateAreas() {
		mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[mViewCity.getCurrentItem()];
		String[] areas = mDistrictDatasMap.get(mCurrentCityName);
		mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		mViewDistrict.setCurrentItem(0);
		// The name is set here directly, not taken from a wheel callback, so it always matches the
		// district shown first.
		mCurrentDistrictName = areas[0];
	}

	/** Checks the form as the studio form does; a missing field is named in a toast and nothing is sent. */
	private void prepareRequest() {
		StringBuilder subTypes = new StringBuilder();
		// Ids are joined in checkbox order: with boxes 0 and 2 ticked, the result is the ids of 0
		// and 2 separated by a comma.
		for (int k = 0; k < mCheckBoxs.length; k++) {
			if (mCheckBoxs[k].isChecked()) {
				subTypes.append(subTypes.length() == 0 ? "" : ",").append(subTypeIds[k]);
			}
		}
		if (missing(subTypes.toString(), "您未选择服务子项！")) {
			return;
		}
		String startTime = tv_start_time.getText().toString();
		if (missing(startTime, "您未选择开始时间！")) {
			return;
		}
		// Compares day numbers, so today passes and only earlier days are rejected.
		if (day(startTime) < day(new SimpleDateFormat("yyyy-MM-dd").format(new Date()))) {
			toast("服务时间不可选择历史时间！");
			return;
		}
		String endTime = tv_end_time.getText().toString();
		if (missing(endTime, "您未选择结束时间！")) {
			return;
		}
		// An end on the same day as the start passes; only an earlier end day is rejected.
		if (day(endTime) < day(startTime)) {
			toast("结束服务时间必须晚于开始服务时间！");
			return;
		}
		// Region and detailed address are joined with no separator in the sent order.
		String serveLocation = tv_select_location.getText().toString().replaceAll(" ", "");
		String serveAddress = et_serve_address.getText().toString().trim();
		String contacts = et_contacts.getText().toString().trim();
		String phone = et_phone.getText().toString();
		if (missing(serveLocation, "您未选择服务地点！") || missing(serveAddress, "您未填写详细地址！")
				|| missing(contacts, "您未填写联系人！") || missing(phone, "您未填写手机号！")) {
			return;
		}
		// Only a length under 11 is rejected here; the phone text is not trimmed.
		if (phone.length() < 11) {
			toast("手机号填写不正确！");
			return;
		}
		String detailRequirement = et_write_requirement.getText().toString().trim();
		if (missing(detailRequirement, "您未填写订单描述！")) {
			return;
		}
		ordertype_sub = "[" + subTypes + "]";
		properties = CreateJson.getPropertiesJson(startTime, endTime, serveLocation + serveAddress,
				contacts, phone, detailRequirement, orderType);
		// Disabled so repeated taps do not send the order twice.
		tv_submit_order.setEnabled(false);
		reqServer();
	}

	private boolean missing(String value, String msg) {
		// Null and empty both count as missing and show the given message.
		if (TextUtils.isEmpty(value)) {
			toast(msg);
			return true;
		}
		return false;
	}

	private void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	/** "yyyy-MM-dd" as the number yyyyMMdd. */
	private long day(String date) {
		// Dashes, spaces and colons are removed and the rest is read as a number, so a
		// year-month-day text becomes one number that grows with the date. Text with any other
		// character makes Long.valueOf throw.
		return Long.valueOf(date.replaceAll("[-\\s:]", ""));
	}

	@Override
	protected void reqServer() {
		Map<String, String> map = new HashMap<String, String>();
		// The params JSON carries the user id, the bracketed sub-type ids, the type id, the type
		// name, the order properties and an empty last argument.
		map.put("params", CreateJson.getAppointOrderJson(mPref.getUserId(), ordertype_sub, orderType,
				StringUtil.getServeTypeName(orderType), properties, ""));
		SendRequest sendRequest = new SendRequest(this, Method.POST, map,
				new RequestTool(this, reqType, handler, true), null);
		// The server base address is the "vizskyfsAPI" value from config.properties, with the
		// ORDERAPPOINTMENT path.
		sendReq(sendRequest, APIUtils.getInstance().getValueByKey("vizskyfsAPI"), APITool.ORDERAPPOINTMENT, 1);
	}

	@Override
	protected void netCallback(int what, int reqType, Object result) {
		switch (what) {
		case -1:
			// Re-enabled only on failure, so the user can retry; after success the button stays
			// disabled until onResume.
			tv_submit_order.setEnabled(true);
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
			Intent intent = new Intent(this, AppointSuccActivity.class);
			// Passes the type and a submit_type marker that the success screen receives as extras.
			intent.putExtra("orderType", orderType);
			intent.putExtra("submit_type", "appintment_submit");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected boolean isReq() {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Enables submit again whenever the screen returns, including after the success screen.
		tv_submit_order.setEnabled(true);
		// Page name paired with onPageEnd in onPause for the analytics session.
		MobclickAgent.onPageStart("AppointmentOrderScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AppointmentOrderScreen");
		MobclickAgent.onPause(this);
	}
}

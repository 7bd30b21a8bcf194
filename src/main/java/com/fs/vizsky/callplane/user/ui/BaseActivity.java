/*
 * Base screen: onCreate runs the subclass hooks in a fixed order, and the shared handler turns
 * posted messages into netCallback calls. sendReq joins an API root, an endpoint and one of four
 * query variants, then sends the request expecting a Result. initProvinceDatas fills the province,
 * city, district and zipcode fields from an asset for subclasses to use.
 */
package com.fs.vizsky.callplane.user.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.fs.vizsky.callplane.user.VizSkyApplication;
import com.fs.vizsky.callplane.user.bean.Result;
import com.fs.vizsky.callplane.user.tools.Constant;
import com.fs.vizsky.callplane.user.tools.Preferences;
import com.fs.vizsky.callplane.user.volley.util.SendRequest;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseActivity extends FindViewActivity {
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			netCallback(msg.what, msg.arg2, msg.obj);
		}
	};

	/** 所有省 */
	protected String[] mProvinceDatas;
	/** 省 - 市 */
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/** 市 - 区 */
	protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
	/** 区 - 邮编 */
	protected Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();
	protected String mCurrentProviceName;
	protected String mCurrentCityName;
	protected String mCurrentDistrictName = "";
	protected String mCurrentZipCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: content is set first, then initView gets the layout id from findViews,
		// then init, setListener and, only when isReq is true, reqServer run, so reqServer can use
		// what init stored.
		setContentViews();
		initView(findViews());
		init();
		setListener();
		if (isReq()) {
			reqServer();
		}
	}

	/**
	 * queryType picks the query string as BaseFragment.sendReq does.
	 */
	public void sendReq(SendRequest sendRequest, String apiPath, String apiClass, int queryType) {
		String URL = null;
		Preferences mPref = Preferences.getInstance(this);
		// Example: apiPath "a/", apiClass "b" and queryType 2 give "a/b?devices=" plus
		// Constant.DEVICE. Types 1 and 3 add the stored identity, and any other value leaves URL
		// null.
		switch (queryType) {
		case 0:
			URL = apiPath + apiClass;
			break;
		case 1:
			URL = apiPath + apiClass + "?identify=" + mPref.getIdentity() + "&devices=" + Constant.DEVICE;
			break;
		case 2:
			URL = apiPath + apiClass + "?devices=" + Constant.DEVICE;
			break;
		case 3:
			URL = apiPath + apiClass + "?identify=" + mPref.getIdentity();
			break;
		}
		sendRequest.sendJSONRequest(URL, Result.class);
	}

	public void startLocation() {
		((VizSkyApplication) getApplication()).getLocationClient().start();
	}

	public void stopLocation() {
		((VizSkyApplication) getApplication()).getLocationClient().stop();
	}

	/**
	 * Reads assets/province_data.xml (province > city > district with zipcode).
	 */
	protected void initProvinceDatas() {
		List<String> provinces = new ArrayList<String>();
		List<String> cities = new ArrayList<String>();
		List<String> districts = new ArrayList<String>();
		String province = null, city = null;
		mCitisDatasMap.clear();
		mDistrictDatasMap.clear();
		mZipcodeDatasMap.clear();
		try {
			InputStream in = getAssets().open("province_data.xml");
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "utf-8");
			// Example: province A holding city B, which holds district C with zipcode Z, yields
			// provinces [A], A to [B], B to [C] and C to Z. toArray copies the reused lists at
			// each end tag, so clearing them for the next province or city leaves the stored
			// arrays intact.
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				String tag = parser.getName();
				if (type == XmlPullParser.START_TAG) {
					String name = parser.getAttributeValue(null, "name");
					if ("province".equals(tag)) {
						province = name;
						provinces.add(name);
						cities.clear();
					} else if ("city".equals(tag)) {
						city = name;
						cities.add(name);
						districts.clear();
					} else if ("district".equals(tag)) {
						districts.add(name);
						mZipcodeDatasMap.put(name, parser.getAttributeValue(null, "zipcode"));
					}
				} else if (type == XmlPullParser.END_TAG) {
					if ("province".equals(tag)) {
						mCitisDatasMap.put(province, cities.toArray(new String[0]));
					} else if ("city".equals(tag)) {
						mDistrictDatasMap.put(city, districts.toArray(new String[0]));
					}
				}
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mProvinceDatas = provinces.toArray(new String[0]);
		// Selects the first province, its first city, that city's first district and its zipcode;
		// with no provinces the current names keep their earlier values.
		if (mProvinceDatas.length > 0) {
			mCurrentProviceName = mProvinceDatas[0];
			mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[0];
			mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[0];
			mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
		}
	}

	protected abstract int findViews();

	protected abstract void setContentViews();

	protected abstract void init();

	protected abstract void setListener();

	protected abstract boolean isReq();

	protected abstract void reqServer();

	protected abstract void netCallback(int what, int reqType, Object result);
}

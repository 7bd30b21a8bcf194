/*
 * Application singleton that starts push at launch and creates the location client. Every non-null
 * fix overwrites province and city and is then handed to the callback most recently passed to
 * setNotify. The client is only created and registered here; screens start and stop it themselves.
 */
package com.fs.vizsky.callplane.user;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.fs.vizsky.callplane.user.port.NotifyCallback;

/**
 * Starts push and owns the location client; each fix updates province and city and goes to the
 * screen that last called setNotify.
 */
public class VizSkyApplication extends Application {
	/**
	 * Set in onCreate, so getInstance returns null until the application has been created.
	 */
	private static VizSkyApplication instance;

	/**
	 * Null until the first fix arrives; each later fix overwrites it with that fix's value.
	 */
	public String province;
	public String city;

	private LocationClient mLocationClient;
	private NotifyCallback mNotify;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		JPushInterface.init(this);
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location == null) {
					return;
				}
				province = location.getProvince();
				city = location.getCity();
				// Only one callback is held, so a later setNotify from another screen replaces the
				// earlier one.
				if (mNotify != null) {
					mNotify.notify(location);
				}
			}
		});
	}

	public static VizSkyApplication getInstance() {
		return instance;
	}

	public void setNotify(NotifyCallback notify) {
		mNotify = notify;
	}

	public LocationClient getLocationClient() {
		return mLocationClient;
	}
}

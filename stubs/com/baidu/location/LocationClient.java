package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK: each start() takes the platform's last known fix (gps, then
 * network, then passive), names its province and city with android.location.Geocoder, and hands
 * it to the listeners on the main thread, unless stop() came first.
 */
public class LocationClient {
	private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Geocoder geocoder;
	private boolean started;

	public LocationClient(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		geocoder = new Geocoder(this.context);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		Location fix = lastKnown();
		if (fix == null) {
			return;
		}
		String province = null, city = null;
		try {
			List<Address> found = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
			if (found != null && !found.isEmpty()) {
				province = found.get(0).getAdminArea();
				city = found.get(0).getLocality();
			}
		} catch (Exception e) {
			// no geocoder or no network: the fix goes out without names
		}
		final BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude(), province, city);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}

	private Location lastKnown() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			return null;
		}
		for (String provider : PROVIDERS) {
			try {
				Location fix = lm.getLastKnownLocation(provider);
				if (fix != null) {
					return fix;
				}
			} catch (SecurityException | IllegalArgumentException e) {
				// no permission, or no such provider on this device
			}
		}
		return null;
	}
}

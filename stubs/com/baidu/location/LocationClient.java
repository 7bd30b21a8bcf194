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
 * it to the listeners on the main thread, unless stop() came first. Like the SDK by default, it hands
 * out GCJ-02: inside China the device's WGS-84 fix is shifted to that datum.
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

	/**
	 * Delivers at most one cached last-known fix per call and runs a blocking Geocoder lookup on
	 * the caller's thread, whereas the Baidu client returns at once and requests new fixes in the
	 * background.
	 */
	public void start() {
		started = true;
		Location fix = lastKnown();
		// With no cached fix the listeners are never called, where the Baidu client would still
		// report a result.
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
		double[] gcj = toGcj02(fix.getLatitude(), fix.getLongitude());
		final BDLocation location = new BDLocation(gcj[0], gcj[1], province, city);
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

	/**
	 * Only suppresses a delivery not yet run, since nothing else keeps running.
	 */
	public void stop() {
		started = false;
	}

	/** The WGS-84 fix in GCJ-02, China's offset datum; a fix outside China stays as it is. */
	private static double[] toGcj02(double lat, double lon) {
		if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) {
			return new double[] {lat, lon};
		}
		double x = lon - 105.0, y = lat - 35.0, pi = Math.PI, a = 6378245.0, ee = 0.00669342162296594323;
		double wave = (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
		double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x)) + wave
				+ (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi) + 160.0 * Math.sin(y / 12.0 * pi) + 320.0 * Math.sin(y / 30.0 * pi)) * 2.0 / 3.0;
		double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x)) + wave
				+ (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi) + 150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
		double rad = lat / 180.0 * pi, magic = 1 - ee * Math.sin(rad) * Math.sin(rad), sqrtMagic = Math.sqrt(magic);
		dLat = dLat * 180.0 / (a * (1 - ee) / (magic * sqrtMagic) * pi);
		dLon = dLon * 180.0 / (a / sqrtMagic * Math.cos(rad) * pi);
		return new double[] {lat + dLat, lon + dLon};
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

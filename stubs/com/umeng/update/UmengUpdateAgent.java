package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for the Umeng update SDK: there is no update server, so the latest version is whatever
 * setLatestVersion was given (none by default, so nothing is newer); update() compares it with the
 * installed versionName.
 */
public class UmengUpdateAgent {
	private static String latestVersion;
	private static boolean onlyWifi = true;
	private static boolean autoPopup = true;
	private static UmengUpdateListener listener;

	public static void setLatestVersion(String version) {
		latestVersion = version;
	}

	public static void setUpdateOnlyWifi(boolean wifiOnly) {
		onlyWifi = wifiOnly;
	}

	public static void setUpdateAutoPopup(boolean popup) {
		autoPopup = popup;
	}

	public static void setUpdateListener(UmengUpdateListener l) {
		listener = l;
	}

	public static void update(Context context) {
		int status;
		UpdateResponse response = null;
		if (onlyWifi && !onWifi(context)) {
			status = 2;
		} else if (latestVersion != null && compare(latestVersion, installedVersion(context)) > 0) {
			status = 0;
			response = new UpdateResponse(latestVersion);
			if (autoPopup) {
				showUpdateDialog(context, response);
			}
		} else {
			status = 1;
		}
		if (listener != null) {
			listener.onUpdateReturned(status, response);
		}
	}

	/**
	 * Unlike the real SDK's update dialog, which offers to download the new version, this shows
	 * only the version and an OK button that just closes it.
	 */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
		new AlertDialog.Builder(context).setTitle("发现新版本")
				.setMessage("最新版本：" + response.version)
				.setPositiveButton("确定", null).show();
	}

	private static boolean onWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static String installedVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** Compares dotted versions part by part as numbers; a missing part counts as 0. */
	private static int compare(String a, String b) {
		if (b == null) {
			return 1;
		}
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(part(x, i), part(y, i));
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int part(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}

/*
 * Static helpers for network state, starting activities with extras, version name, phone format
 * and blank removal.
 */
package com.fs.vizsky.callplane.user.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {

	public static boolean isNetWorkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service, or no active network, both give false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void toIntent(Context context, Class<?> cls) {
		context.startActivity(newIntent(context, cls));
	}

	public static void toIntent(Context context, Class<?> cls, String value) {
		Intent intent = newIntent(context, cls);
		intent.putExtra("url", value);
		context.startActivity(intent);
	}

	public static void toIntent(Context context, Class<?> cls, String value, int tag) {
		Intent intent = newIntent(context, cls);
		intent.putExtra("url", value);
		intent.putExtra("tag", tag);
		context.startActivity(intent);
	}

	private static Intent newIntent(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		// CLEAR_TOP with SINGLE_TOP clears the activities above an existing instance of the target
		// and delivers the intent to that instance, rather than stacking a copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return intent;
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package name yields an empty version name.
			return "";
		}
	}

	public static boolean isPhoneNum(String phone) {
		// Matches exactly 11 digits: a 1, then a digit from 3 to 9, then nine more digits.
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	public static String replaceBlank(String str) {
		// Removes spaces, tabs, carriage returns and line feeds; null becomes an empty string.
		return str == null ? "" : str.replaceAll("[ \t\r\n]", "");
	}
}

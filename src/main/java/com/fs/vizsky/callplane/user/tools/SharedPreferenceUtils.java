/*
 * Reads and writes strings in the private "vizsky_share" preferences file, opened anew on each
 * call.
 */
package com.fs.vizsky.callplane.user.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtils {
	private static final String NAME = "vizsky_share";

	private static SharedPreferences getPref(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key) {
		// A key that was never stored returns the empty string, not null.
		return getPref(context).getString(key, "");
	}

	public static void putString(Context context, String key, String value) {
		// commit writes synchronously, so the value is stored before this method returns.
		getPref(context).edit().putString(key, value).commit();
	}
}

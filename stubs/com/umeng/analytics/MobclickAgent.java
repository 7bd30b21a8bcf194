package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Umeng analytics SDK: nothing is sent anywhere; every call is kept in the static
 * lists below, in the order it came, so a test can read what the app reported.
 */
public class MobclickAgent {
	/** Event ids, and at the same index the event's attributes (null when it had none). */
	public static final List<String> events = new ArrayList<String>();
	public static final List<Map<String, String>> eventMaps = new ArrayList<Map<String, String>>();
	/** "start:" or "end:" followed by the page name. */
	public static final List<String> pages = new ArrayList<String>();
	/** "resume:" or "pause:" followed by the context's class name. */
	public static final List<String> sessions = new ArrayList<String>();
	/** The signed-in user id, null once signed off. */
	public static String profileId;
	public static boolean activityDurationTrack = true;

	public static void onEvent(Context context, String eventId) {
		onEvent(context, eventId, null);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
		events.add(eventId);
		eventMaps.add(map);
	}

	public static void onPageStart(String page) {
		pages.add("start:" + page);
	}

	public static void onPageEnd(String page) {
		pages.add("end:" + page);
	}

	public static void onResume(Context context) {
		sessions.add("resume:" + context.getClass().getName());
	}

	public static void onPause(Context context) {
		sessions.add("pause:" + context.getClass().getName());
	}

	public static void onProfileSignIn(String userId) {
		profileId = userId;
	}

	public static void onProfileSignOff() {
		profileId = null;
	}

	/** There are no online parameters in the stand-in, so there is nothing to fetch. */
	public static void updateOnlineConfig(Context context) {
	}

	/**
	 * Only stores the flag; in the real SDK, false turns off automatic per-activity page counting,
	 * but nothing in this class reads the flag.
	 */
	public static void openActivityDurationTrack(boolean track) {
		activityDurationTrack = track;
	}
}

package cn.jpush.android.api;

import android.app.Notification;
import android.content.Context;

/**
 * Stand-in for the JPush SDK: the look of a push notification (icon, flags, defaults).
 */
public class BasicPushNotificationBuilder {
	public int statusBarDrawable;
	public int notificationFlags = Notification.FLAG_AUTO_CANCEL;
	public int notificationDefaults = Notification.DEFAULT_ALL;

	public BasicPushNotificationBuilder(Context context) {
		statusBarDrawable = context.getApplicationInfo().icon;
	}
}

/*
 * Push helper around JPushInterface. setAlias registers the given alias through the application
 * context and only logs the result. setStyleBasic registers notification builder 1 for auto-cancel
 * notifications with sound and vibration.
 */
package com.fs.vizsky.callplane.user.business;

import android.app.Notification;
import android.content.Context;

import java.util.Set;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.fs.vizsky.callplane.user.log.XjLog;

/**
 * 推送设置：别名与通知样式
 */
public class PushSet {
	private Context mContext;

	public PushSet(Context mContext) {
		this.mContext = mContext;
	}

	// 设置别名（用户id），推送按别名发给该用户
	public void setAlias(String alias) {
		JPushInterface.setAlias(mContext.getApplicationContext(), alias, new TagAliasCallback() {
			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
				// A failing code is only written to the log; nothing retries the registration.
				XjLog.w("setAlias code:" + code + ";alias:" + alias);
			}
		});
	}

	// 通知样式：应用图标，点击后自动消失，默认声音与振动
	public void setStyleBasic() {
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(mContext);
		int icon = mContext.getApplicationInfo().icon;
		// An application icon id of 0 means none is set, so the system chat icon is used instead.
		builder.statusBarDrawable = icon != 0 ? icon : android.R.drawable.stat_notify_chat;
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
		builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
		JPushInterface.setPushNotificationBuilder(1, builder);
	}
}

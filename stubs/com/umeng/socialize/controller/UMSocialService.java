package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the Umeng share SDK: keeps the content set for each platform and shares it through
 * Android's own share chooser (ACTION_SEND, text/plain) instead of the platforms' SDKs.
 */
public class UMSocialService {
	public static final int SUCCESS = 200;
	public static final int FAILED = 40000;

	private final Map<SHARE_MEDIA, SocializeEntity> contents = new EnumMap<SHARE_MEDIA, SocializeEntity>(SHARE_MEDIA.class);

	private static SHARE_MEDIA lastPlatform;
	private static SnsPostListener lastListener;
	private static SocializeEntity lastEntity;

	UMSocialService() {
	}

	public void setShareContent(SHARE_MEDIA platform, SocializeEntity content) {
		contents.put(platform, content);
	}

	public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
		SocializeEntity entity = contents.get(platform);
		lastPlatform = platform;
		lastListener = listener;
		lastEntity = entity;
		if (listener != null) {
			listener.onStart();
		}
		int code = FAILED;
		if (entity != null) {
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_SUBJECT, entity.title);
			send.putExtra(Intent.EXTRA_TEXT, join(entity.text, entity.targetUrl));
			Intent chooser = Intent.createChooser(send, entity.title);
			if (!(context instanceof Activity)) {
				chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			try {
				context.startActivity(chooser);
				// Success is reported as soon as the chooser opens, whereas the real SDK reports
				// success only after the platform confirms the share.
				code = SUCCESS;
			} catch (ActivityNotFoundException e) {
			}
		}
		if (listener != null) {
			listener.onComplete(platform, code, entity);
		}
	}

	/**
	 * Hands a platform's callback Intent (int extra "errCode", 0 for success) to the listener of the
	 * last share, once.
	 */
	public static void handleCallback(Intent data) {
		SnsPostListener listener = lastListener;
		lastListener = null;
		if (listener != null && data != null) {
			listener.onComplete(lastPlatform, data.getIntExtra("errCode", 0) == 0 ? SUCCESS : FAILED, lastEntity);
		}
	}

	private static String join(String text, String link) {
		if (TextUtils.isEmpty(text)) {
			return link;
		}
		return TextUtils.isEmpty(link) ? text : text + " " + link;
	}
}

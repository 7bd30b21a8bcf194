package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

/**
 * Stand-in for the Umeng share SDK: the share callback.
 */
public class SocializeListeners {
	public interface SnsPostListener {
		void onStart();

		/** eCode is UMSocialService.SUCCESS or UMSocialService.FAILED. */
		void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
	}
}

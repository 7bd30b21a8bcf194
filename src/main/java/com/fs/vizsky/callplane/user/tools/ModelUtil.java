package com.fs.vizsky.callplane.user.tools;

import android.app.Activity;

import com.fs.vizsky.callplane.user.bean.JSInterface;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 分享配置
 */
public class ModelUtil {

	/**
	 * Sets the page's share title, text, image and link on every platform the share popup offers.
	 */
	public static void UMShare(Activity activity, JSInterface jsInterface, UMSocialService mController) {
		SocializeEntity content = new SocializeEntity(jsInterface.getShareTitle(), jsInterface.getShareMsg(),
				jsInterface.getShareImage(), jsInterface.getShareTargetURL());
		for (SHARE_MEDIA platform : SHARE_MEDIA.values()) {
			mController.setShareContent(platform, content);
		}
	}
}

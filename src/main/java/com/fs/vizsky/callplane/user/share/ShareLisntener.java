/*
 * Receives post-share callbacks from the Umeng social SDK for a given context; both onStart and
 * onComplete have empty bodies, so the result code and entity are ignored.
 */
package com.fs.vizsky.callplane.user.share;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class ShareLisntener implements SocializeListeners.SnsPostListener {
	private Context mContext;
	
	public ShareLisntener(Context context){
		mContext = context;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int eCode,
			SocializeEntity entity) {
	}

}

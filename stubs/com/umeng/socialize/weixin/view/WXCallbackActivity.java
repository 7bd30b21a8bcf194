package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.socialize.controller.UMSocialService;

/**
 * Stand-in for the Umeng share SDK's WeChat callback screen: hands the callback Intent to the last
 * share's listener and finishes.
 */
public class WXCallbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UMSocialService.handleCallback(getIntent());
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		UMSocialService.handleCallback(intent);
		finish();
	}
}

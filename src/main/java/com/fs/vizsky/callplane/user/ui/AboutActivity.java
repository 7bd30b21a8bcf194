/*
 * Shows a static about page: init reveals the title bar, sets its text and loads a web page whose
 * address is read from APIUtils under the key "vizsky_about", and the back button returns to
 * MainActivity. No server request is made, and onResume and onPause bracket the screen as
 * "AboutScreen" for MobclickAgent page tracking.
 */
package com.fs.vizsky.callplane.user.ui;

import android.view.View;

import com.fs.vizsky.callplane.user.R;
import com.fs.vizsky.callplane.user.tools.APIUtils;
import com.fs.vizsky.callplane.user.tools.Utils;
import com.umeng.analytics.MobclickAgent;

public class AboutActivity extends BaseActivity implements View.OnClickListener{

	@Override
	protected int findViews() {
		return R.layout.about_layout;
	}

	@Override
	protected void init() {
		about_title_child_layout.setVisibility(View.VISIBLE);
		about_title_tv.setText("关于我们");
		about_webview.setMyWebView(about_webview);
		about_webview.loadUrl(this, APIUtils.getInstance().getValueByKey("vizsky_about"));
	}

	@Override
	protected void setListener() {
		about_title_backbtn.setOnClickListener(this);
	}

	@Override
	protected void setContentViews() {
		setContentView(R.layout.about_layout);
	}

	@Override
	protected void netCallback(int what, int reqType, Object result) {
		
	}

	@Override
	public void onClick(View v) {
		// Only the back button has this listener, so any click here opens MainActivity instead of
		// finishing this activity.
		Utils.toIntent(AboutActivity.this, MainActivity.class);
	}

	@Override
	protected void reqServer() {
		
	}

	@Override
	protected boolean isReq() {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AboutScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AboutScreen");
		MobclickAgent.onPause(this);
	}

}

/*
 * Shows the service process page in a web view, at the URL stored under vizsky_serveProcess, and
 * closes on the back button. No request is ever made: isReq returns false, and reqServer and
 * netCallback are empty.
 */
package com.fs.vizsky.callplane.user.ui;

import android.view.View;

import com.fs.vizsky.callplane.user.R;
import com.fs.vizsky.callplane.user.tools.APIUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 服务流程: the service process page, opened from the service help popup.
 */
public class ServeProcessActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected int findViews() {
		return R.layout.serve_process_activity;
	}

	@Override
	protected void init() {
		serve_process_title_layout.setVisibility(View.VISIBLE);
		serve_process_title_tv.setText("服务流程");
		// Registering the view with itself makes MyWebView hand this view to its JavaScript
		// interface.
		serve_process_webview.setMyWebView(serve_process_webview);
		serve_process_webview.loadUrl(this, APIUtils.getInstance().getValueByKey("vizsky_serveProcess"));
	}

	@Override
	protected void setListener() {
		serve_process_backbtn.setOnClickListener(this);
	}

	@Override
	protected void setContentViews() {
		setContentView(R.layout.serve_process_activity);
	}

	@Override
	protected void netCallback(int what, int reqType, Object result) {

	}

	/** Only the back button is registered. */
	@Override
	public void onClick(View v) {
		finish();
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
		// Tracked as ServeProcessScreen between onResume and onPause.
		MobclickAgent.onPageStart("ServeProcessScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ServeProcessScreen");
		MobclickAgent.onPause(this);
	}
}

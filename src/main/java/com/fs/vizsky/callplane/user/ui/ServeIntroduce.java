/*
 * Shows the service description page in a web view, at the URL stored under vizsky_serveIntroduce,
 * and closes on the back button. It sends no requests: isReq is false, so reqServer never runs
 * from onCreate and netCallback has nothing to handle.
 */
package com.fs.vizsky.callplane.user.ui;

import android.view.View;

import com.fs.vizsky.callplane.user.R;
import com.fs.vizsky.callplane.user.tools.APIUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 服务说明: the service description page, opened from the service help popup.
 */
public class ServeIntroduce extends BaseActivity implements View.OnClickListener {

	@Override
	protected int findViews() {
		return R.layout.serve_introduce;
	}

	@Override
	protected void init() {
		serve_introduce_title_layout.setVisibility(View.VISIBLE);
		serve_introduce_title_tv.setText("服务说明");
		// The view registers itself, so MyWebView binds its JavaScript interface to this view.
		serve_introduce_webview.setMyWebView(serve_introduce_webview);
		serve_introduce_webview.loadUrl(this, APIUtils.getInstance().getValueByKey("vizsky_serveIntroduce"));
	}

	@Override
	protected void setListener() {
		serve_introduce_backbtn.setOnClickListener(this);
	}

	@Override
	protected void setContentViews() {
		setContentView(R.layout.serve_introduce);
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
		// Tracked as ServeIntroduceScreen between onResume and onPause.
		MobclickAgent.onPageStart("ServeIntroduceScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ServeIntroduceScreen");
		MobclickAgent.onPause(this);
	}
}

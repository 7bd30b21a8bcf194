/*
 * Shows the user agreement as a web page whose address is read from the API settings under
 * "vizsky_userAgreement". The screen sends no server requests, since isReq returns false and
 * reqServer is empty. It records page-start and page-end analytics events.
 */
package com.fs.vizsky.callplane.user.ui;

import android.view.View;

import com.fs.vizsky.callplane.user.R;
import com.fs.vizsky.callplane.user.tools.APIUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户协议界面
 */
public class UserAgreementActivity extends BaseActivity implements
		View.OnClickListener {

	@Override
	public void onClick(View v) {
		// The title back button is the only view that setListener registers here, so any click
		// closes the screen.
		finish();
	}

	@Override
	protected int findViews() {
		return R.layout.user_agreement;
	}

	@Override
	protected void init() {
		agreement_title_child_layout.setVisibility(View.VISIBLE);
		agreement_title_tv.setText("用户协议");
		String url = APIUtils.getInstance().getValueByKey("vizsky_userAgreement");
		agreement_webview.loadUrl(this, url);
	}

	@Override
	protected void setListener() {
		agreement_title_backbtn.setOnClickListener(this);
	}

	@Override
	protected void setContentViews() {
		setContentView(R.layout.user_agreement);
	}

	@Override
	protected void netCallback(int what, int reqType, Object result) {

	}

	@Override
	protected boolean isReq() {
		return false;
	}

	@Override
	protected void reqServer() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UserAgreementScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UserAgreementScreen");
		MobclickAgent.onPause(this);
	}

}

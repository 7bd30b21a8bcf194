/*
 * Shows the feedback web page from the "vizsky_feed" URL under the title 意见反馈. Any click reaching
 * onClick opens MainActivity.
 */
package com.fs.vizsky.callplane.user.ui;

import android.view.View;

import com.fs.vizsky.callplane.user.R;
import com.fs.vizsky.callplane.user.tools.APIUtils;
import com.fs.vizsky.callplane.user.tools.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * 个人意见反馈页面
 *
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
	@Override
	protected int findViews() {
		
		return R.layout.feedback_layout;
	}

	@Override
	protected void init() {
		feed_title_child_layout.setVisibility(View.VISIBLE);
		feed_title_tv.setText("意见反馈");
		feed_webview.setMyWebView(feed_webview);

		// The page address comes entirely from the "vizsky_feed" value, with nothing appended.
		feed_webview.loadUrl(this, APIUtils.getInstance().getValueByKey("vizsky_feed"));
	}

	@Override
	protected void setListener() {
		feed_title_backbtn.setOnClickListener(this);

	}

	@Override
	protected void setContentViews() {
		setContentView(R.layout.feedback_layout);
	}

	@Override
	protected void netCallback(int what, int reqType, Object result) {
	}

	@Override
	public void onClick(View v) {
		// The view id is not checked, since setListener registers this listener only on the back
		// button.
		Utils.toIntent(this, MainActivity.class);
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
		MobclickAgent.onPageStart("FeedBackScreen");
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FeedBackScreen");
		MobclickAgent.onPause(this);

	}
}

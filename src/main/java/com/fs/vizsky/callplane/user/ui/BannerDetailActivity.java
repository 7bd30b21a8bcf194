/*
 * Displays a web page whose address comes from the "url" intent extra, and gives the web view a
 * frame layout for video. The web view reports full-screen changes through notifyCallback, which
 * hides or shows the title bar. onPause reloads the page, onStop closes the web view's dialog, and
 * the back button opens MainActivity.
 */
package com.fs.vizsky.callplane.user.ui;

import android.annotation.SuppressLint;
import android.view.View;

import com.fs.vizsky.callplane.user.R;
import com.fs.vizsky.callplane.user.port.NotifyCallback;
import com.fs.vizsky.callplane.user.tools.Utils;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("NewApi")
public class BannerDetailActivity extends BaseActivity implements View.OnClickListener{

	@Override
	public void onClick(View v) {
		Utils.toIntent(BannerDetailActivity.this, MainActivity.class);
	}

	@Override
	protected int findViews() {
		return R.layout.banner_detail_activity;
	}

	@Override
	protected void init() {
		banner_detail_title_layout.setVisibility(View.VISIBLE);
		banner_detail_title_tv.setText("");
		String url = getIntent().getStringExtra("url");
		// The frame, the web view reference and the callback are all handed over before loadUrl,
		// so they are in place when the page starts loading.
		banner_detail_webview.setFrameLayout(banner_detail_video_view);
		banner_detail_webview.setMyWebView(banner_detail_webview);
		banner_detail_webview.setNotify(notifyCallback);
		banner_detail_webview.loadUrl(this, url);
	}
	
	
	/**
	 * Hides the title bar while the web view shows content in full screen.
	 */
	public NotifyCallback notifyCallback = new NotifyCallback(){

		@Override
		public void notify(Object obj) {
			// obj must be a non-null Boolean; any other value throws on this cast or on its
			// unboxing.
			boolean isFullScreen = (Boolean)obj;
			if(isFullScreen){//全屏
				banner_detail_title_layout.setVisibility(View.GONE);
			}else{
				banner_detail_title_layout.setVisibility(View.VISIBLE);
			}
		}
	};
	
	@Override
	protected void setListener() {
		banner_detail_backbtn.setOnClickListener(this);
	}

	@Override
	protected void setContentViews() {
		setContentView(R.layout.banner_detail_activity);
	}

	@Override
	protected void netCallback(int what, int reqType, Object result) {
		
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
		MobclickAgent.onPageStart("BannerDetailScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page is reloaded on every pause, so it starts over each time the screen loses focus.
		banner_detail_webview.reload();
		MobclickAgent.onPageEnd("BannerDetailScreen");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		banner_detail_webview.closeDialog();
	}
	
	
	
}

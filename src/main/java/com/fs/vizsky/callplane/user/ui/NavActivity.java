/*
 * Guide screen that shows four full-screen images as pages in mViewGroup. It marks the guide as
 * seen in Preferences as soon as it is set up. When the page group calls its jump callback, it
 * opens LoginActivity and closes itself.
 */
package com.fs.vizsky.callplane.user.ui;

import android.annotation.SuppressLint;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fs.vizsky.callplane.user.R;
import com.fs.vizsky.callplane.user.guide.PageViewGroup;
import com.fs.vizsky.callplane.user.tools.Preferences;
import com.fs.vizsky.callplane.user.tools.Utils;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("NewApi")
public class NavActivity extends BaseActivity {
	private Preferences mPref;
	private int[] imgId = { R.drawable.nav_01, R.drawable.nav_02,
			R.drawable.nav_03, R.drawable.nav_04 };
	@Override
	protected int findViews() {
		return R.layout.nav_layout;
	}

	@Override
	protected void init() {
		mPref = Preferences.getInstance(this);
		// The guide is marked as seen at setup, before the user reaches the last page.
		mPref.setIsNav(true);
		int len = imgId.length;
		// One full-size ImageView per entry in imgId, added in array order, so the pages show in
		// that order.
		for (int i = 0; i < len; i++) {
			ImageView imgView = new ImageView(this);
			imgView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			imgView.setBackground(getResources().getDrawable(
					imgId[i]));
			mViewGroup.addView(imgView);
		}
		mViewGroup.setJumpIntent(new PageViewGroup.IJumpIntent() {
			@Override
			public void jumpToIntent() {
				Utils.toIntent(NavActivity.this, LoginActivity.class);
				// Finishing here drops the guide from the back stack, so pressing back on the
				// login screen does not return to it.
				finish();
			}
		});

	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void setContentViews() {
		setContentView(R.layout.nav_layout);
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
		MobclickAgent.onPageStart("NavScreen");
	    MobclickAgent.onResume(this);  
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NavScreen");
		MobclickAgent.onPause(this);
	}
	
}

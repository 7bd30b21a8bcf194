/*
 * Shows a case page in a web view and lets the user share it. init reads the "id" and "url" extras
 * and resets the JSInterface instance. reqServer, the only non-empty one among these screens,
 * builds the address when needed and loads it. The share button calls appShareFunction on that
 * instance, and onDestroy clears it again.
 */
package com.fs.vizsky.callplane.user.ui;

import android.content.Intent;
import android.view.View;

import com.fs.vizsky.callplane.user.R;
import com.fs.vizsky.callplane.user.bean.JSInterface;
import com.fs.vizsky.callplane.user.log.XjLog;
import com.fs.vizsky.callplane.user.tools.APIUtils;
import com.umeng.analytics.MobclickAgent;

public class CaseDetailActivity extends BaseActivity implements View.OnClickListener{
	private String id;
	private String url;
	private JSInterface jsInter;
	@Override
	protected int findViews() {
		return R.layout.case_detail_layout;
	}
	@Override
	protected void init() {
		case_detail_title_layout.setVisibility(View.VISIBLE);
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		url = intent.getStringExtra("url");
		XjLog.w("id:"+ id);
		// The instance returned by getInstance is cleared before use, so no state held from an
		// earlier use carries into this screen.
		JSInterface.getInstance(this).clear();
		jsInter = JSInterface.getInstance(this);
	}

	@Override
	protected void setListener() {
		case_detail_backbtn.setOnClickListener(this);
		case_detail_sharebtn.setOnClickListener(this);
	}

	@Override
	protected void setContentViews() {
		setContentView(R.layout.case_detail_layout);
	}

	@Override
	protected void netCallback(int what, int reqType, Object result) {
		
	}

	@Override
	protected void reqServer() {
		// An explicit url takes priority. Only when it is missing and an id is given is the
		// address built: id "42" gives the "vizsky_case" base plus "?id=42". If both extras are
		// null, null is passed to loadUrl.
		if(null == url && null != id){
			url = APIUtils.getInstance().getValueByKey("vizsky_case") + "?id=" + id;
		}
		XjLog.w("url:" + url);
		
		case_detail_webview.setFrameLayout(case_detail_video_view);
		case_detail_webview.setMyWebView(case_detail_webview);
		case_detail_webview.loadUrl(this, url);
	}

	@Override
	protected boolean isReq() {
		return true;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.case_detail_backbtn:
			finish();
			break;
			
		case R.id.case_detail_sharebtn:
			MobclickAgent.onEvent(this, "Case_Details_Share_Click");
			jsInter.appShareFunction();
			break;
		default:
			break;
		} 
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		jsInter.clear();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CaseDetailScreen"); //统计页面
		MobclickAgent.onResume(this); 
	}
	@Override
	protected void onPause() {
		super.onPause();
		case_detail_webview.closeDialog();
		// On every pause the dialog is closed and its flag reset before the page reloads.
		case_detail_webview.setIsOpenDialog(false);
		case_detail_webview.reload();
		MobclickAgent.onPageEnd("CaseDetailScreen"); 
		MobclickAgent.onPause(this);
	}
}

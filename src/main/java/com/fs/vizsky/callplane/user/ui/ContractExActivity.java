/*
 * Shows the contract-validity explanation page under the title 合同效力说明. init loads "/explain.html"
 * appended to the same "vizsky_contractConfirm" base that the contract screen uses, and the back
 * button calls finish to return to the screen that opened it. It makes no request of its own, so
 * netCallback and reqServer do nothing.
 */
package com.fs.vizsky.callplane.user.ui;

import android.view.View;

import com.fs.vizsky.callplane.user.R;
import com.fs.vizsky.callplane.user.tools.APIUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 合同效力说明页面
 */
public class ContractExActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected int findViews() {
		return R.layout.contract_explain_layout;
	}

	@Override
	protected void init() {
		contract_explain_title_child_layout.setVisibility(View.VISIBLE);
		contract_explain_title_tv.setText("合同效力说明");

		// A plain string join: a base that already ends in '/' would produce a double slash before
		// explain.html.
		String url = APIUtils.getInstance().getValueByKey(
							"vizsky_contractConfirm")
							+ "/explain.html";

		contract_explain_webview.loadUrl(this, url);
	}

	@Override
	protected void setListener() {
		contract_explain_backbtn.setOnClickListener(this);
	}

	@Override
	protected void setContentViews() {
		setContentView(R.layout.contract_explain_layout);
	}

	@Override
	protected void netCallback(int what, int reqType, Object result) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Finishing returns to the contract screen, which stays on the back stack when it opens
		// this page.
		case R.id.title_back:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearData(R.layout.contract_explain_layout);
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
		MobclickAgent.onPageStart("ContractExplainScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ContractExplainScreen");
		MobclickAgent.onPause(this);

	}
}

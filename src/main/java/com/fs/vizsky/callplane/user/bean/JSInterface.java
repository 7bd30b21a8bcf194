/*
 * Bridges WebView script to the hosting Activity: @JavascriptInterface methods are callable from
 * the page, while plain setters let the Activity supply the WebView, reload URL and share fields.
 * One static instance is kept and handed to the share setup. Sharing takes two script calls:
 * appShareDataFunction to store the text, then appShareFunction to show the popup.
 */
package com.fs.vizsky.callplane.user.bean;

import android.app.Activity;
import android.view.Gravity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.fs.vizsky.callplane.user.log.XjLog;
import com.fs.vizsky.callplane.user.share.SharePopWindow;
import com.fs.vizsky.callplane.user.tools.Constant;
import com.fs.vizsky.callplane.user.tools.ModelUtil;
import com.fs.vizsky.callplane.user.tools.Preferences;
import com.fs.vizsky.callplane.user.tools.Utils;
import com.fs.vizsky.callplane.user.ui.AppointSuccActivity;
import com.fs.vizsky.callplane.user.ui.CaseDetailActivity;
import com.fs.vizsky.callplane.user.ui.ContractActivity;
import com.fs.vizsky.callplane.user.ui.ContractExActivity;
import com.fs.vizsky.callplane.user.ui.MainActivity;
import com.fs.vizsky.callplane.user.ui.OrderDetailActivity;
import com.fs.vizsky.callplane.user.ui.ServerIntroduceActivity;
import com.fs.vizsky.callplane.user.ui.StudioActivity;
import com.fs.vizsky.callplane.user.ui.StudioAppointmentActivity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * JavaScript与Java进行交互的类
 */
public class JSInterface {
	private Activity mContext;
	/**
	 * Address that refreshPage reloads; it stays null until setUrl is called.
	 */
	private String URL;
	private WebView mWebView;

	private Preferences mPref;

	public UMSocialService mController;
	/**
	 * Every constructor call assigns this, so the most recently built object wins even if
	 * getInstance made an earlier one.
	 */
	private static JSInterface jsInf;

	public JSInterface(Activity mContext) {
		this.mContext = mContext;
		jsInf = this;
		this.mPref = Preferences.getInstance(mContext);

		// The share service and popup are built once per instance, so every later share reuses the
		// same popup window.
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		menuWindow = new SharePopWindow(mContext, mController);
	}

	private SharePopWindow menuWindow;

	/**
	 * Returns the existing instance and ignores the argument when one exists; a new Activity gets
	 * a fresh instance only after clear has run.
	 */
	public static synchronized JSInterface getInstance(Activity mContext) {
		if (jsInf == null) {
			jsInf = new JSInterface(mContext);
		}
		return jsInf;
	}

	public String getShareMsg() {
		return shareMsg;
	}

	public void setShareMsg(String shareMsg) {
		this.shareMsg = shareMsg;
	}

	public String getShareImage() {
		return shareImage;
	}

	public void setShareImage(String shareImage) {
		this.shareImage = shareImage;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareTargetURL() {
		return shareTargetURL;
	}

	public void setShareTargetURL(String shareTargetURL) {
		this.shareTargetURL = shareTargetURL;
	}

	private String shareMsg;
	private String shareImage;
	private String shareTitle;
	private String shareTargetURL;

	/**
	 * JS-Android 分享
	 */
	@JavascriptInterface
	public void appShareDataFunction(String msg) {
		// Only stores the text; nothing is shown until script calls appShareFunction.
		XjLog.w("shareMsg:" + msg);
		this.shareMsg = msg;
	}

	/**
	 * JS-Android 分享
	 */
	@JavascriptInterface
	public void appShareFunction() {
		// Script calls arrive on a WebView worker thread, so the popup work is posted to the
		// Activity's UI thread.
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 配置需要分享的相关平台
				ModelUtil.UMShare(mContext, jsInf, mController);
				menuWindow.backgroundAlpha(0.7f);// 0.0-1.0
				// Anchors the popup to the Activity's root decor view, at the bottom and
				// horizontally centred, with no offset.
				menuWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});

	}

	/**
	 * Drops the static reference so the next getInstance builds a new instance; the current object
	 * keeps working for anyone who still holds it.
	 */
	public void clear() {
		jsInf = null;
	}

	/**
	 * android->html 登陆状态检测
	 */
	@JavascriptInterface
	public void appLoginStatus(String msg) {
	}

	@JavascriptInterface
	public String getLoginMsg() {
		// Reads the stored login message twice, once for the log and once to return it to script.
		XjLog.w("msg:" + mPref.getLoginMsg());
		return mPref.getLoginMsg();
	}

	@JavascriptInterface
	public void AjaxBackMsg(String port, String msg) {
		XjLog.w(port + ":" + msg);
	}

	@JavascriptInterface
	public void refreshPage() {
		// Posting through the WebView runs the reload on its thread; setWebView must have been
		// called first, and the reload uses whatever setUrl last stored.
		getWebView().post(new Runnable() {
			@Override
			public void run() {
				getWebView().loadUrl(getUrl());
			}
		});
	}

	public void setWebView(WebView webView) {
		this.mWebView = webView;
	}

	public WebView getWebView() {
		return mWebView;
	}

	public void setUrl(String URL) {
		this.URL = URL;
	}

	public String getUrl() {
		return URL;
	}

	/**
	 * 页面跳转
	 * 
	 * @param value
	 *            :传递到下一个页面的参数
	 * @param page
	 *            :跳转到的页面标识 0：跳转到 ServerIntroduceActivity 1:未开放
	 *            2：跳转到AppointSuccActivity 3：跳转到
	 *            OrderDetailActivity 4：
	 *            跳转到ContractActivity 5：
	 *            跳转到StudioActivity 6：
	 *            跳转到StudioAppointmentActivity 7: 跳转到MainActivity
	 *            跳转到案例tab 8: 跳转到MainActivity 跳转到案例tab 9:
	 *            跳转到ContractExActivity
	 */
	@JavascriptInterface
	public void toIntent(String value, int page) {
		XjLog.w("url:" + value);
		XjLog.w("tag:" + page);
		// page is matched against Constant codes, and an unmatched code does nothing; the three
		// MainActivity cases also pass the code on, so that one Activity can tell them apart.
		switch (page) {
		case Constant.SERVERINTRODUCE:
			Utils.toIntent(mContext, ServerIntroduceActivity.class, value); // 服务介绍
			break;
		case Constant.APPOINTMENTSUCCESS:
			Utils.toIntent(mContext, AppointSuccActivity.class, value); // 预约成功
			break;
		case Constant.ORDERDETAIL:
			Utils.toIntent(mContext, OrderDetailActivity.class, value); // 任务详情
			break;
		case Constant.CONTRACTPAGE:
			Utils.toIntent(mContext, ContractActivity.class, value); // 合同
			break;
		case Constant.STUDIODETAIL:
			Utils.toIntent(mContext, StudioActivity.class, value); // 工作室
			break;
		case Constant.STUDIOORDER:
			Utils.toIntent(mContext, StudioAppointmentActivity.class, value); // 工作室预约
			break;
		case Constant.ORDERPROCESS:
			Utils.toIntent(mContext, MainActivity.class, value, Constant.ORDERPROCESS); // 案例
			break;
		case Constant.ORDERAPPOINTMENT:
			Utils.toIntent(mContext, MainActivity.class, value, Constant.ORDERAPPOINTMENT);
			break;
		case Constant.CONTRACTEXPLAIN:
			Utils.toIntent(mContext, ContractExActivity.class, value); // 签署合同模版
			break;
		case Constant.MYCENTER:
			Utils.toIntent(mContext, MainActivity.class, value, Constant.MYCENTER); // 工作室tab
			break;
		case Constant.CASEDETAIL:
			Utils.toIntent(mContext, CaseDetailActivity.class, value); // 案例详情
			break;

		default:
			break;
		}
	}

	@JavascriptInterface
	public String getVersionCode() {
		// Prefixes the app version name with V, so a version name of 1.2 reaches script as V1.2.
		return "V" + Utils.getAppVersionName(mContext);
	}
}

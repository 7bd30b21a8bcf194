/*
 * WebView whose loadUrl(Activity, String) sets everything up before loading. It turns on
 * JavaScript and adds the JSInterface. Its client keeps links inside and shows a CustomProgress
 * while pages load, and its chrome client moves full-screen views into the FrameLayout given to
 * setFrameLayout. Call the setters before content loads or goes full screen, since the clients
 * read the fields at that time.
 */
package com.fs.vizsky.callplane.user.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.fs.vizsky.callplane.user.bean.JSInterface;
import com.fs.vizsky.callplane.user.port.NotifyCallback;

/**
 * WebView of the app's pages: JavaScript with JSInterface as "android", links opened inside,
 * full-screen video in a given FrameLayout, and a loading dialog while a page loads.
 */
@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
public class MyWebView extends WebView {

	private Activity activity;
	// View handed to JSInterface; when unset, this view is used.
	private MyWebView myWebView;
	private FrameLayout frameLayout;
	private NotifyCallback notify;
	private CustomProgress dialog;
	private boolean isOpenDialog = true;
	// Non-null exactly while a full-screen view is shown; it blocks a second one and tells
	// onHideCustomView there is something to undo.
	private View customView;
	private WebChromeClient.CustomViewCallback customViewCallback;

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMyWebView(MyWebView myWebView) {
		this.myWebView = myWebView;
	}

	/** Container for the full-screen (video) view. */
	public void setFrameLayout(FrameLayout frameLayout) {
		this.frameLayout = frameLayout;
	}

	/** Told Boolean.TRUE when a view goes full screen and Boolean.FALSE when it leaves. */
	public void setNotify(NotifyCallback notify) {
		this.notify = notify;
	}

	public void setIsOpenDialog(boolean isOpenDialog) {
		this.isOpenDialog = isOpenDialog;
	}

	public void closeDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public void loadUrl(Activity activity, String url) {
		this.activity = activity;
		// Every call reinstalls both clients and the interface, so the latest activity is the one
		// the dialog uses.
		WebView view = myWebView != null ? myWebView : this;
		getSettings().setJavaScriptEnabled(true);
		// One interface per page, bound to this page's activity and view.
		JSInterface.getInstance(activity).clear();
		JSInterface js = JSInterface.getInstance(activity);
		js.setWebView(view);
		js.setUrl(url);
		// Page scripts reach the interface under the name android.
		addJavascriptInterface(js, "android");
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				// Returning true after loading the link here keeps navigation in this view.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Only one dialog at a time, and none for an activity that is already finishing.
				if (isOpenDialog && dialog == null && !MyWebView.this.activity.isFinishing()) {
					dialog = CustomProgress.show(MyWebView.this.activity, "请稍后...", true, null, true);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				closeDialog();
			}
		});
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				if (frameLayout == null || customView != null) {
					// With no container, or a view already shown, the new view is dismissed at
					// once through its callback.
					callback.onCustomViewHidden();
					return;
				}
				customView = view;
				customViewCallback = callback;
				frameLayout.addView(view);
				frameLayout.setVisibility(View.VISIBLE);
				setVisibility(View.GONE);
				if (notify != null) {
					notify.notify(Boolean.TRUE);
				}
			}

			@Override
			public void onHideCustomView() {
				if (customView == null) {
					return;
				}
				frameLayout.removeView(customView);
				frameLayout.setVisibility(View.GONE);
				setVisibility(View.VISIBLE);
				customView = null;
				// Tells the page the full-screen view is gone only after the web view is visible
				// again.
				customViewCallback.onCustomViewHidden();
				if (notify != null) {
					notify.notify(Boolean.FALSE);
				}
			}
		});
		loadUrl(url);
	}
}

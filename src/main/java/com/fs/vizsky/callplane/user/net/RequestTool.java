/*
 * Turns HTTP callbacks into Android Handler messages for one request at a time. Each instance is
 * bound to a single ReqType code and may show a progress dialog when it is built. Every callback
 * first dismisses that dialog, then posts a Message: what 0 when a JSON result has status "1", -1
 * for any other status or a network error, and 2 for a raw LOGIN string. In each Message, arg2 is
 * the request code and obj is the payload. Create one instance per request; the Handler given to
 * either constructor is used directly by sendMsg.
 */
package com.fs.vizsky.callplane.user.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.android.volley.VolleyError;
import com.fs.vizsky.callplane.user.bean.Result;
import com.fs.vizsky.callplane.user.log.XjLog;
import com.fs.vizsky.callplane.user.view.CustomProgress;
import com.fs.vizsky.callplane.user.volley.port.IHttpCallBack;

import org.xmlpull.v1.XmlPullParser;

public class RequestTool implements IHttpCallBack {
	/**
	 * Only the second constructor creates this, and only when isShowProgress is true; otherwise it
	 * stays null, and each callback checks for that before dismissing.
	 */
	private CustomProgress progress;
	private Context mContext;
	private Handler handler;
	private int reqType;
	private boolean isShowProgress = true;
	/**
	 * Holds the last result parsed on this instance; onErrorResponse sends it as obj, so it is
	 * null unless an earlier onJSONResponse on this same instance stored one.
	 */
	private Result orderResult;
	private boolean isClose = false;

	/**
	 * Stores the code, context and handler but never creates progress, so no dialog is shown for
	 * requests built this way.
	 */
	public RequestTool(Context mContext, int reqType, Handler handler, View mView, boolean isClose) {
		this.reqType = reqType;
		this.mContext = mContext;
		this.handler = handler;
		this.isClose = isClose;
	}

	/**
	 * The dialog appears at once, so build this right before the request is sent; it stays up
	 * until one of the callbacks dismisses it.
	 */
	public RequestTool(Context mContext, int reqType, Handler handler, boolean isShowProgress) {
		this.reqType = reqType;
		this.mContext = mContext;
		this.handler = handler;
		this.isShowProgress = isShowProgress;
		if (this.isShowProgress) {
			progress = CustomProgress.show(this.mContext, "请稍后...", true, null, isShowProgress);
		}

	}

	/**
	 * Each case casts entity to Result, so any other type throws ClassCastException. A null entity
	 * posts nothing at all. For example, LOGIN with status "1" posts what 0 and arg2 0, while
	 * status "0" posts what -1 and arg2 0.
	 */
	@Override
	public <T> void onJSONResponse(T entity) {
		if (progress != null) {
			progress.dismiss();
		}

		// A code with no case here, such as ORDERPHOTO (3), only dismisses the dialog and posts no
		// message.
		switch (reqType) {
			case ReqType.LOGIN:// 登录
				orderResult = (Result) entity;
				if (orderResult != null) {
					// Calling "1".equals turns a null status into what -1; the cases from
					// ORDERIMAGE on call getStatus().equals instead, which throws
					// NullPointerException on a null status.
					if ("1".equals(orderResult.getStatus())) {
						sendMsg(0, 0, ReqType.LOGIN, orderResult);
					} else {
						sendMsg(-1, 0, ReqType.LOGIN, orderResult);
					}
				}
				break;
			case ReqType.VERIFICATION://验证码
				orderResult = (Result) entity;
				if (orderResult != null) {
					if ("1".equals(orderResult.getStatus())) {
						sendMsg(0, 0, ReqType.VERIFICATION, orderResult);
					} else {
						sendMsg(-1, 0, ReqType.VERIFICATION, orderResult);
					}
				}
				break;
			case ReqType.ORDERIMAGE://获取订单图片
				orderResult = (Result) entity;
				if (orderResult != null) {
					if (orderResult.getStatus().equals("1")) {
						sendMsg(0, 0, ReqType.ORDERIMAGE, orderResult);
					} else {
						sendMsg(-1, 0, ReqType.ORDERIMAGE, orderResult);
					}
				}
				break;
			case ReqType.ORDERLIST:// 订单列表
				orderResult = (Result) entity;
				if (orderResult != null) {
					if (orderResult.getStatus().equals("1")) {
						sendMsg(0, 0, ReqType.ORDERLIST, orderResult);
					} else {
						sendMsg(-1, 0, ReqType.ORDERLIST, orderResult);
					}
				}
				break;
			case ReqType.ORDERDETAIL:
				orderResult = (Result) entity;
				if (orderResult != null) {
					if (orderResult.getStatus().equals("1")) {
						sendMsg(0, 0, ReqType.ORDERDETAIL, orderResult);
					} else {
						sendMsg(-1, 0, ReqType.ORDERDETAIL, orderResult);
					}
				}
				break;
			case ReqType.CONTRACTCONFIRM:
				orderResult = (Result) entity;
				if (orderResult != null) {
					if (orderResult.getStatus().equals("1")) {
						sendMsg(0, 0, ReqType.CONTRACTCONFIRM, orderResult);
					} else {
						sendMsg(-1, 0, ReqType.CONTRACTCONFIRM, orderResult);
					}
				}
				break;
			case ReqType.ORDERCANCLE:
				orderResult = (Result) entity;
				if (orderResult != null) {
					if (orderResult.getStatus().equals("1")) {
						sendMsg(0, 0, ReqType.ORDERCANCLE, orderResult);
					} else {
						sendMsg(-1, 0, ReqType.ORDERCANCLE, orderResult);
					}
				}
				break;
			case ReqType.ORDERPROCESS:
				orderResult = (Result) entity;
				if (orderResult != null) {
					if (orderResult.getStatus().equals("1")) {
						sendMsg(0, 0, ReqType.ORDERPROCESS, orderResult);
					} else {
						sendMsg(-1, 0, ReqType.ORDERPROCESS, orderResult);
					}
				}
				break;

			case ReqType.ORDERACCESSADD:
				orderResult = (Result) entity;
				if (orderResult != null) {
					if (orderResult.getStatus().equals("1")) {
						sendMsg(0, 0, ReqType.ORDERACCESSADD, orderResult);
					} else {
						sendMsg(-1, 0, ReqType.ORDERACCESSADD, orderResult);
					}
				}
				break;

			case ReqType.LASTIMAGE:
				orderResult = (Result) entity;
				if (orderResult != null) {
					if (orderResult.getStatus().equals("1")) {
						sendMsg(0, 0, ReqType.LASTIMAGE, orderResult);
					} else {
						sendMsg(-1, 0, ReqType.LASTIMAGE, orderResult);
					}
				}
				break;

			case ReqType.ORDERAPPOINTMENT:
				orderResult = (Result) entity;
				if (orderResult != null) {
					if (orderResult.getStatus().equals("1")) {
						sendMsg(0, 0, ReqType.ORDERAPPOINTMENT, orderResult);
					} else {
						sendMsg(-1, 0, ReqType.ORDERAPPOINTMENT, orderResult);
					}
				}
				break;
			case ReqType.BANNERREQEST:
				orderResult = (Result) entity;
				if (orderResult != null) {
					if (orderResult.getStatus().equals("1")) {
						sendMsg(0, 0, ReqType.BANNERREQEST, orderResult);
					} else {
						sendMsg(-1, 0, ReqType.BANNERREQEST, orderResult);
					}
				}
				break;
			case ReqType.CASEREQEST:
				orderResult = (Result) entity;
				if (orderResult != null) {
					if (orderResult.getStatus().equals("1")) {
						sendMsg(0, 0, ReqType.CASEREQEST, orderResult);
					} else {
						sendMsg(-1, 0, ReqType.CASEREQEST, orderResult);
					}
				}
				break;
			case ReqType.STUDIOQUERY:
				orderResult = (Result) entity;
				if (orderResult != null) {
					if (orderResult.getStatus().equals("1")) {
						sendMsg(0, 0, ReqType.STUDIOQUERY, orderResult);
					} else {
						sendMsg(-1, 0, ReqType.STUDIOQUERY, orderResult);
					}
				}
				break;
			case ReqType.SAVELOCATION:
				orderResult = (Result) entity;
				if (orderResult != null) {
					if (orderResult.getStatus().equals("1")) {
						sendMsg(0, 0, ReqType.SAVELOCATION, orderResult);
					} else {
						sendMsg(-1, 0, ReqType.SAVELOCATION, orderResult);
					}
				}
				break;
			case ReqType.CASE_SERVICECASE:
				orderResult = (Result) entity;
				if (orderResult != null) {
					if (orderResult.getStatus().equals("1")) {
						sendMsg(0, 0, ReqType.CASE_SERVICECASE, orderResult);
					} else {
						sendMsg(-1, 0, ReqType.CASE_SERVICECASE, orderResult);
					}
				}
				break;

			case ReqType.LOGOUT:
				orderResult = (Result) entity;
				if (orderResult != null) {
					if (orderResult.getStatus().equals("1")) {
						sendMsg(0, 0, ReqType.LOGOUT, orderResult);
					} else {
						sendMsg(-1, 0, ReqType.LOGOUT, orderResult);
					}
				}
				break;

			case ReqType.SENDALIPAYINFO:
				orderResult = (Result) entity;
				if (orderResult != null) {
					if (orderResult.getStatus().equals("1")) {
						sendMsg(0, 0, ReqType.SENDALIPAYINFO, orderResult);
					} else {
						sendMsg(-1, 0, ReqType.SENDALIPAYINFO, orderResult);
					}
				}
				break;

		}
	}

	@Override
	public void onXMLResponse(XmlPullParser mParser) {

	}

	@Override
	public void onErrorResponse(VolleyError error) {
		XjLog.w("错误：" + error.toString());
		if (progress != null) {
			progress.dismiss();
		}
		sendMsg(-1, 0, reqType, orderResult);
	}

	/**
	 * Only LOGIN posts anything, with what 2 and the unparsed string as obj; any other code just
	 * logs and dismisses the dialog.
	 */
	@Override
	public void onResult(String result) {
		XjLog.w("result =" + result);
		if (progress != null) {
			progress.dismiss();
		}

		switch (reqType) {
			case ReqType.LOGIN:// 登录

				sendMsg(2, 0, ReqType.LOGIN, result);

				break;

		}
	}


	/**
	 * Every call in this class passes 0 for arg1. The message runs on whichever thread owns the
	 * Handler, so results can reach UI code from there.
	 */
	public void sendMsg(int status, int arg1, int reqType, Object result) {
		Message msg = new Message();
		msg.what = status;
		msg.obj = result;
		msg.arg1 = arg1;
		msg.arg2 = reqType;
		handler.sendMessage(msg);
		return;
	}
}

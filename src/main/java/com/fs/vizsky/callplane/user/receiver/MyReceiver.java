/*
 * Receives JPush broadcasts and acts on them by action. Registration IDs, custom messages,
 * rich-push callbacks and connection changes are only logged. A received notification refreshes
 * the open order-detail screen through the static onRefreshListener when its extras contain the
 * current orderid. An opened notification leads to LoginActivity when no phone number is stored;
 * otherwise it either refreshes OrderDetailActivity or opens it. State is shared through static
 * fields: isActive, isStop and orderid on OrderDetailActivity, plus onRefreshListener here, which
 * setOnRefreshListener must set before any refresh can happen.
 */
package com.fs.vizsky.callplane.user.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.fs.vizsky.callplane.user.log.XjLog;
import com.fs.vizsky.callplane.user.tools.Preferences;
import com.fs.vizsky.callplane.user.ui.LoginActivity;
import com.fs.vizsky.callplane.user.ui.OrderDetailActivity;

public class MyReceiver extends BroadcastReceiver {
    /**
     * Log tag passed to every two-argument XjLog.w call in this class.
     */
    private static final String TAG = "JIAOGEFEIJI";

    /**
     * Fetched again on each onReceive and read only for the logged-in check.
     */
    private Preferences mPref;
    //订单界面

    public static OrderDetailActivity.OnRefreshListener onRefreshListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // printBundle reads bundle.keySet() straight away, so an intent with no extras throws
        // before any branch runs.
        mPref = Preferences.getInstance(context);
        Bundle bundle = intent.getExtras();
        XjLog.w(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            XjLog.w(TAG, "[MyReceiver] 接收Registration Id : " + regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            XjLog.w(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            XjLog.w(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            XjLog.w(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            XjLog.w("isActive:" + OrderDetailActivity.isActive + ";onRefreshListener:" + onRefreshListener);
            // The check below uses contains, a substring match, so an orderid of 12 also matches
            // extras that hold 123.
            XjLog.w("extra:" + bundle.getString(JPushInterface.EXTRA_EXTRA));
            //订单详情
            if (OrderDetailActivity.isActive && null != onRefreshListener && bundle.getString(JPushInterface.EXTRA_EXTRA).contains(OrderDetailActivity.orderid))// 页面可见
            {
                // The tray notification is cleared only while the detail page is not stopped, but
                // onRefresh runs in both cases, so a stopped page is still refreshed.
                if (!OrderDetailActivity.isStop) {
                    JPushInterface.clearNotificationById(context, bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
                }
                onRefreshListener.onRefresh(bundle.getString(JPushInterface.EXTRA_EXTRA));
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            XjLog.w(TAG, "[MyReceiver] 用户点击打开了通知");

            // A null or empty phone number counts as logged out; the push extras and isPush=true
            // are passed to the login screen.
            if (TextUtils.isEmpty(mPref.getPhoneNumber()))// 如果没登录
            {
                Intent loginIntent = new Intent(context, LoginActivity.class);
                loginIntent.putExtras(bundle);
                // NEW_TASK is required to start an activity from a receiver's Context, and
                // CLEAR_TOP drops any activities above an existing LoginActivity.
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                loginIntent.putExtra("isPush", true);
                context.startActivity(loginIntent);
            } else {

                // When the detail page is active but the listener is null or the order does not
                // match, nothing happens: the notification is not cleared and no screen opens.
                if (OrderDetailActivity.isActive) {
                    if (null != onRefreshListener && bundle.getString(JPushInterface.EXTRA_EXTRA).contains(OrderDetailActivity.orderid))// 页面可见
                    {
                        // A visible page is refreshed in place; a stopped one is brought back
                        // through a new OrderDetailActivity intent instead.
                        if (!OrderDetailActivity.isStop) {
                            JPushInterface.clearNotificationById(context, bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
                            onRefreshListener.onRefresh(bundle.getString(JPushInterface.EXTRA_EXTRA));

                        } else {
                            XjLog.w("推送消息打开：" + bundle.getString(JPushInterface.EXTRA_EXTRA));
                            JPushInterface.clearNotificationById(context, bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
                            Intent detailIntent = new Intent(context, OrderDetailActivity.class);
                            detailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            detailIntent.putExtras(bundle);
                            // pushparams carries the raw extras string, alongside the full bundle
                            // copied above.
                            detailIntent.putExtra("pushparams", bundle.getString(JPushInterface.EXTRA_EXTRA));
                            detailIntent.putExtra("isPush", true);
                            context.startActivity(detailIntent);
                        }
                    }
                } else {
                    // With no active detail page, any opened notification clears itself and opens
                    // OrderDetailActivity with the same extras as the stopped-page case.
                    XjLog.w("推送消息打开：" + bundle.getString(JPushInterface.EXTRA_EXTRA));
                    JPushInterface.clearNotificationById(context, bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
                    Intent detailIntent = new Intent(context, OrderDetailActivity.class);
                    detailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    detailIntent.putExtras(bundle);
                    detailIntent.putExtra("pushparams", bundle.getString(JPushInterface.EXTRA_EXTRA));
                    detailIntent.putExtra("isPush", true);
                    context.startActivity(detailIntent);
                }
            }
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            XjLog.w(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Defaults to false when the extra is missing.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            XjLog.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            // Any other action is only logged.
            XjLog.w(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // The notification ID is read as an int and the connection flag as a boolean; every other
        // key goes through getString, which logs null for values that are not strings. Each entry
        // is written as a new line of the form key, then value.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    //设置订单页面的监听
    public static void setOnRefreshListener(OrderDetailActivity.OnRefreshListener onListener)
    {
        // Static, so it outlives this receiver instance and replaces any earlier listener; passing
        // null turns refreshes off, since every use checks for null.
        onRefreshListener = onListener;
    }
}

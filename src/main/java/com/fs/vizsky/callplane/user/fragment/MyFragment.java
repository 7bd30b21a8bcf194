/*
 * Shows the personal-center screen: the stored phone number and app version, plus rows that open
 * feedback and about screens, check for updates, dial a fixed service line, and log out. initView
 * binds the widgets. init then fills them and creates the Preferences and UpdateTool instances
 * that onClick and reqServer later rely on, so it must run after initView and before any click.
 * setListener routes all five clickable views to onClick. Logging out goes through a confirm
 * dialog, then reqServer posts a logout request whose answer reaches netCallback; only a result of
 * 0 ends the session.
 */
package com.fs.vizsky.callplane.user.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Request.Method;
import com.fs.vizsky.callplane.user.R;
import com.fs.vizsky.callplane.user.dialog.CreateDialog;
import com.fs.vizsky.callplane.user.net.ReqType;
import com.fs.vizsky.callplane.user.net.RequestTool;
import com.fs.vizsky.callplane.user.port.NotifyCallback;
import com.fs.vizsky.callplane.user.tools.APITool;
import com.fs.vizsky.callplane.user.tools.APIUtils;
import com.fs.vizsky.callplane.user.tools.CreateJson;
import com.fs.vizsky.callplane.user.tools.Preferences;
import com.fs.vizsky.callplane.user.tools.UpdateTool;
import com.fs.vizsky.callplane.user.tools.Utils;
import com.fs.vizsky.callplane.user.ui.AboutActivity;
import com.fs.vizsky.callplane.user.ui.FeedBackActivity;
import com.fs.vizsky.callplane.user.ui.LoginActivity;
import com.fs.vizsky.callplane.user.volley.util.SendRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class MyFragment extends BaseFragment implements View.OnClickListener,NotifyCallback{

	/**
	 * Set in onAttach and used as the Context for every toast, intent, request and preference
	 * lookup here.
	 */
	protected FragmentActivity mActivity;

	private RelativeLayout feedback_item_layout;// 意见反馈
	private RelativeLayout service_layout;// 服务电话
	private RelativeLayout about_item_layout;// 关于
	private RelativeLayout person_update_layout;// 检查更新
	private Button logout_btn;//退出
	private TextView person_phone_tv;// 手机号码
	/**
	 * Obtained in init; reqServer reads the user id from it and a successful logout clears the
	 * phone number through it.
	 */
	private Preferences mPref;
	private TextView person_version_tv;//版本信息
	
	/**
	 * Created in init, so the update row only works once init has run.
	 */
	private UpdateTool updateTool;
	
	@Override
	public void onClick(View v) {
		// Each case handles one of the five views registered in setListener; any other id falls
		// through to default and does nothing.
		switch (v.getId()) {
		case R.id.feedback_item_layout:
			Utils.toIntent(mActivity, FeedBackActivity.class);
			break;
		case R.id.person_update_layout:
			// Registers this fragment first so that messages the update check produces arrive in
			// notify and are shown as toasts.
			updateTool.setNotify(this);
			updateTool.UmengUpdate(mActivity);
			break;
		case R.id.about_item_layout:
			Utils.toIntent(mActivity, AboutActivity.class);
			break;
		case R.id.service_layout:
			Intent phoneIntent = new Intent("android.intent.action.CALL",
					Uri.parse("tel:4000-000-000"));
			startActivity(phoneIntent);
			break;
		case R.id.logout_btn:
			// The three strings are the dialog message, the cancel label and the confirm label, in
			// that order.
			final CreateDialog dialog=new CreateDialog(mActivity,getString(R.string.person_center_dialog_msg), getString(R.string.person_center_dialog_cancel), getString(R.string.person_center_dialog_sure));
			dialog.setClickListener(new CreateDialog.ClickListenerInterface() {

				@Override
				public void doConfirm() {
					// Sends the logout request before closing the dialog; the session itself is
					// only cleared later, in netCallback, once the server answers.
					reqServer();
					dialog.cancel();
				}

				@Override
				public void doCancel() {
					dialog.cancel();
				}
			});
			dialog.show();
			
			
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected int findViews() {
		return R.layout.person_center_layout;
	}

	@Override
	protected void init() {
		mPref = Preferences.getInstance(mActivity);
		person_phone_tv.setText(mPref.getPhoneNumber());
		person_version_tv.setText("V" + Utils.getAppVersionName(mActivity));
		updateTool=new UpdateTool();
	}

	@Override
	protected void setListener() {
		logout_btn.setOnClickListener(this);
		feedback_item_layout.setOnClickListener(this);
		person_update_layout.setOnClickListener(this);
		service_layout.setOnClickListener(this);
		about_item_layout.setOnClickListener(this);
	}

	/**
	 * Builds a form map whose single "params" entry is the logout JSON for the stored user id,
	 * POSTs it to the base URL looked up under "vizskyfsAPI", and tags it ReqType.LOGOUT so the
	 * reply comes back to netCallback through the inherited handler. mPref must already be set by
	 * init.
	 */
	@Override
	protected void reqServer() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("params", CreateJson.getLogoutJson(mPref.getUserId()));
		SendRequest sendRequest = new SendRequest(mActivity, Method.POST, map,
				new RequestTool(mActivity,
						ReqType.LOGOUT, handler,
						false), null);
		String url = APIUtils.getInstance().getValueByKey("vizskyfsAPI");
		sendReq(sendRequest, url, APITool.LOGOUT, 0);
	}

	@Override
	protected void initView(View mView) {
		person_phone_tv = (TextView) mView
				.findViewById(R.id.person_phone_tv);
		person_version_tv = (TextView) mView
				.findViewById(R.id.person_version_tv);
		feedback_item_layout = (RelativeLayout) mView
				.findViewById(R.id.feedback_item_layout);
		person_update_layout = (RelativeLayout) mView
				.findViewById(R.id.person_update_layout);
		service_layout = (RelativeLayout) mView
				.findViewById(R.id.service_layout);
		about_item_layout = (RelativeLayout) mView
				.findViewById(R.id.about_item_layout);
		logout_btn=(Button) mView.findViewById(R.id.logout_btn);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a FragmentActivity; any other Activity makes this cast throw
		// ClassCastException.
		mActivity = (FragmentActivity) activity;
	}

	@Override
	protected boolean isReq() {
		return false;
	}

	@Override
	protected void netCallback(int what, int reqType, Object result) {
		// -1 only shows a retry toast and leaves the user logged in; any code other than -1 or 0
		// is ignored.
		switch (what) {
		case -1:
			Toast.makeText(mActivity, "请稍后重试", Toast.LENGTH_LONG).show();
			break;
		case 0:
			// On success, push delivery is stopped, the analytics profile is signed off and the
			// stored phone number is cleared before the login screen opens, so the next launch
			// does not find the old number.
			JPushInterface.stopPush(mActivity.getApplicationContext());
			MobclickAgent.onProfileSignOff();
			mPref.setPhoneNumber(null);
			Utils.toIntent(mActivity,
					LoginActivity.class);
			// Finishes the host activity so Back from the login screen cannot return to the
			// logged-in screens.
			mActivity.finish();
			break;
		}
	}


    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same "MyCenterScreen" name, so each visible
        // span is recorded as one page view.
        MobclickAgent.onPageStart("MyCenterScreen"); //统计页面开始
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyCenterScreen"); // 统计页面结束
    }


	@Override
	public void notify(Object obj) {
		Toast.makeText(mActivity, obj.toString(),Toast.LENGTH_SHORT).show();
	}
    
}

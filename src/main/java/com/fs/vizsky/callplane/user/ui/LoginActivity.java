/*
 * Login screen where the user signs in with a phone number and a verification code. The code
 * button checks the phone number, starts a 60-second countdown whose ticks reach timeHandler, and
 * posts a verification request. The login button posts the phone and the entered code, but only
 * once a code from a verification reply is stored in Preferences. Replies arrive in netCallback,
 * switched first on the outcome and then on the request type. A successful login sets up push and
 * analytics for the user, stores the user's fields in Preferences, opens MainActivity and
 * finishes. The static isLoginActive is true from init until onDestroy.
 */
package com.fs.vizsky.callplane.user.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Request.Method;
import com.fs.vizsky.callplane.user.R;
import com.fs.vizsky.callplane.user.bean.Result;
import com.fs.vizsky.callplane.user.business.CountDownTime;
import com.fs.vizsky.callplane.user.business.PushSet;
import com.fs.vizsky.callplane.user.log.XjLog;
import com.fs.vizsky.callplane.user.net.ReqType;
import com.fs.vizsky.callplane.user.net.RequestTool;
import com.fs.vizsky.callplane.user.port.NotifyCallback;
import com.fs.vizsky.callplane.user.tools.APITool;
import com.fs.vizsky.callplane.user.tools.APIUtils;
import com.fs.vizsky.callplane.user.tools.Constant;
import com.fs.vizsky.callplane.user.tools.CreateJson;
import com.fs.vizsky.callplane.user.tools.Preferences;
import com.fs.vizsky.callplane.user.tools.Utils;
import com.fs.vizsky.callplane.user.volley.util.SendRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class LoginActivity extends BaseActivity implements View.OnClickListener,NotifyCallback{
	
	private Preferences mPref;
	private CountDownTime countTime = null;
	public static boolean isLoginActive = false;
	private PushSet pushSet;
	/**
	 * Turns each countdown message into the button label: arg1 is the remaining seconds, so arg1 =
	 * 42 shows "42s". Zero stops the countdown and restores the original label so the button reads
	 * as usable again.
	 */
	public Handler timeHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.arg1==0){
				if(null!=countTime){
					countTime.stopTime();
				}
				verification_imgbtn.setText("获取验证码");
			}else{
				verification_imgbtn.setText(msg.arg1+"s");
			}
		}
	};
	@Override
	protected int findViews() {
		return R.layout.login_layout;
	}

	@Override
	protected void init() {
		title_login_layout.setVisibility(View.VISIBLE);
		// The countdown gets timeHandler, so its messages update verification_imgbtn on the UI
		// thread.
		countTime = new CountDownTime(this, timeHandler);
		mPref = Preferences.getInstance(this);
		pushSet = new PushSet(this);
		// Static, so other classes can check whether a login screen is currently alive; onDestroy
		// resets it.
		isLoginActive = true;
	}

	@Override
	protected void setListener() {
		verification_imgbtn.setOnClickListener(this);
		login_btn.setOnClickListener(this);
		login_agreement.setOnClickListener(this);
	}

	@Override
	protected void setContentViews() {
		setContentView(R.layout.login_layout);
	}

	@Override
	protected void netCallback(int what, int reqType, Object result) {
		
		switch (what) {
		// Failure branch: every case only informs the user, and a server message is shown when one
		// is present.
		case -1:
			switch (reqType) {
			case ReqType.LOGIN:
				if(result!=null){
					Toast.makeText(this, TextUtils.isEmpty(((Result)result).getMsg())?"登录失败":((Result)result).getMsg(), Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case ReqType.VERIFICATION:
				try {
					// A failed verification reply may still carry a code, so it is stored first.
					// If result is null, the call throws and is swallowed, and the stored code
					// stays unchanged.
					mPref.setCode(((Result)result).getCode());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(result!=null){
					Toast.makeText(this, TextUtils.isEmpty(((Result)result).getMsg())?"验证码获取失败":((Result)result).getMsg(), Toast.LENGTH_SHORT).show();
				}else{
					// With no result, the failure toast is shown only when no earlier code is
					// stored.
					if(mPref.getCode()==null){
				    Toast.makeText(this, "验证码获取失败", Toast.LENGTH_SHORT).show();}
				}
				
				break;
			}
			break;
		case 0: 
				switch (reqType) {
				case ReqType.LOGIN:
					// Push may have been stopped, for example by a logout elsewhere, so it is
					// resumed before the alias is bound to the new user.
					if(JPushInterface.isPushStopped(getApplicationContext())){
						JPushInterface.resumePush(getApplicationContext());
					}
					XjLog.w("userid:"+Utils.replaceBlank(((Result)result).getUser().getUserid()));
					MobclickAgent.onProfileSignIn(((Result)result).getUser().getUserid());
					// The push alias is the user id with blanks removed by Utils.replaceBlank, the
					// same form that is logged above.
					pushSet.setAlias(Utils.replaceBlank(((Result)result).getUser().getUserid()));
					pushSet.setStyleBasic();
					// These stored fields are what the rest of the app reads later through
					// Preferences; MainActivity is started only after they are written.
					mPref.setPhoneNumber(((Result)result).getUser().getUserphone());
					mPref.setUserId(((Result)result).getUser().getUserid() );
					mPref.setUserName(((Result)result).getUser().getUsername());
					mPref.setIdentity(((Result)result).getUser().getIdentify());
					Intent intent = new Intent(this,MainActivity.class);			
					startActivity(intent);
					finish();
					break;
				case ReqType.VERIFICATION:
					// The login button refuses to send until this stored code is non-empty.
					mPref.setCode(((Result)result).getCode());
					break;
			}
			break;
		case 2:
			// Outcome 2 carries a plain String, not a Result, and it is stored as the login
			// message.
			mPref.setLoginMsg((String)result);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.verification_imgbtn:
			if (Utils.isNetWorkAvailable(this)) {
				if (!TextUtils.isEmpty(edit_phone.getText().toString())) {
					if (Utils.isPhoneNum(edit_phone.getText().toString())) {
						// The countdown is locked for 60 seconds before the request goes out, so
						// repeated taps during that time are meant to be held off by
						// CountDownTime.
						countTime.orderLock(60L);
						Map<String, String> map = new HashMap<String, String>();
						XjLog.w("paramsJson:"+CreateJson.getVerificationJson(edit_phone.getText().toString()));
						map.put("params",
								CreateJson.getVerificationJson(edit_phone.getText().toString()));

						// ReqType.VERIFICATION tags this request, matching the VERIFICATION cases
						// in netCallback.
						SendRequest sendRequest = new SendRequest(this,
								Method.POST, map, new RequestTool(this,
										ReqType.VERIFICATION, handler, true), null);
						sendReq(sendRequest, APITool.VERIFICATION,
								Constant.DEVICE);
					} else {
						Toast.makeText(this, "请输入正确的手机号码",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(this, "请检测网络是否异常", Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.login_btn:
			if (Utils.isNetWorkAvailable(this)) {
				// The checks run in order: network, then both fields filled, then a stored code,
				// then the phone format. The first one that fails picks the toast. edit_pwd holds
				// the verification code, as the toast at the bottom shows.
				if (!TextUtils.isEmpty(edit_phone.getText().toString())
						&& !TextUtils.isEmpty(edit_pwd.getText().toString())) {
					if (!TextUtils.isEmpty(mPref.getCode())) {
						if (Utils.isPhoneNum(edit_phone.getText().toString())) {
							Map<String, String> loginmap = new HashMap<String, String>();
							loginmap.put(
									"params",
									CreateJson.getUserPhone(edit_phone.getText()
											.toString(), edit_pwd.getText()
											.toString()));
							SendRequest loginRequest = new SendRequest(this,
									Method.POST, loginmap,
									new RequestTool(this, ReqType.LOGIN, handler, true),
									null);
							sendReq(loginRequest, APITool.LOGIN, Constant.DEVICE);
						} else {
							// A badly formatted phone number gets the same "enter phone number"
							// prompt as an empty one.
							Toast.makeText(this, "请输入手机号码",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(this, "请输入正确的验证码",
								Toast.LENGTH_SHORT).show();
					}

				} else if (TextUtils.isEmpty(edit_phone.getText().toString())) {
					Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(edit_pwd.getText().toString())) {
					Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(this, "请检测网络是否异常", Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.login_agreement:
			Utils.toIntent(this, UserAgreementActivity.class);
			break;
		default:
			break;
		}
	}

	private void sendReq(SendRequest sendRequest, String apiClass, String devices) {
		// The base URL is read from APIUtils by key each time, so a changed value takes effect on
		// the next request.
		String url = APIUtils.getInstance().getValueByKey("vizskyfsAPI");
		// For example, base "…/api/" + apiClass "login" gives "…/api/login?devices=" followed by the
		// device value.
		sendRequest.sendJSONRequest(url + apiClass + "?devices=" + devices,
				Result.class);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isLoginActive = false;
		if(null!=countTime){
			// Stops the countdown so no more label updates are posted for a destroyed screen.
			countTime.stopTime();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("LoginScreen");
	    MobclickAgent.onResume(this); 
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LoginScreen");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void reqServer() {
	}

	@Override
	protected boolean isReq() {
		return false;
	}

	@Override
	public void notify(Object obj) {
	}
}

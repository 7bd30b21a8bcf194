/*
 * Confirmation screen shown after an appointment is placed. The intent supplies an order type and
 * a submit type. Pressing the main button logs a MobclickAgent click event chosen by the submit
 * type and then opens MainActivity with Constant.ORDERPROCESS. The back button opens MainActivity
 * without it.
 */
package com.fs.vizsky.callplane.user.ui;

import android.view.View;

import com.fs.vizsky.callplane.user.R;
import com.fs.vizsky.callplane.user.tools.Constant;
import com.fs.vizsky.callplane.user.tools.Utils;
import com.umeng.analytics.MobclickAgent;

public class AppointSuccActivity extends BaseActivity implements View.OnClickListener{
	private String orderType;
	private String submit_type;
	@Override
	protected int findViews() {
		return R.layout.appointment_success_layout;
	}

	@Override
	protected void init() {
		// Either extra may be null; the comparisons below call equals on the literal, so a null
		// value just matches no branch.
		orderType = getIntent().getStringExtra("orderType");
		submit_type = getIntent().getStringExtra("submit_type");
		success_title_child_layout.setVisibility(View.VISIBLE);
		success_title_tv.setText("预约成功");
	}

	@Override
	protected void setListener() {
		success_title_backbtn.setOnClickListener(this);
		appoint_success_btn.setOnClickListener(this);
	}

	@Override
	protected void setContentViews() {
		setContentView(R.layout.appointment_success_layout);
	}

	@Override
	protected void netCallback(int what, int reqType, Object result) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.appoint_success_btn:
			// All four order-type branches log the same events, so only the submit type decides
			// which event is sent. An unlisted order type or submit type logs nothing but still
			// navigates.
			if("1000001010".equals(orderType)){
				// The comparison is exact and case-sensitive, so the caller's extra must equal
				// this literal as written.
				if ("appintment_submit".equals(submit_type)) {
					MobclickAgent.onEvent(this, "Appointment_Succeed_Click");
				} else if ("studio_submit".equals(submit_type)) {
					MobclickAgent.onEvent(this, "Studio_Succeed_Click");
				}
			}else if("1000001011".equals(orderType)){
				if ("appintment_submit".equals(submit_type)) {
					MobclickAgent.onEvent(this, "Appointment_Succeed_Click");
				} else if ("studio_submit".equals(submit_type)) {
					MobclickAgent.onEvent(this, "Studio_Succeed_Click");
				}
			}else if("1000001013".equals(orderType)){
				if ("appintment_submit".equals(submit_type)) {
					MobclickAgent.onEvent(this, "Appointment_Succeed_Click");
				} else if ("studio_submit".equals(submit_type)) {
					MobclickAgent.onEvent(this, "Studio_Succeed_Click");
				}
			}else if("1000001012".equals(orderType)){
				if ("appintment_submit".equals(submit_type)) {
					MobclickAgent.onEvent(this, "Appointment_Succeed_Click");
				} else if ("studio_submit".equals(submit_type)) {
					MobclickAgent.onEvent(this, "Studio_Succeed_Click");
				}
			}
			
			// Unlike the back button, this navigation passes Constant.ORDERPROCESS as an extra
			// argument.
			Utils.toIntent(this, MainActivity.class, null, Constant.ORDERPROCESS);
			break;
		case R.id.title_back:
			Utils.toIntent(this, MainActivity.class);
			break;
		default:
			break;
		}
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
		MobclickAgent.onPageStart("AppointmentSuccScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AppointmentSuccScreen");
		MobclickAgent.onPause(this);
	}
	
}

/*
 * Shows an introduction page for one service type. The order type and page URL arrive as Intent
 * extras, and init sets the title from the order type and loads the URL into the web view. Button
 * clicks open the appointment form for that order type, return to the main screen, or toggle a
 * help popup. Analytics page tracking starts in onResume and ends in onPause, where the web view's
 * dialog is also closed.
 */
package com.fs.vizsky.callplane.user.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;

import com.fs.vizsky.callplane.user.R;
import com.fs.vizsky.callplane.user.tools.StringUtil;
import com.fs.vizsky.callplane.user.tools.Utils;
import com.fs.vizsky.callplane.user.view.PopDialogHelp;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 项目名称：CallPlane
 * 类描述：服务介绍Activity
 *
 */
@SuppressLint("NewApi")
public class ServerIntroduceActivity extends BaseActivity implements OnClickListener{
	/**
	 * Order type code from the launching Intent; it is reused for the title, the analytics event,
	 * the appointment Intent and the help popup.
	 */
	private String ordertype;
	private String title;
	private PopDialogHelp mDialogHelp;

	@Override
	protected int findViews() {
		return R.layout.server_introduce_layout;
	}
	
	@Override
	protected void init() {
		// A missing extra leaves ordertype null; the equals checks in onClick then match nothing
		// and no analytics event is sent, but the appointment screen still opens.
		ordertype=getIntent().getStringExtra("ordertype");
		title= StringUtil.getServeTypeName(ordertype);
		server_title_child_layout.setVisibility(View.VISIBLE);
		server_title_tv.setText(title);
		server_button_help.setVisibility(View.VISIBLE);
		server_webview.setMyWebView(server_webview);
		// The page URL is taken directly from the "url" extra and loaded here, so reqServer stays
		// empty and isReq returns false, unlike StudioActivity.
		server_webview.loadUrl(this,getIntent().getStringExtra("url"));
		mDialogHelp = new PopDialogHelp(this);
		mDialogHelp.setBackgroundDrawable(new BitmapDrawable(null,""));
		
	}

	@Override
	protected void setListener() {
		server_title_backbtn.setOnClickListener(this);
		server_button_help.setOnClickListener(this);
		server_appointment_now.setOnClickListener(this);
	}

	@Override
	protected void setContentViews() {
		// Uses the same layout that findViews returns.
		setContentView(R.layout.server_introduce_layout);
	}

	@Override
	protected void reqServer() {

	}

	@Override
	protected void netCallback(int what, int reqType, Object result) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
			case R.id.appointment_now://立即预约
				HashMap<String, String> map = new HashMap<String, String>();
				
				// Only four order-type codes map to a server_type label; any other code skips the
				// event but still reaches the appointment Intent below.
				if("1000001010".equals(ordertype)){
					map.put("server_type",getString(R.string.server_type_business_tv));
					MobclickAgent.onEvent(ServerIntroduceActivity.this, "Appointment_Immediately_Click", map);
				}else if("1000001011".equals(ordertype)){
					map.put("server_type",getString(R.string.server_type_movie_tv));
					MobclickAgent.onEvent(ServerIntroduceActivity.this, "Appointment_Immediately_Click", map);
				}else if("1000001013".equals(ordertype)){
					map.put("server_type",getString(R.string.server_type_travel_tv));
					MobclickAgent.onEvent(ServerIntroduceActivity.this, "Appointment_Immediately_Click", map);
				}else if("1000001012".equals(ordertype)){
					map.put("server_type",getString(R.string.server_type_wedding_tv));
					MobclickAgent.onEvent(ServerIntroduceActivity.this, "Appointment_Immediately_Click", map);
				}
				Intent intent = new Intent(ServerIntroduceActivity.this, AppointmentOrderActivity.class);
				// Passes the order type on so the appointment form opens for the same service.
				intent.putExtra("ordertype", ordertype);
				startActivity(intent);
				break;
			case R.id.title_back_three:
				Utils.toIntent(ServerIntroduceActivity.this, MainActivity.class);
				break;
			case R.id.title_image_more:
				// A second tap on the help button closes the popup instead of showing it again.
				if(mDialogHelp.isShowing()){
					mDialogHelp.dismiss();
				}else{
					int[] location = new int[2];
					server_button_help.getLocationOnScreen(location);
					// The popup gets the current order type before each showing.
					mDialogHelp.setOrderTypeId(ordertype);
					// With TOP|RIGHT gravity the offsets count from the top-right corner: a
					// 60-pixel-wide button whose top is at 200 with height 48 places the popup 30
					// pixels from the right edge and 248 pixels down, just under the button.
					mDialogHelp.showAtLocation(server_button_help, Gravity.TOP|Gravity.RIGHT, server_button_help.getWidth()/2, location[1]+server_button_help.getHeight());  
				}
				break;
			default:break;
		}
	}
	
	//======获取网络数据============
		@Override
		protected boolean isReq() {
			return false;
		}
		
		
		 @Override
		protected void onResume() {
		 	super.onResume();
		 	MobclickAgent.onPageStart("ServerDetailScreen"); //统计页面
		 	MobclickAgent.onResume(this);
		 }
		 @Override
		protected void onPause() {
		 	super.onPause();
		 	// Dismisses any dialog the web view is showing before page tracking for this screen
		 	// ends.
		 	server_webview.closeDialog();
		 	MobclickAgent.onPageEnd("ServerDetailScreen");
		 	MobclickAgent.onPause(this);
		 }
}

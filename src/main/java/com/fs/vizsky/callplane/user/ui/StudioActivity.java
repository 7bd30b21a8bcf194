/*
 * Shows a studio detail page. In init, studio statistics, the name, an image URL and a serialized
 * Studios object arrive as Intent extras. reqServer turns the statistics into a query string on a
 * configured base URL and loads it in the web view. The appointment button forwards the studio
 * data to the studio appointment screen, and analytics page tracking is bracketed by onResume and
 * onPause.
 */
package com.fs.vizsky.callplane.user.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.fs.vizsky.callplane.user.R;
import com.fs.vizsky.callplane.user.bean.Studios;
import com.fs.vizsky.callplane.user.tools.APIUtils;
import com.fs.vizsky.callplane.user.tools.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 项目名称：CallPlane
 * 类描述：工作室详情页面
 *
 */
public class StudioActivity extends BaseActivity implements OnClickListener{
	private String studioID;
	private String star;
	private String orderCount;
	private String flierCount;
	private String uavCount;
	private String studioName;
	private String studioImageUrl;
	/**
	 * Serializable studio object received from the launcher and passed on to the appointment
	 * screen.
	 */
	private Studios studio;
	
	@Override
	protected int findViews() {
		return R.layout.studio_detail_layout;
	}
	
	@Override
	protected void init() {
		studio_title_child_layout.setVisibility(View.VISIBLE);
		studio_webview.setMyWebView(studio_webview);
		Intent intent=getIntent();
		studioID=intent.getStringExtra("studioID");
		star=intent.getStringExtra("star");
		orderCount=intent.getStringExtra("orderCount");
		uavCount=intent.getStringExtra("uavCount");
		flierCount=intent.getStringExtra("flierCount");
		studioName=intent.getStringExtra("studioName");
		studioImageUrl=intent.getStringExtra("studioImageUrl");
		studio=(Studios)intent.getSerializableExtra("studio");
		// A null or empty studio name falls back to a fixed studio-details title.
		studio_title_tv.setText(TextUtils.isEmpty(studioName)?"工作室详情":studioName);
	}

	@Override
	protected void setListener() {
		studio_title_backbtn.setOnClickListener(this);
		studio_appointment_now.setOnClickListener(this);
	}

	@Override
	protected void setContentViews() {
		setContentView(R.layout.studio_detail_layout);
	}
	
	@Override
	protected void netCallback(int what, int reqType, Object result) {
	}

	@Override
	public void onClick(View v){
		switch (v.getId()){
		case R.id.studio_appointment_now://预约
			HashMap<String, String> map = new HashMap<String, String>();
			// Records which studio was tapped; a missing ID goes into the map as null.
			map.put("Studioid",studioID );
			//普通事件统计
			MobclickAgent.onEvent(StudioActivity.this, "Studio_Immediately_Click", map);
			
			Intent intent = new Intent(StudioActivity.this, StudioAppointmentActivity.class);
			// The outgoing key is lowercase "studioid", while the incoming extra is read as
			// "studioID".
			intent.putExtra("studioid", studioID);
			intent.putExtra("studioName", studioName);
			intent.putExtra("studioImageUrl", studioImageUrl);
			intent.putExtra("studio", studio);
			startActivity(intent);
			break;
		case R.id.title_back:
			Utils.toIntent(this, MainActivity.class);
			break;
		default:break;
		}
	}
	
	//========加载网络===========
		@Override
		protected void reqServer() {
			// The base URL is looked up by the key "vizsky_studio" in APIUtils' configuration, and
			// the studio query string is appended to it.
			String url=APIUtils.getInstance().getValueByKey("vizsky_studio");
			url=url+getStudioParams();
			studio_webview.loadUrl(this,url);
		}
		
		@Override
		protected boolean isReq() {
			// Returns true, unlike ServerIntroduceActivity, which loads its page in init and
			// leaves reqServer empty.
			return true;
		}	
		
		private String getStudioParams(){
			// Values are appended as given, without URL encoding, and a missing extra becomes the
			// text "null". For ID 7, star 5, 12 orders, 3 UAVs and 4 fliers the result is
			// "?studioID=7&star=5&orderCount=12&uavCount=3&flierCount=4".
			return "?studioID="+studioID
						+"&star="+(star)
						+"&orderCount="+(orderCount)
						+"&uavCount="+(uavCount)
						+"&flierCount="+(flierCount);
		}

		 @Override
		protected void onResume() {
		 	super.onResume();
		 	MobclickAgent.onPageStart("StudioDetailScreen"); //统计页面
		 	MobclickAgent.onResume(this);
		 }
		 @Override
		protected void onPause() {
		 	super.onPause();
		 	// Dismisses the web view's dialog before page tracking ends.
		 	studio_webview.closeDialog();
		 	MobclickAgent.onPageEnd("StudioDetailScreen");
		 	MobclickAgent.onPause(this);
		 }
}

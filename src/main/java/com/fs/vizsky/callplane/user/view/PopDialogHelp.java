/*
 * A small help popup with two text entries. Tapping either entry logs a MobclickAgent event, opens
 * its own screen through Utils.toIntent, and dismisses the popup. The event carries a server_type
 * label chosen from the stored order type id. onClick reads that id at tap time, so setOrderTypeId
 * must come before any tap. If the id is null or matches none of the four ids, no event is logged
 * but navigation still happens. A touch listener on the root view dismisses the popup when a
 * finger is lifted above the inner popdialog_layout block.
 */
package com.fs.vizsky.callplane.user.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fs.vizsky.callplane.user.R;
import com.fs.vizsky.callplane.user.tools.Utils;
import com.fs.vizsky.callplane.user.ui.ServeIntroduce;
import com.fs.vizsky.callplane.user.ui.ServeProcessActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

@SuppressLint({ "InflateParams", "ClickableViewAccessibility" }) 
public class PopDialogHelp  extends PopupWindow implements View.OnClickListener{
	
	// Inflated root; the constructor's view lookups and the touch listener both search its
	// children.
	private View mView;
	private TextView text_serve_process,text_serve_help;
	private Activity activity;
	private String OrderTypeId;
 
	public PopDialogHelp(Activity activity) {
		this.activity = activity;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);  
		mView = inflater.inflate(R.layout.popdialog_help, null);
		
		text_serve_process = (TextView)mView.findViewById(R.id.text_serve_process);
		text_serve_help = (TextView)mView.findViewById(R.id.text_serve_help);
		
		text_serve_process.setOnClickListener(this);
		text_serve_help.setOnClickListener(this);
		
		// Runs after the listeners are attached, so the view it installs as content is already
		// wired.
		initPopup();
		
	}
	
	private void initPopup() {
		this.setContentView(mView);
		this.setWidth(LayoutParams.WRAP_CONTENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable together with outside-touchable lets a tap outside the window or the back key
		// close it.
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		
		mView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// getTop is relative to mView, the same space as event.getY here. Example: if the
				// inner layout starts 120 px down, lifting at y=80 dismisses and lifting at y=150
				// does not.
				int height = mView.findViewById(R.id.popdialog_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning false leaves the touch unconsumed, so the view's normal handling still
				// runs.
				return false;
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_serve_process:
			//服务流程
			HashMap<String, String> map = new HashMap<String, String>();
			// Putting the constant first makes a null OrderTypeId fall through every branch
			// without throwing.
			if("1000001010".equals(OrderTypeId)){
				map.put("server_type",activity.getString(R.string.server_type_business_tv));
				MobclickAgent.onEvent(activity, "Appointment_Flow_Click", map);
			}else if("1000001011".equals(OrderTypeId)){
				map.put("server_type",activity.getString(R.string.server_type_movie_tv));
				MobclickAgent.onEvent(activity, "Appointment_Flow_Click", map);
			}else if("1000001013".equals(OrderTypeId)){
				map.put("server_type",activity.getString(R.string.server_type_travel_tv));
				MobclickAgent.onEvent(activity, "Appointment_Flow_Click", map);
			}else if("1000001012".equals(OrderTypeId)){
				map.put("server_type",activity.getString(R.string.server_type_wedding_tv));
				MobclickAgent.onEvent(activity, "Appointment_Flow_Click", map);
			}
			 // Runs whatever the id, even when no analytics event was sent.
			 Utils.toIntent(activity, ServeProcessActivity.class);
			 dismiss();
			break;
		case R.id.text_serve_help:
			//服务说明
			HashMap<String, String> helpmap = new HashMap<String, String>();
			if("1000001010".equals(OrderTypeId)){
				helpmap.put("server_type",activity.getString(R.string.server_type_business_tv));
				MobclickAgent.onEvent(activity, "Appointment_Help_Click", helpmap);
			}else if("1000001011".equals(OrderTypeId)){
				helpmap.put("server_type",activity.getString(R.string.server_type_movie_tv));
				MobclickAgent.onEvent(activity, "Appointment_Help_Click", helpmap);
			}else if("1000001013".equals(OrderTypeId)){
				helpmap.put("server_type",activity.getString(R.string.server_type_travel_tv));
				MobclickAgent.onEvent(activity, "Appointment_Help_Click", helpmap);
			}else if("1000001012".equals(OrderTypeId)){
				helpmap.put("server_type",activity.getString(R.string.server_type_wedding_tv));
				MobclickAgent.onEvent(activity, "Appointment_Help_Click", helpmap);
			}
			 Utils.toIntent(activity, ServeIntroduce.class);
			 dismiss();
			break;
		default:
			break;
		}
		
	}

	// Only affects the analytics label attached on the next tap, not which screen opens.
	public void setOrderTypeId(String orderTypeId) {
		this.OrderTypeId = orderTypeId;
	}
	
}

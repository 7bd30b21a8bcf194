/*
 * Bottom sheet that lists the given OrderTypes through PopAdapter and hands the chosen one to a
 * NotifyCallback when confirm is pressed. A row tap stores the element in orderType and moves the
 * adapter's highlight index. Confirm dismisses and then reports orderType, falling back to the
 * adapter's getOrderType and finally to null. Every dismissal, whatever its cause, resets the host
 * window alpha to 1 through the dismiss listener.
 */
package com.fs.vizsky.callplane.user.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fs.vizsky.callplane.user.R;
import com.fs.vizsky.callplane.user.adapter.PopAdapter;
import com.fs.vizsky.callplane.user.bean.OrderTypes;
import com.fs.vizsky.callplane.user.port.NotifyCallback;

@SuppressLint({ "InflateParams", "ClickableViewAccessibility" }) public class PopWindow extends PopupWindow implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private Activity mContext;
	private Button studio_service_cancle_btn,studio_service_sure_btn;
	private NotifyCallback notifyCallback;
	private View mMenuView;
	private ListView mlistView;
	// Row positions index straight into this array, so the adapter must list it in the same order.
	private OrderTypes[] orderTypes;
	private PopAdapter popAdapter;
	// Set only in onItemClick; it stays null until a row is tapped, which sends confirm to the
	// adapter fallback.
	private OrderTypes orderType;
	
	
	
	public PopWindow(Activity mContext,NotifyCallback notifyCallback,OrderTypes[] orderTypes){
		this.mContext = mContext;
		this.notifyCallback = notifyCallback;
		this.orderTypes = orderTypes;
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);  
		mMenuView = inflater.inflate(R.layout.studio_service_item_layout, null);
		mlistView = (ListView)mMenuView.findViewById(R.id.service_item_listview);
		
		studio_service_cancle_btn = (Button) mMenuView.findViewById(R.id.studio_service_cancle_btn);
		studio_service_sure_btn = (Button) mMenuView.findViewById(R.id.studio_service_sure_btn);
		studio_service_cancle_btn.setOnClickListener(this);
		studio_service_sure_btn.setOnClickListener(this);
		initPopup();
		initListView();
	}

	private void initPopup() {
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
        this.setOutsideTouchable(true);
        // Every call in this class passes 1f, full opacity, so the host window is never dimmed
        // here.
        backgroundAlpha(1f);
		this.update();
		this.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(android.graphics.Color.parseColor("#ececec"));
		//设置背景
		this.setBackgroundDrawable(dw);

		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressWarnings("deprecation")
			public boolean onTouch(View v, MotionEvent event) {
				// getTop is measured in mMenuView's coordinates, the same space as y, so a lift
				// above the service block closes the sheet.
				int height = mMenuView.findViewById(R.id.pop_widnow_service).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
						backgroundAlpha(1f);
					}
				}
				// Returning true consumes each touch that reaches the root view.
				return true;
			}
		});

		// This listener fires on every exit path, including the back key and outside taps, so the
		// alpha reset does not depend on which code dismissed the sheet.
		this.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});

	}
	
	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
		// Window alpha runs from 0.0, fully transparent, to 1.0, fully opaque.
		lp.alpha = bgAlpha; // 0.0-1.0
		mContext.getWindow().setAttributes(lp);
	}
	
	private void initListView() {
		popAdapter = new PopAdapter(mContext,orderTypes);
		mlistView.setAdapter(popAdapter);
		mlistView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.studio_service_cancle_btn:
			dismiss();
			break;
		case R.id.studio_service_sure_btn:
			// Dismissing first means the callback runs with the sheet already closing.
			dismiss();
			if(orderType!=null){
				notifyCallback.notify(orderType);
			}else{
				// Used when no row was tapped while this sheet was open.
				if(popAdapter.getOrderType()!=null){
					notifyCallback.notify(popAdapter.getOrderType());
				}else{
					// Callers of notify must accept null when nothing was chosen.
					notifyCallback.notify(null);
				}
			}
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Updating index and refreshing redraws which row is marked as selected.
		popAdapter.index=position;
		popAdapter.notifyDataSetChanged();
		orderType = orderTypes[position];
		popAdapter.setOrderTypes(null);
	}

}

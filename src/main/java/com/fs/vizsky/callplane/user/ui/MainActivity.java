/*
 * Main screen with four tabs in a bottom tab bar: appointments, studio, orders and my page. The
 * fragments, tab texts and tab drawables are built as parallel lists, so a list index is also a
 * tab position. onNewIntent and the select listener rely on that when they cast mFragments entries
 * to concrete types. Selecting a tab logs an analytics event and refreshes that tab's fragment. A
 * second back press within two seconds closes the app.
 */
package com.fs.vizsky.callplane.user.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.fs.vizsky.callplane.user.R;
import com.fs.vizsky.callplane.user.fragment.FsStudioFragment;
import com.fs.vizsky.callplane.user.fragment.MyFragment;
import com.fs.vizsky.callplane.user.fragment.OrderAppointmentFragment;
import com.fs.vizsky.callplane.user.fragment.OrderFragment;
import com.fs.vizsky.callplane.user.tools.Constant;
import com.fs.vizsky.callplane.user.tools.UpdateTool;
import com.fs.vizsky.callplane.user.view.CpBottomTabView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends FragmentActivity {

	
	// 主界面底部导航栏
	private CpBottomTabView mBottomTabView;//自定义底部导航栏
	private List<Fragment> mFragments;
	private List<Drawable> tabDrawables = null;
	private long exitTime = 0;
	private UpdateTool updateTool;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initView();
		// initView has to run first, because it creates updateTool.
		updateTool.UmengUpdate(this);
	}

	public void initView() {
		updateTool = new UpdateTool();
		mBottomTabView = (CpBottomTabView) findViewById(R.id.mBottomTabView);
		// A limit of 5 is above the four pages, so the ViewPager keeps every fragment alive. The
		// instances in mFragments therefore stay the ones on screen when they are refreshed.
		mBottomTabView.getViewPager().setOffscreenPageLimit(5);
		mBottomTabView.setOnSelectListener(onSelectlistener);
		OrderAppointmentFragment page1 = new OrderAppointmentFragment();
		FsStudioFragment page2 = new FsStudioFragment();
		OrderFragment page3 = new OrderFragment();
		MyFragment page4 = new MyFragment();

		mFragments = new ArrayList<Fragment>();
		// The order here fixes the tab positions: 0 appointment, 1 studio, 2 order, 3 my. The
		// casts in onNewIntent and onSelect assume it.
		mFragments.add(page1);
		mFragments.add(page2);
		mFragments.add(page3);
		mFragments.add(page4);

		List<String> tabTexts = new ArrayList<String>();
		tabTexts.add(getString(R.string.appointment));
		tabTexts.add(getString(R.string.studio));
		tabTexts.add(getString(R.string.order));
		tabTexts.add(getString(R.string.my));
		mBottomTabView.setTabTextColor(Color.rgb(212, 212, 212));
		mBottomTabView.setTabSelectColor(Color.rgb(6, 193, 174));
		mBottomTabView.setTabLayoutBackgroundResource(R.drawable.tab);

		// Two drawables per tab, in the same tab order as tabTexts, so four tabs give eight
		// entries.
		tabDrawables = new ArrayList<Drawable>();
		tabDrawables.add(getResources().getDrawable(R.drawable.alarm));
		tabDrawables.add(getResources().getDrawable(R.drawable.alarm_press));

		tabDrawables.add(getResources().getDrawable(R.drawable.studio_fs));
		tabDrawables.add(getResources().getDrawable(R.drawable.studio_fs_press));

		tabDrawables.add(getResources().getDrawable(R.drawable.order));
		tabDrawables.add(getResources().getDrawable(R.drawable.order_press));

		tabDrawables.add(getResources().getDrawable(R.drawable.my));
		tabDrawables.add(getResources().getDrawable(R.drawable.my_press));
		mBottomTabView.addItemViews(tabTexts, mFragments, tabDrawables);
		mBottomTabView.setTabPadding(2, 2, 2, 2);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// An intent without a "tag" extra gives -1. Each case switches to its tab; the order tab
		// also refreshes its data.
		int tag = intent.getIntExtra("tag", -1);
		switch (tag) {
		case Constant.ORDERPROCESS:
			mBottomTabView.setCurrentItem(2);
			((OrderFragment) mFragments.get(2)).refreshData();
			break;
		case Constant.ORDERAPPOINTMENT:
			mBottomTabView.setCurrentItem(0);
			break;
		case Constant.MYCENTER:
			mBottomTabView.setCurrentItem(3);
			break;
		}
	}

	public CpBottomTabView.OnSelectListener onSelectlistener = new CpBottomTabView.OnSelectListener() {

		@Override
		public void onSelect(int position) {
			switch (position) {
			case 0:	
				// Each tab selection sends the same event id, told apart by the "fun_menu_item"
				// value.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("fun_menu_item", "预约");
				MobclickAgent.onEvent(MainActivity.this, "Home_Function_Button_Click",map);
				((OrderAppointmentFragment) mFragments.get(position)).updateData();
				break;
			case 1:
				HashMap<String, String> studiomap = new HashMap<String, String>();
				studiomap.put("fun_menu_item", "工作室");
				MobclickAgent.onEvent(MainActivity.this, "Home_Function_Button_Click",studiomap);
				((FsStudioFragment) mFragments.get(position)).requestData();
				break;
			case 2:
				HashMap<String, String> ordermap = new HashMap<String, String>();
				ordermap.put("fun_menu_item", "订单");
				MobclickAgent.onEvent(MainActivity.this, "Home_Function_Button_Click",ordermap);
				((OrderFragment) mFragments.get(position)).updataAllInfo();
				break;
			case 3:
				HashMap<String, String> personmap = new HashMap<String, String>();
				personmap.put("fun_menu_item", "我的");
				MobclickAgent.onEvent(MainActivity.this, "Home_Function_Button_Click",personmap);
				// The my tab turns off page scrolling. Nothing in this class turns it back on.
				mBottomTabView.getViewPager().setScanScroll(false);
				break;
			}
		}
	};

	
	// 两秒内连按返回键退出应用
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// exitTime starts at 0, so the first press always shows the hint. Example: a press at
			// 10,000 ms records 10,000; a press at 11,500 gives 1,500 ≤ 2,000 and exits, while a
			// press at 12,500 gives 2,500 and only shows the hint again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), getString(R.string.logout), Toast.LENGTH_SHORT)
						.show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				// System.exit ends the whole process, not just this activity.
				System.exit(0);
			}
			// Returning true consumes the back key, so the default handling of back never runs
			// here.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

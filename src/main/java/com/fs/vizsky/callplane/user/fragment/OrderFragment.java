/*
 * Hosts the order screen: a ViewPager holding three child order lists (in progress, completed,
 * cancelled) and three buttons that act as its tabs. A tab click logs an analytics event, moves
 * the pager and then asks the child on the selected page to reload. A swipe only restyles the
 * buttons through onPageSelected. location is written by onPageSelected and is the shared state
 * that decides which child refreshData reloads. The children are created in initView, and
 * refreshData and updataAllInfo skip any that are still null.
 */
package com.fs.vizsky.callplane.user.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fs.vizsky.callplane.user.R;
import com.fs.vizsky.callplane.user.log.XjLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订单
 * */

@SuppressLint("NewApi")
public class OrderFragment extends BaseFragment implements View.OnClickListener {

	/** 标题布局 */
	private RelativeLayout title_layout;
	/** 标题 */
	private TextView title_main_tv;

	/** 进行中按钮 */
	private Button btn_continue;
	/** 已完成按钮 **/
	private Button btn_complete;
	/** 已取消按钮 */
	private Button btn_cancle;
	/** 订单界面 */
	private ViewPager mViewPager;
	/** 进行中界面 */
	private OrderProceedFragment mOrderProceedFragment;
	/** 已完成界面 */
	private OrderSuccessFragment mOrderSuccessFragment;
	/** 已取消界面 */
	private OrderCancleFragment mOrderCancleFragment;
	/** 存放fragment */
	private List<Fragment> fragmentList;

	int screenWidth;
	/**
	 * Pager item recorded after the latest adapter update; it is -1 until the first finishUpdate.
	 */
	int currenttab = -1;

	/**
	 * Starts at 0, the pager's first page, and changes only in onPageSelected.
	 */
	private int location;// 当前选中的页面位置

	ViewPager.OnPageChangeListener onPagelistener = new ViewPager.OnPageChangeListener() {

		// Styles the buttons for the selected page. The selected one gets white text and its own
		// highlighted drawable. The other two get order_button_back text and the left, center or
		// right background that matches their place.
		@Override
		public void onPageSelected(int position) {
			XjLog.w("onPageSelected");
			// Stored before styling because refreshData reads this value to choose which child to
			// reload.
			location = position;
			switch (position) {
			case 0:
				btn_continue.setTextColor(getActivity().getResources().getColor(R.color.white));
				btn_complete.setTextColor(getActivity().getResources().getColor(R.color.order_button_back));
				btn_cancle.setTextColor(getActivity().getResources().getColor(R.color.order_button_back));

				btn_continue.setBackground(getActivity().getResources().getDrawable(R.drawable.jinxingzhong));
				btn_complete.setBackground(getActivity().getResources().getDrawable(R.drawable.center_button_back));
				btn_cancle.setBackground(getActivity().getResources().getDrawable(R.drawable.right_button_back));
				break;
			case 1:
				btn_continue.setTextColor(getActivity().getResources().getColor(R.color.order_button_back));
				btn_complete.setTextColor(getActivity().getResources().getColor(R.color.white));
				btn_cancle.setTextColor(getActivity().getResources().getColor(R.color.order_button_back));

				btn_continue.setBackground(getActivity().getResources().getDrawable(R.drawable.left_button_back));
				btn_complete.setBackground(getActivity().getResources().getDrawable(R.drawable.yiwancheng));
				btn_cancle.setBackground(getActivity().getResources().getDrawable(R.drawable.right_button_back));
				break;
			case 2:
				btn_continue.setTextColor(getActivity().getResources().getColor(R.color.order_button_back));
				btn_complete.setTextColor(getActivity().getResources().getColor(R.color.order_button_back));
				btn_cancle.setTextColor(getActivity().getResources().getColor(R.color.white));

				btn_continue.setBackground(getActivity().getResources().getDrawable(R.drawable.left_button_back));
				btn_complete.setBackground(getActivity().getResources().getDrawable(R.drawable.center_button_back));
				btn_cancle.setBackground(getActivity().getResources().getDrawable(R.drawable.yiquxiaoqiehuan));
				break;

			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {
			XjLog.w("onPageScrollStateChanged");

		}

	};

	/***
	 * 初始化fragment
	 */
	private void initFragment() {
		// The order of the list is the page order and must match cases 0, 1 and 2 in
		// onPageSelected, onClick and refreshData.
		fragmentList = new ArrayList<Fragment>();
		mOrderProceedFragment = new OrderProceedFragment();
		mOrderSuccessFragment = new OrderSuccessFragment();
		mOrderCancleFragment = new OrderCancleFragment();
		fragmentList.add(mOrderProceedFragment);
		fragmentList.add(mOrderSuccessFragment);
		fragmentList.add(mOrderCancleFragment);

		// getItem returns these stored instances rather than new ones, so each page the pager asks
		// for is the fragment held in the matching field.
		mViewPager.setAdapter(new MyFrageStatePagerAdapter(getChildFragmentManager()));
		mViewPager.setOnPageChangeListener(onPagelistener);
		// A limit of 3 with only three pages keeps every page in range: from page 0, pages 1 and 2
		// are 1 and 2 away. The state adapter therefore destroys none of them when tabs switch.
		mViewPager.setOffscreenPageLimit(3);
	}

	/**
	 * Fragment统计
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OrderListScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OrderListScreen");
	}

	@Override
	public void onClick(View v) {
		// Carries the clicked tab's label for the shared Order_Tab_Click event.
		HashMap<String, String> map = new HashMap<String, String>();
		switch (v.getId()) {
		case R.id.btn_continue:
			map.put("order_tab", getString(R.string.order_button_proceed));
			MobclickAgent.onEvent(getActivity(), "Order_Tab_Click", map);
			changeView(0);
			break;
		case R.id.btn_complete:
			map.put("order_tab", getString(R.string.order_button_complete));
			MobclickAgent.onEvent(getActivity(), "Order_Tab_Click", map);
			changeView(1);
			break;
		case R.id.btn_cancle:
			map.put("order_tab", getString(R.string.order_button_cancel));
			MobclickAgent.onEvent(getActivity(), "Order_Tab_Click", map);
			changeView(2);
			break;
		}
	}

	/**
	 * 标题栏切换
	 * 
	 * @param desTab 目标页位置
	 */
	private void changeView(int desTab) {
		// Scrolls with animation; refreshData then reloads the child chosen by location.
		mViewPager.setCurrentItem(desTab, true);
		refreshData();
	}

	public void setUrl(Activity activity) {
	}

	/**
	 * Serves pages straight from fragmentList, so the page count is that list's size, 3.
	 */
	class MyFrageStatePagerAdapter extends FragmentStatePagerAdapter {

		public MyFrageStatePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			return fragmentList.get(position);
		}

		@Override
		public int getCount() {

			return fragmentList.size();
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			super.finishUpdate(container);
			// After each pager update, currenttab takes the current item whenever the two differ.
			int currentItem = mViewPager.getCurrentItem();
			if (currentItem != currenttab) {
				currenttab = mViewPager.getCurrentItem();
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			XjLog.w("instantiateItem");
			return super.instantiateItem(container, position);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			super.restoreState(state, loader);
			XjLog.w("restoreState");
		}
	}

	/**
	 * 刷新数据
	 */
	public void refreshData() {
		// Only the child for the current location reloads; a location outside 0 to 2 does nothing.
		switch (location) {
		case 0:
			XjLog.w("mOrderProceedFragment:" + mOrderProceedFragment);
			if (mOrderProceedFragment != null) {
				mOrderProceedFragment.updateData();
			}
			break;
		case 1:
			XjLog.w("mOrderSuccessFragment:" + mOrderSuccessFragment);
			if (mOrderSuccessFragment != null) {
				mOrderSuccessFragment.updateData();
			}
			break;
		case 2:
			XjLog.w("mOrderCancleFragment:" + mOrderCancleFragment);
			if (mOrderCancleFragment != null) {
				mOrderCancleFragment.updateData();
			}
			break;
		default:
			break;
		}
	}

	/** 更新所有订单信息 */
	public void updataAllInfo() {
		// Reloads all three lists in page order, each through its own updateData, whichever page
		// is visible.
		if (mOrderProceedFragment != null) {
			mOrderProceedFragment.updateData();
		}
		if (mOrderSuccessFragment != null) {
			mOrderSuccessFragment.updateData();
		}
		if (mOrderCancleFragment != null) {
			mOrderCancleFragment.updateData();
		}
	}

	@Override
	protected int findViews() {
		return R.layout.order_fragment;
	}

	@Override
	protected void init() {
		// Shows the shared title bar and sets the order title text.
		title_layout.setVisibility(View.VISIBLE);
		title_main_tv.setText(R.string.order);
	}

	@Override
	protected void setListener() {
		btn_continue.setOnClickListener(this);
		btn_complete.setOnClickListener(this);
		btn_cancle.setOnClickListener(this);
	}

	/**
	 * Sends no request of its own; the data comes from the children's updateData calls.
	 */
	@Override
	protected void reqServer() {

	}

	@Override
	protected void initView(View mView) {
		XjLog.w("父fragment初始化");
		title_layout = (RelativeLayout) mView.findViewById(R.id.title_layout);
		title_main_tv = (TextView) mView.findViewById(R.id.title_main_tv);
		btn_continue = (Button) mView.findViewById(R.id.btn_continue);
		btn_complete = (Button) mView.findViewById(R.id.btn_complete);
		btn_cancle = (Button) mView.findViewById(R.id.btn_cancle);
		mViewPager = (ViewPager) mView.findViewById(R.id.viewpager);

		// Runs after the pager is found, because initFragment sets the pager's adapter, listener
		// and page limit.
		initFragment();
	}

	@Override
	protected boolean isReq() {
		return false;
	}

	@Override
	protected void netCallback(int what, int reqType, Object result) {
	}

}

/*
 * Shows case lists in a ViewPager of CaseFragment pages, one per entry in tabTitle, with a
 * horizontally scrolling row of radio buttons above it that act as tabs. onCreate runs
 * setContentViews, findViews, init and setListener in that order, because init measures the screen
 * and sizes views that findViews must already have found. Tabs and pages drive each other: a page
 * change clicks the matching radio button, and the checked-change listener moves the indicator,
 * sets the pager item and scrolls the tab row. servicetypeid is read by the same position as
 * tabTitle, so the two arrays must stay the same length and order.
 */
package com.fs.vizsky.callplane.user.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fs.vizsky.callplane.user.R;
import com.fs.vizsky.callplane.user.fragment.CaseFragment;
import com.fs.vizsky.callplane.user.view.SyncHorizontalScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 案例列表
 */
@SuppressLint("InflateParams")
public class CaseListActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * 滚动条 初始left值
	 */
	private int currentIndicatorLeft = 0;
	/**
	 * 滚动条 宽度
	 */
	private int indicatorWidth;

	private TextView case_list_tv;

	private ImageButton case_list_backbtn;

	private RelativeLayout case_list_layout;

	private LayoutInflater mInflater;

	/**
	 * 顶部导航 水平滚动视图
	 */
	private SyncHorizontalScrollView case_list_mHsv;
	/**
	 * 顶部导航 RadioGroup
	 */
	private RadioGroup case_list_rg_nav_content;
	/**
	 * 顶部导航 左侧提示图标
	 */
	private ImageView case_list_iv_nav_left;
	/**
	 * 顶部导航 右侧提示图标
	 */
	private ImageView case_list_iv_nav_right;
	/**
	 * 顶部导航 导航背景图标
	 */
	private ImageView case_list_iv_nav_indicator;
	/**
	 * 顶部导航 包含以上3个 控件的 父控件
	 */
	private RelativeLayout case_list_rl_nav;
	/**
	 * ViewPager 适配器
	 */
	private TabFragmentPagerAdapter mAdapter;
	/**
	 * 主页内容 ViewPager
	 */
	private ViewPager case_list_mViewPager;

	/**
	 * Each index here becomes both a RadioButton id and a pager position, so the order of titles
	 * is the order of pages.
	 */
	public static String[] tabTitle = { "全部", "婚礼航拍", "影视航拍", "商业宣传" ,"旅游航拍"};
	/**
	 * Paired by index with tabTitle, so "0" belongs to the first tab. getItem hands the entry to
	 * that page's CaseFragment under ARGUMENTS_NAME.
	 */
	public static String[] servicetypeid = {"0","1000001012","1000001011","1000001010","1000001013"};

	private View case_list_view;

	/**
	 * FRAGMENT 传递参数的key值
	 */
	public static final String ARGUMENTS_NAME = "arg";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViews, and init needs the views that findViews stores,
		// so this order cannot be changed.
		setContentViews();
		findViews();
		init();
		setListener();
	}

	protected void findViews() {
		case_list_view = findViewById(R.id.case_list_title);
		case_list_layout = (RelativeLayout) case_list_view
				.findViewById(R.id.title_child_layout);
		case_list_backbtn = (ImageButton) case_list_view
				.findViewById(R.id.title_back);
		case_list_tv = (TextView) case_list_view.findViewById(R.id.title_tv);
		case_list_mHsv = (SyncHorizontalScrollView) findViewById(R.id.case_list_mHsv);
		case_list_rl_nav = (RelativeLayout) findViewById(R.id.case_list_rl_nav);
		case_list_rg_nav_content = (RadioGroup) findViewById(R.id.case_list_rg_nav_content);
		case_list_iv_nav_indicator = (ImageView) findViewById(R.id.case_list_iv_nav_indicator);
		case_list_iv_nav_left = (ImageView) findViewById(R.id.case_list_iv_nav_left);
		case_list_iv_nav_right = (ImageView) findViewById(R.id.case_list_iv_nav_right);
		case_list_mViewPager = (ViewPager) findViewById(R.id.case_list_mViewPager);
	}

	protected void init() {
		case_list_layout.setVisibility(View.VISIBLE);
		case_list_tv.setText("精彩案例");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Each tab is a quarter of the screen width, so 1080 px gives 270 px. Five tabs then need
		// 1350 px, which makes the row wider than the screen and scrollable.
		indicatorWidth = dm.widthPixels / 4;
		ViewGroup.LayoutParams cursor_Params = case_list_iv_nav_indicator
				.getLayoutParams();
		cursor_Params.width = indicatorWidth;// 初始化滑动下标的宽
		case_list_iv_nav_indicator.setLayoutParams(cursor_Params);
		case_list_mHsv.setSomeParam(case_list_rl_nav, case_list_iv_nav_left,
				case_list_iv_nav_right, this);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// This must run after mInflater and indicatorWidth are set, because it inflates the
		// buttons and gives them that width.
		initNavigationHSV();
		mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
		case_list_mViewPager.setAdapter(mAdapter);

	}

	/**
	 * 初始化 HorizontalScrollView 中的导航标题
	 */
	private void initNavigationHSV() {
		// The container is emptied first, so calling this again does not add a second set of
		// buttons.
		case_list_rg_nav_content.removeAllViews();
		for (int i = 0; i < tabTitle.length; i++) {
			// The button is inflated with a null parent, so any layout params from its XML are
			// dropped. That is why explicit width and height are set below.
			RadioButton rb = (RadioButton) mInflater.inflate(
					R.layout.nav_radiogroup_item, null);
			// The id equals the index, 0 to 4. onCheckedChanged relies on this, using checkedId
			// both as a child index and as the pager position.
			rb.setId(i);
			rb.setText(tabTitle[i]);
			rb.setBackgroundColor(Color.WHITE);
			rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth,
					ViewGroup.LayoutParams.MATCH_PARENT));
			case_list_rg_nav_content.addView(rb);
		}
		((RadioButton) case_list_rg_nav_content.getChildAt(0)).performClick();
	}

	protected void setListener() {
		case_list_backbtn.setOnClickListener(this);
		case_list_mViewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						// The count check prevents getChildAt from returning null when the pager
						// has more pages than there are buttons. Clicking an already checked
						// button fires no checked change, so the listeners do not loop.
						if(case_list_rg_nav_content != null && case_list_rg_nav_content.getChildCount() > position) {
							((RadioButton) case_list_rg_nav_content
									.getChildAt(position)).performClick();
						}

					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});
		case_list_rg_nav_content
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group,
							final int checkedId) {
						HashMap<String, String> map = new HashMap<String, String>();
						// Each case logs the same label as tabTitle at that index. A tab added
						// beyond id 4 would log nothing but would still animate and switch pages.
						switch (checkedId) {
						case 0:
							map.put("case_tab","全部");
							MobclickAgent.onEvent(CaseListActivity.this,"Case_Tab_Click",map);
							break;
						case 1:
							map.put("case_tab","婚礼航拍");
							MobclickAgent.onEvent(CaseListActivity.this,"Case_Tab_Click",map);
							break;
						case 2:
							map.put("case_tab","影视航拍");
							MobclickAgent.onEvent(CaseListActivity.this,"Case_Tab_Click",map);
							break;
						case 3:
							map.put("case_tab","商业宣传");
							MobclickAgent.onEvent(CaseListActivity.this,"Case_Tab_Click",map);
							break;
						case 4:
							map.put("case_tab","旅游航拍");
							MobclickAgent.onEvent(CaseListActivity.this,"Case_Tab_Click",map);
							break;

						}
						// Ids without a matching child are skipped, so nothing below touches a
						// null button.
						if(case_list_rg_nav_content.getChildAt(checkedId) != null) {
							// The animation slides from the last stored left edge to this button's
							// left edge. setFillAfter keeps the indicator at its end point,
							// because the animation does not move the view's layout position.
							TranslateAnimation animation = new TranslateAnimation(
									currentIndicatorLeft,
									((RadioButton) case_list_rg_nav_content
											.getChildAt(checkedId)).getLeft(),
									0f, 0f);
							animation.setInterpolator(new LinearInterpolator());
							animation.setDuration(100);
							animation.setFillAfter(true);
							// 执行位移动画
							case_list_iv_nav_indicator.startAnimation(animation);
							// If the pager is already on this page, ViewPager does not call
							// onPageSelected again, which ends the tab-to-page-to-tab round trip.
							case_list_mViewPager.setCurrentItem(checkedId); // ViewPager 跟随一起 切换

							// 记录当前 下标的距最左侧的 距离
							currentIndicatorLeft = ((RadioButton) case_list_rg_nav_content
									.getChildAt(checkedId)).getLeft();
							// The row scrolls so that the chosen tab sits where the third tab
							// starts. If buttons lie edge to edge at 270 px, tab 3 (left 810)
							// scrolls to 810 − 540 = 270. Tabs 0 and 1 ask for 0 − 540, a negative
							// target.
							case_list_mHsv.smoothScrollTo(
							(checkedId > 1 ? ((RadioButton) case_list_rg_nav_content
									.getChildAt(checkedId)).getLeft() : 0)
									- ((RadioButton) case_list_rg_nav_content
											.getChildAt(2)).getLeft(), 0);
						}

					}

				});
	}

	/**
	 * Builds a new CaseFragment for each position, carrying that tab's service type id.
	 * FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for that
	 * position yet.
	 */
	public static class TabFragmentPagerAdapter extends FragmentPagerAdapter {

		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = new CaseFragment();
			Bundle args = new Bundle();
			args.putString(ARGUMENTS_NAME, servicetypeid[position]);
			fragment.setArguments(args);
			return fragment;

		}

		@Override
		public int getCount() {
			// The page count follows tabTitle, so servicetypeid must have at least as many entries
			// or getItem would index past its end.
			return tabTitle.length;
		}

	}

	protected void setContentViews() {
		setContentView(R.layout.case_list_layout);

	}

	protected void netCallback(int what, int reqType, Object result) {

	}

	protected void reqServer() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back simply closes this screen.
		case R.id.title_back:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the analytics session; onPause pairs it with MobclickAgent.onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

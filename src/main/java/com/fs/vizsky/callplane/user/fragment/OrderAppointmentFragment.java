/*
 * Shows the appointment home screen: an image banner carousel, four service tiles and a list of
 * showcase cases, with pull-to-refresh. reqServer sends two POSTs to the same base URL, one for
 * banner images and one for cases. Both replies come back to netCallback, which stores the banner
 * URL arrays or refills caseList in place and tells the adapter. Tiles open a service introduction
 * page with a per-type URL and order code. List rows and banner images open detail screens. Most
 * taps are also logged as analytics events.
 */
package com.fs.vizsky.callplane.user.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.fs.vizsky.callplane.user.R;
import com.fs.vizsky.callplane.user.adapter.NoScrollListViewAdapter;
import com.fs.vizsky.callplane.user.banner.SimpleImageBanner;
import com.fs.vizsky.callplane.user.banner.anim.select.ZoomInEnter;
import com.fs.vizsky.callplane.user.banner.entity.BannerItem;
import com.fs.vizsky.callplane.user.banner.transform.DepthTransformer;
import com.fs.vizsky.callplane.user.banner.widget.Banner.base.BaseBanner;
import com.fs.vizsky.callplane.user.bean.Case;
import com.fs.vizsky.callplane.user.bean.Result;
import com.fs.vizsky.callplane.user.log.XjLog;
import com.fs.vizsky.callplane.user.net.ReqType;
import com.fs.vizsky.callplane.user.net.RequestTool;
import com.fs.vizsky.callplane.user.tools.APITool;
import com.fs.vizsky.callplane.user.tools.APIUtils;
import com.fs.vizsky.callplane.user.tools.CreateJson;
import com.fs.vizsky.callplane.user.tools.Preferences;
import com.fs.vizsky.callplane.user.tools.Utils;
import com.fs.vizsky.callplane.user.ui.BannerDetailActivity;
import com.fs.vizsky.callplane.user.ui.CaseDetailActivity;
import com.fs.vizsky.callplane.user.ui.CaseListActivity;
import com.fs.vizsky.callplane.user.ui.ServerIntroduceActivity;
import com.fs.vizsky.callplane.user.view.NoScrollListView;
import com.fs.vizsky.callplane.user.volley.util.SendRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预约相关的fragment
 */
@SuppressLint({ "NewApi", "HandlerLeak", "ClickableViewAccessibility" })
public class OrderAppointmentFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		SwipeRefreshLayout.OnRefreshListener {

	protected FragmentActivity mActivity;
	// Nothing in this class reads or writes this list.
	List<String> datas = new ArrayList<String>();
	private TextView look_more_case;
	private NoScrollListView home_casslist;
	// Holds the most recently received reply; netCallback overwrites it on every response,
	// whichever request it answers.
	private Result mResult;
	// The two request-type codes are passed to RequestTool when sending and compared against
	// reqType in netCallback to tell the replies apart.
	private int reqBannerType = ReqType.BANNERREQEST;
	private int reqCaseType = ReqType.CASEREQEST;
	// The adapter is built over this very list, so it is cleared and refilled in place rather than
	// replaced; onItemClick also indexes it directly by row position.
	private ArrayList<Case> caseList = new ArrayList<Case>();
	private NoScrollListViewAdapter mListViewAdapter;

	private LinearLayout layout_buisness;
	private LinearLayout layout_movie;
	private LinearLayout layout_travel;
	private LinearLayout layout_wedding;

	private SwipeRefreshLayout mRefreshLayout;
	private Preferences mPref;
	// Passed as the fourth RequestTool argument of the banner request. It starts true and
	// onRefresh sets it false permanently, so every later banner request, including those made
	// through updateData, passes false; the case request always passes false.
	private boolean isDialog = true;

	private SimpleImageBanner mBanner;
	// Image URLs and click-through URLs from the last successful banner reply, kept as parallel
	// arrays; they survive failed requests so the previous banner can be shown again.
	private String[] urls;
	private String[] webUrls;
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AppointmentScreen"); // 统计页面开始
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AppointmentScreen"); // 统计页面结束
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected int findViews() {
		return R.layout.apointment_layout;
	}

	private View titleView;
	// 标题
	private TextView title_main_tv;
	private RelativeLayout title_layout;

	@Override
	protected void init() {
		// 标题
		title_layout.setVisibility(View.VISIBLE);
		title_main_tv.setText("叫个飞机");
		mPref = Preferences.getInstance(mActivity);
		// 设置刷新控件颜色
		mRefreshLayout.setColorScheme(android.R.color.holo_green_dark,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		mListViewAdapter = new NoScrollListViewAdapter(mActivity, caseList);
		home_casslist.setAdapter(mListViewAdapter);
	}

	@Override
	public void reqServer() {
		// Without a network neither request is sent, so no callback will arrive to stop the
		// spinner; the spinner is stopped here instead.
		if (Utils.isNetWorkAvailable(mActivity)) {
			String url = APIUtils.getInstance().getValueByKey("vizskyfsAPI");

			// The banner request carries no parameters, while the case request below sends the
			// home-case JSON built from the stored user id.
			SendRequest sendRequest = new SendRequest(mActivity, Method.POST,
					null, new RequestTool(mActivity, reqBannerType, handler,
							isDialog), null);
			sendReq(sendRequest, url, APITool.BANNERREQUEST, 0);

			Map<String, String> map = new HashMap<String, String>();
			map.put("params", CreateJson.getHomeCaseJson(mPref.getUserId()));
			XjLog.w("params = :",
					CreateJson.getHomeCaseJson(mPref.getUserId()));
			SendRequest sendCaseRequest = new SendRequest(mActivity,
					Method.POST, map, new RequestTool(mActivity, reqCaseType,
							handler, false), null);
			sendReq(sendCaseRequest, url, APITool.CASEREQUEST, 0);
		} else {
			Toast.makeText(mActivity, "请检查网络是否正常", Toast.LENGTH_SHORT).show();
			mRefreshLayout.setRefreshing(false);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = (FragmentActivity) activity;
	}

	// Public entry point for other code to reload both banner and cases; it follows the same
	// network check as a pull-to-refresh.
	public void updateData() {
		reqServer();
	}

	@Override
	protected boolean isReq() {
		return true;
	}

	@Override
	protected void netCallback(int what, int reqType, Object result) {
		// Both the banner request and the case request report here, told apart by reqType.
		mResult = (Result) result;
		// Every reply, success or failure, stops the refresh spinner; the null check covers a
		// reply arriving when the layout has not been bound.
		if (mRefreshLayout != null) {
			mRefreshLayout.setRefreshing(false);
		}
		XjLog.w("msg.what" + what);
		switch (what) {
		case -1:
			switch (reqType) {
			case ReqType.BANNERREQEST:
				// On failure, the banner is rebuilt from the URLs of the last successful reply, if
				// there were any; on a first failed load urls is still null and nothing is shown.
				if (urls != null && urls.length > 0) {
					setBanner(urls);
				}
				break;
			case ReqType.CASEREQEST:
				// On a case failure the list keeps its previous contents; the adapter is only told
				// to redraw them.
				mListViewAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			break;
		case 0:
			switch (reqType) {
			case ReqType.BANNERREQEST:
				// Both arrays are replaced together, so a banner click compares lengths from the
				// same reply.
				urls = mResult.getBanner();
				webUrls = mResult.getClickurl();
				// An empty image array leaves the carousel untouched.
				if (urls.length > 0) {
					setBanner(urls);
				}
				break;
			case ReqType.CASEREQEST:
				// Copies each Case from the reply into the shared list in order; e.g. a reply with
				// 3 cases leaves caseList with exactly those 3, whatever it held before.
				caseList.clear();
				for (int i = 0; i < mResult.getCaseinfo().length; i++) {
					caseList.add(mResult.getCaseinfo()[i]);
				}
				XjLog.w("caseList.size()" + caseList.size());
				mListViewAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			break;
		}
	}

	@Override
	protected void setListener() {
		look_more_case.setOnClickListener(this);

		layout_buisness.setOnClickListener(this);
		layout_movie.setOnClickListener(this);
		layout_travel.setOnClickListener(this);
		layout_wedding.setOnClickListener(this);

		home_casslist.setOnItemClickListener(this);
		mRefreshLayout.setOnRefreshListener(this);
	}

	@Override
	protected void initView(View mView) {
		home_casslist = (NoScrollListView) mView
				.findViewById(R.id.home_caselist);
		look_more_case = (TextView) mView.findViewById(R.id.look_more_case);
		// 商务
		layout_buisness = (LinearLayout) mView
				.findViewById(R.id.layout_buisness);
		layout_movie = (LinearLayout) mView.findViewById(R.id.layout_movie);
		layout_travel = (LinearLayout) mView.findViewById(R.id.layout_travel);
		layout_wedding = (LinearLayout) mView.findViewById(R.id.layout_wedding);

		// The title bar widgets are looked up inside the included title view rather than from the
		// root view.
		titleView = mView.findViewById(R.id.appointment_order_title);
		// 标题
		title_layout = (RelativeLayout) titleView
				.findViewById(R.id.title_layout);
		title_main_tv = (TextView) titleView.findViewById(R.id.title_main_tv);

		home_casslist.setFocusable(false);
		mRefreshLayout = (SwipeRefreshLayout) mView
				.findViewById(R.id.home_refresh);
		// 轮播图
		mBanner = (SimpleImageBanner) mView.findViewById(R.id.sib);
	}

	@Override
	public void onClick(View v) {
		// Each service tile logs the same analytics event with its own "server_type" label, reads
		// that service's page URL from the config key, and starts ServerIntroduceActivity with
		// "url" and a fixed "ordertype" code. The four codes are the only thing that differs
		// between tiles besides the label and key.
		switch (v.getId()) {
		// 婚礼
		case R.id.layout_wedding:
			Intent intent = new Intent(mActivity, ServerIntroduceActivity.class);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("server_type", getString(R.string.server_type_wedding_tv));
			MobclickAgent.onEvent(mActivity, "Home_Appointment_Button_Click",
					map);
			String url_wedding = APIUtils.getInstance().getValueByKey(
					"vizsky_wedding");
			intent.putExtra("url", url_wedding);
			intent.putExtra("ordertype", "1000001012");
			startActivity(intent);
			break;
		// 影视
		case R.id.layout_movie:
			Intent intent1 = new Intent(mActivity, ServerIntroduceActivity.class);
			HashMap<String, String> map1 = new HashMap<String, String>();
			map1.put("server_type", getString(R.string.server_type_movie_tv));
			MobclickAgent.onEvent(mActivity, "Home_Appointment_Button_Click",
					map1);
			String url_movie = APIUtils.getInstance().getValueByKey(
					"vizsky_movie");
			intent1.putExtra("url", url_movie);
			intent1.putExtra("ordertype", "1000001011");
			startActivity(intent1);
			break;
		// 商务
		case R.id.layout_buisness:
			Intent intent2 = new Intent(mActivity, ServerIntroduceActivity.class);
			HashMap<String, String> map2 = new HashMap<String, String>();
			map2.put("server_type",
					getString(R.string.server_type_business_tv));
			MobclickAgent.onEvent(mActivity, "Home_Appointment_Button_Click",
					map2);
			String url_buisness = APIUtils.getInstance().getValueByKey(
					"vizsky_buisness");
			intent2.putExtra("url", url_buisness);
			intent2.putExtra("ordertype", "1000001010");
			startActivity(intent2);
			break;
		// 旅拍
		case R.id.layout_travel:
			Intent intent3 = new Intent(mActivity, ServerIntroduceActivity.class);
			HashMap<String, String> map3 = new HashMap<String, String>();
			map3.put("server_type", getString(R.string.server_type_travel_tv));
			MobclickAgent.onEvent(mActivity, "Home_Appointment_Button_Click",
					map3);
			String url_travel = APIUtils.getInstance().getValueByKey(
					"vizsky_travel");
			intent3.putExtra("url", url_travel);
			intent3.putExtra("ordertype", "1000001013");
			startActivity(intent3);
			break;
		// 案例列表
		case R.id.look_more_case:
			// Shows the full case list screen after logging the tap.
			MobclickAgent.onEvent(mActivity, "Home_Case_Listmore_Click");
			Utils.toIntent(mActivity, CaseListActivity.class);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("caseid", caseList.get(position).getId());
		MobclickAgent.onEvent(mActivity, "Home_CaseList_Image_Click", map);
		Intent intent = new Intent(mActivity, CaseDetailActivity.class);
		intent.putExtra("id", caseList.get(position).getId());
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		// Cleared before requesting so that this and every later banner request passes false for
		// that flag.
		isDialog = false;
		reqServer();
	}

	/**
	 * 创建fragmentInterface，传输数据
	 */
	public interface OnRefreshListener {
		public void OnRefresh(String content);
	}

	// Configures the carousel in one chain: 8f gap between indicators, ZoomInEnter for the
	// selected indicator, a bar colour of #00000000 (alpha 0, so fully transparent), one item per
	// URL from getList, no titles, and DepthTransformer page transitions. It then starts
	// auto-scrolling. Called again on each banner reply or failure, it rebuilds the source each
	// time.
	private void setBanner(String[] urls) {
		mBanner.setIndicatorGap(8f)
				.setSelectAnimClass(ZoomInEnter.class)
				.setBarColor(Color.parseColor("#00000000"))
				.setSource(getList(urls))
				.setTitleShow(false)
				.setTransformerClass(DepthTransformer.class).startScroll();
		// The listener reads the webUrls field when the image is tapped, but urls is the parameter
		// passed to this call.
		mBanner.setOnItemClickL(new BaseBanner.OnItemClickL() {
			@Override
			public void onItemClick(int position) {
				// 后台返回的图片url个数和跳转的url个数相同
				if (urls.length == webUrls.length) {
					Utils.toIntent(getActivity(),
							BannerDetailActivity.class, webUrls[position]);
				}
			}
		});
	}

	// Wraps each URL in a BannerItem with only imgUrl set, keeping array order; an empty array
	// gives an empty list.
	public ArrayList<BannerItem> getList(String[] urls) {
		ArrayList<BannerItem> list = new ArrayList<>();
		for (int i = 0; i < urls.length; i++) {
			BannerItem item = new BannerItem();
			item.imgUrl = urls[i];
			list.add(item);
		}
		return list;
	}

}

/*
 * Shows service cases as a paged list: five per page, loaded when the view is created. Pulling
 * down reloads page 1 and replaces the list. Pulling up asks for the next page and appends it.
 * isRefresh records which of these started the request, and netCallback uses it to decide whether
 * to replace or append and which finish call to make on the refresh layout.
 */
package com.fs.vizsky.callplane.user.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.fs.vizsky.callplane.user.R;
import com.fs.vizsky.callplane.user.adapter.CaseAdapter;
import com.fs.vizsky.callplane.user.bean.Result;
import com.fs.vizsky.callplane.user.bean.Servicepagecase;
import com.fs.vizsky.callplane.user.log.XjLog;
import com.fs.vizsky.callplane.user.net.ReqType;
import com.fs.vizsky.callplane.user.net.RequestTool;
import com.fs.vizsky.callplane.user.tools.APITool;
import com.fs.vizsky.callplane.user.tools.APIUtils;
import com.fs.vizsky.callplane.user.tools.CreateJson;
import com.fs.vizsky.callplane.user.tools.Utils;
import com.fs.vizsky.callplane.user.view.PullToRefreshLayout;
import com.fs.vizsky.callplane.user.view.PullableListView;
import com.fs.vizsky.callplane.user.view.PullableScrollView;
import com.fs.vizsky.callplane.user.volley.util.SendRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class CaseFragment extends BaseFragment implements
		PullToRefreshLayout.OnRefreshListener {
	private PullToRefreshLayout refreshLayout;
	private View subView;
	private CaseAdapter caseAdapter;
	private PullableListView case_listview;
	private PullableScrollView scrollView;
	private TextView refresh_no_tv;
	/**
	 * 0 means an initial load or a load after onResume, 1 means a pull-down refresh, and 2 means a
	 * load-more.
	 */
	private int isRefresh = 0;
	private Result result;
	private String typeid;
	/**
	 * pageCount is the page size, and pageNubmer is the 1-based page sent to the server.
	 */
	private int pageCount;
	private int pageNubmer;
	/**
	 * Holds at most the latest successful Result and is only checked for emptiness to decide
	 * whether to show the empty view.
	 */
	private ArrayList<Result> caselist = new ArrayList<Result>();
	private ArrayList<Servicepagecase> serviceCases=new ArrayList<Servicepagecase>();
	/**
	 * newItem is the number of rows in the last load-more page, and itemCount is where the list
	 * scrolls once that page is shown.
	 */
	private int  newItem;
	private int itemCount;
	private boolean isShowDialog=false;
	protected FragmentActivity mActivity;
	@Override
	protected int findViews() {
		return R.layout.case_list_type_layout;
	}

	@Override
	protected void init() {
		// The case type comes from the "arg" argument and defaults to an empty string.
		typeid = getArguments().getString("arg", "");
		pageCount = 5;
		pageNubmer = 1;
	}

	@Override
	protected boolean isReq() {
		return true;
	}

	@Override
	protected void setListener() {

		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadMoreListener(OnloadMoreListener);
	}

	@Override
	protected void reqServer() {
		Map<String, String> map = null;
		// Type "0" is sent as an empty type; typeid is overwritten, so later pages and refreshes
		// also send it empty.
		if("0".equals(typeid)){
			typeid="";
		}
		map = new HashMap<String, String>();
		XjLog.w("params:"+CreateJson.getCaseListJson(typeid, String.valueOf(pageCount),String.valueOf(pageNubmer)));
		map.put("params", CreateJson.getCaseListJson(typeid,
				String.valueOf(pageCount), String.valueOf(pageNubmer)));

		// Replies arrive in netCallback() through this fragment's handler.
		SendRequest sendRequest = new SendRequest(mActivity, Method.POST, map,
				new RequestTool(mActivity, ReqType.CASE_SERVICECASE, handler,isShowDialog), null);
		String url = APIUtils.getInstance().getValueByKey(
				"vizskyfsAPI");

		sendReq(sendRequest, url, APITool.CASE_SERVICECASE, 0);
	}

	@Override
	protected void initView(View mView) {
		subView = mView
				.findViewById(R.id.case_list_type_refresh_layout);
		refreshLayout = (PullToRefreshLayout) subView;
		scrollView = (PullableScrollView) subView
				.findViewById(R.id.picScrollView);
		case_listview = (PullableListView) subView
				.findViewById(R.id.content_view);
		refresh_no_tv = (TextView) subView
				.findViewById(R.id.refresh_no_tv);
	}

	@Override
	protected void netCallback(int what, int reqType, Object result) {

		this.result = (Result) result;
		switch (what) {
		case -1:// 访问网络失败
			if (caselist.size() == 0) {
				scrollView.setVisibility(View.VISIBLE);
				refresh_no_tv.setText("还没有案例哦！");
			}
			if (result != null && "2".equals(((Result) result).getStatus())) {
				refreshLayout.loadmoreFinish(0);
			} else {
				if (isRefresh == 1){
					refreshLayout.refreshFinish(1);
				} else if (isRefresh == 2) {
					// Undoes the increment made in onLoadMore, so the next pull-up asks for the
					// same page again. For example, if page 3 fails, pageNubmer goes back to 2 and
					// the retry asks for 3.
					pageNubmer--;
					if (result != null && !TextUtils.isEmpty(((Result) result).getStatus())) {
						// Status "0" ends load-more with code 0 and any other status with code 1.
						if(((Result) result).getStatus().equals("0")){
							refreshLayout.loadmoreFinish(0);
						}else{
							refreshLayout.loadmoreFinish(1);
						}
					} else {
						refreshLayout.loadmoreFinish(1);
					}
				} 
				else {

					refreshLayout.refreshFinish(1);
				}
			}
			break;
		case 0:
			// A status of "1" keeps this Result as the only entry and hides the empty view.
			if (((Result) result).getStatus().equals("1")) {
				caselist.clear();
				if (caselist.size() == 0) {
					caselist.add((Result) result);
				}
				scrollView.setVisibility(View.GONE);
				
			}
			

			// A load-more appends to the existing rows and keeps the adapter; it is notified later
			// in onLoadFinish.
			if (isRefresh == 2) {
				for (Servicepagecase serviceCase : this.result.getServicepagecase()) {
					serviceCases.add(serviceCase);
				}
				newItem = this.result.getServicepagecase().length;
				if (this.result.getServicepagecase().length > 0) {
					// The scroll target is taken from the list's count less 2 before the adapter
					// is notified of the new rows.
					itemCount = case_listview.getCount() - 2;
				}
				refreshLayout.loadmoreFinish(0);
			} else {
				// An initial load or a refresh drops the old rows and builds a new adapter from
				// this page alone.
				serviceCases.clear();
				if (isRefresh == 1){
					pageNubmer = 1;
					refreshLayout.refreshFinish(0);
				} 
				for (Servicepagecase serviceCase : this.result.getServicepagecase()) {
					serviceCases.add(serviceCase);
				}
				caseAdapter = new CaseAdapter(mActivity, serviceCases);
				case_listview.setAdapter(caseAdapter);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Runs when the load-more animation ends. For code 0 with new rows, it refreshes the adapter
	 * and selects row itemCount - 1; for example, itemCount 5 selects row 4.
	 */
	public PullToRefreshLayout.OnloadMoreListener OnloadMoreListener = new PullToRefreshLayout.OnloadMoreListener() {

		@Override
		public void onLoadFinish(int loadfinish) {
			switch (loadfinish) {
			case 0:
				if (newItem != 0) {
					caseAdapter.notifyDataSetChanged();
					case_listview.setSelection(itemCount - 1);
				}
				break;
			}
		}

	};

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		MobclickAgent.onEvent(getActivity(), "Case_Pulldown_Update");
		// Without a network connection, no request is sent and the refresh ends at once with code
		// 1.
		if (Utils.isNetWorkAvailable(mActivity)) {
			isRefresh = 1;
			pageNubmer = 1;
			isShowDialog=false;
			reqServer();
		} else {
			pullToRefreshLayout.refreshFinish(1);
		}
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		MobclickAgent.onEvent(getActivity(), "Case_Pullup_Update");
		if (Utils.isNetWorkAvailable(mActivity)) {
			isRefresh = 2;
			// The page is raised before the request; a failed reply lowers it again in
			// netCallback.
			pageNubmer++;
			isShowDialog=false;
			reqServer();
		} else {
			pullToRefreshLayout.loadmoreFinish(1);
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		// Each resume resets the mode to an initial load.
		isRefresh = 0;
		MobclickAgent.onPageStart("CaseListScreen"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CaseListScreen");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Fragment lifecycle calls onAttach before onCreateView, so mActivity is set before
		// reqServer runs.
		mActivity = (FragmentActivity) activity;

	}

}

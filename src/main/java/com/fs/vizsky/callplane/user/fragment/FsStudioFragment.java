/*
 * Shows a single-page studio list under a title bar. No request is sent when the view is created;
 * a load starts only through requestData, with the progress dialog, or through a pull-down
 * refresh, without it. Each successful reply replaces the adapter with one built from the whole
 * Result. Load-more sends no request.
 */
package com.fs.vizsky.callplane.user.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.fs.vizsky.callplane.user.R;
import com.fs.vizsky.callplane.user.adapter.StudioAdapter;
import com.fs.vizsky.callplane.user.bean.Result;
import com.fs.vizsky.callplane.user.net.ReqType;
import com.fs.vizsky.callplane.user.net.RequestTool;
import com.fs.vizsky.callplane.user.tools.APITool;
import com.fs.vizsky.callplane.user.tools.APIUtils;
import com.fs.vizsky.callplane.user.tools.Utils;
import com.fs.vizsky.callplane.user.view.PullToRefreshLayout;
import com.fs.vizsky.callplane.user.view.PullableListView;
import com.fs.vizsky.callplane.user.view.PullableScrollView;
import com.fs.vizsky.callplane.user.volley.util.SendRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

@SuppressLint("NewApi") 
public class FsStudioFragment extends BaseFragment implements  PullToRefreshLayout.OnRefreshListener{  
	private StudioAdapter studioAdapter;
	private PullableListView listview_pic;
	private PullToRefreshLayout refreshLayout;
	private View subView;
	private PullableScrollView scrollView;
	private TextView refresh_no_tv;
	private int isRefresh=0;
	protected FragmentActivity mActivity;
	private ArrayList<Result> studiolist=new ArrayList<Result>();
	private View titleView;
	private RelativeLayout title_layout;
	private TextView title_main_tv;
	/**
	 * Passed to RequestTool; requestData sets it to true, while refresh and load-more set it to
	 * false.
	 */
	private boolean isShowDialog=true;

	@Override
	protected int findViews() {
		return R.layout.studio_layout;
	}

	@Override
	protected void init() {
		// The title views are found in initView, which runs before init, so they already exist
		// here.
		title_layout.setVisibility(View.VISIBLE);
		title_main_tv.setText(getString(R.string.studio));
	}

	@Override
	protected boolean isReq() {
		return false;
	}

	@Override
	protected void setListener() {
		refreshLayout.setOnRefreshListener(this);
	}

	
	@Override
	public void onResume() {
		super.onResume();
		isRefresh = 0;
		MobclickAgent.onPageStart("StudioListScreen"); // 统计页面
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("StudioListScreen");
	}

	@Override
	protected void netCallback(int what, int reqType, Object result) {
		switch (what) {
		case -1:
			if (studiolist.size() == 0) {
				scrollView.setVisibility(View.VISIBLE);
				refresh_no_tv.setText("加载错误，请检查网络或刷新试试");
			}
			// A failure that carries a result ends the refresh with code 0; a failure with no
			// result ends it with code 1, but only in refresh mode.
			if (result != null) {
				refreshLayout.refreshFinish(0);
			} else {
				if (isRefresh == 1){
					refreshLayout.refreshFinish(1);
				}
			}
			break;
		case 0:
			// Status "1" stores this Result as the only entry and hides the empty view if it
			// exists.
			if(((Result) result).getStatus().equals("1")){
				studiolist.clear();
				if (studiolist.size() == 0) {
					studiolist.add((Result) result);
				}
				if(scrollView!=null){
					scrollView.setVisibility(View.GONE);
				}
			}
			if (isRefresh == 1) {
				refreshLayout.refreshFinish(0);
			}
			// A new adapter is built on every successful reply, whatever its status.
			studioAdapter=new StudioAdapter(mActivity, (Result)result);
			listview_pic.setAdapter(studioAdapter);
			break;
		default:
			break;
		}
	}

	@Override
	protected void reqServer() {
		// No parameter map.
		SendRequest sendRequest = new SendRequest(mActivity, Method.POST, null,
				new RequestTool(mActivity, ReqType.STUDIOQUERY, handler,isShowDialog),
				null);
		String url = APIUtils.getInstance().getValueByKey("vizskyfsAPI");
		sendReq(sendRequest, url, APITool.STUDIOQUERY,0);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity=(FragmentActivity) activity; 
	}  
	@Override
	protected void initView(View  mView) {
		titleView=mView.findViewById(R.id.studio_title);
		title_layout=(RelativeLayout) titleView.findViewById(R.id.title_layout);
        title_main_tv=(TextView) titleView.findViewById(R.id.title_main_tv);
        subView=mView.findViewById(R.id.studio_refresh_layout);
		refreshLayout=(PullToRefreshLayout) subView;
		scrollView= (PullableScrollView) subView.findViewById(R.id.picScrollView);
		listview_pic=(PullableListView) subView.findViewById(R.id.content_view);
		refresh_no_tv=(TextView) subView.findViewById(R.id.refresh_no_tv);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		if(Utils.isNetWorkAvailable(mActivity)){
			isRefresh =1;
			isShowDialog=false;
			reqServer();
		}else{
			pullToRefreshLayout.refreshFinish(1);
		}
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		isShowDialog=false;
		// Load-more sends no request and ends at once with code 0, so no further pages are loaded.
		pullToRefreshLayout.refreshFinish(0);
	}  

	/**
	 * Starts a load that shows the progress dialog.
	 */
	public void requestData(){
		isShowDialog=true;
		reqServer();
	}
}

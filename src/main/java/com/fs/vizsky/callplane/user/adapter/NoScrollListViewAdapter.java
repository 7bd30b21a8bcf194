/*
 * Adapts a list of Case items to rows that each show a network-loaded image and the case title,
 * loading the images through a Volley ImageLoader backed by LruImageCache.
 */
package com.fs.vizsky.callplane.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.fs.vizsky.callplane.user.R;
import com.fs.vizsky.callplane.user.bean.Case;
import com.fs.vizsky.callplane.user.log.XjLog;
import com.fs.vizsky.callplane.user.tools.APIUtils;
import com.fs.vizsky.callplane.user.tools.LruImageCache;
import com.fs.vizsky.callplane.user.volley.util.VolleyQueue;

import java.util.ArrayList;

public class NoScrollListViewAdapter extends BaseAdapter {

	private Context mContext;
	private RequestQueue mQueue;
	private ImageLoader mImageLoader;
	private LruImageCache mLruImageCache;
	private ArrayList<Case> caseList;
	
	/**
	 * The list is kept by reference, so a caller that changes it must call notifyDataSetChanged
	 * before the rows update.
	 */
	public NoScrollListViewAdapter(Context context,ArrayList<Case> caseList) {
		this.mContext=context;
		this.caseList=caseList;
		// The Volley queue is the app's shared one, and the image cache comes from the single
		// LruImageCache instance shared by all adapters.
		mQueue=VolleyQueue.getRequestQueue(mContext);
		mLruImageCache=LruImageCache.getInstance();
		mImageLoader=new ImageLoader(mQueue, mLruImageCache);
	}
	@Override
	public int getCount() {
		
		return caseList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return caseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder mHolder;
		// A new row inflates the layout and stores its views in a ViewHolder tag; a recycled row
		// reuses the tagged holder instead of looking up its views again.
		if(convertView==null){
			mHolder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.home_list_item, parent, false);
			
			mHolder.image_home_list=(NetworkImageView) convertView.findViewById(R.id.image_home_list);
			mHolder.text_home_list=(TextView) convertView.findViewById(R.id.text_home_list);
			
			convertView.setTag(mHolder);
		}else{
			mHolder=(ViewHolder) convertView.getTag();
		}
		// The image URL joins a configured prefix, read by key from APIUtils, with the case's
		// title image path; for example, prefix P and path x.jpg give Px.jpg.
		String preUrl=APIUtils.getInstance().getValueByKey("vizskyHomeCaseImgPre");
		String postUrl=caseList.get(position).getTitleimage();
		String url=preUrl+postUrl;
		XjLog.w("listviewnoscroll"+url);
		mHolder.image_home_list.setImageUrl(url, mImageLoader);
		// Default and error images are set on every bind, so the case placeholder is the resource
		// used while loading and after a failed load.
		mHolder.image_home_list.setDefaultImageResId(R.drawable.case_default);
		mHolder.image_home_list.setErrorImageResId(R.drawable.case_default);
		
		mHolder.text_home_list.setText(caseList.get(position).getTitle());
		
		return convertView;
	}

	class ViewHolder{
		
		NetworkImageView image_home_list;
		TextView text_home_list;
		
	}
}

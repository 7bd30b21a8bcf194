/*
 * Adapts the studio array of a Result to rows showing the studio image, star rating, name, and
 * order, feishou and UAV counts, and opens StudioActivity when a row's item layout is tapped.
 * Every value is read from result.getStudios() at the given position, both during binding and when
 * a click runs. A tap also sends an analytics event with the studio id before starting the
 * activity.
 */
package com.fs.vizsky.callplane.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.fs.vizsky.callplane.user.R;
import com.fs.vizsky.callplane.user.bean.Result;
import com.fs.vizsky.callplane.user.log.XjLog;
import com.fs.vizsky.callplane.user.tools.StringUtil;
import com.fs.vizsky.callplane.user.tools.ViewUtil;
import com.fs.vizsky.callplane.user.ui.StudioActivity;
import com.fs.vizsky.callplane.user.volley.util.BitmapCache;
import com.fs.vizsky.callplane.user.volley.util.VolleyQueue;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class StudioAdapter extends BaseAdapter {

	private Context mContext;
	private RequestQueue queue;
	private ImageLoader imageLoader;
	private Result result;
	/**
	 * The Result is kept by reference, and a new BitmapCache-backed ImageLoader is built for this
	 * adapter on the queue from VolleyQueue.
	 */
	public StudioAdapter(Context context,Result result)
	{
		this.mContext=context;
		this.result=result;
		queue=VolleyQueue.getRequestQueue(context);
		imageLoader=new ImageLoader(queue,new BitmapCache());
	}
	
	@Override
	public int getCount() {
		return result.getStudios().length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// Rows are inflated only when no recycled view is offered.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.studio_list_item, null);
			
			holder.studio_list_img=(NetworkImageView)convertView.findViewById(R.id.studio_list_img);
			holder.studio_list_rating_layout=(LinearLayout)convertView.findViewById(R.id.studio_list_rating_layout);
			holder.studio_list_accept_order_tv=(TextView)convertView.findViewById(R.id.studio_list_accept_order_tv);
			holder.studio_list_fs_tv=(TextView)convertView.findViewById(R.id.studio_list_fs_tv);
			holder.studio_list_name_tv=(TextView)convertView.findViewById(R.id.studio_list_name_tv);
			holder.studio_list_plane_tv=(TextView)convertView.findViewById(R.id.studio_list_plane_tv);
			holder.studio_list_item_layout=(RelativeLayout)convertView.findViewById(R.id.studio_list_item_layout);
			
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		// The image is requested only when the studio has a URL. The placeholder is set first so
		// it shows while loading and on error. Without a URL a recycled row drops the image it
		// showed before.
		if(!TextUtils.isEmpty(result.getStudios()[position].getStudioImageUrl())){
			XjLog.w("工作室图片："+result.getStudios()[position].getStudioImageUrl());
			holder.studio_list_img.setDefaultImageResId(R.drawable.jiazaitu);
			holder.studio_list_img.setErrorImageResId(R.drawable.jiazaitu);
			holder.studio_list_img.setImageUrl(result.getStudios()[position].getStudioImageUrl(), imageLoader);
		}else{
			holder.studio_list_img.setImageUrl(null, imageLoader);
		}
		
		// Stars are rendered into the rating layout by ViewUtil on every bind, from the studio's
		// stars level.
		ViewUtil.setStarLyaout(mContext, holder.studio_list_rating_layout, result.getStudios()[position].getStarslevel());
		
		holder.studio_list_name_tv.setText(result.getStudios()[position].getStudioName());
		// Each count goes through StringUtil.getStudioCount and is wrapped in a label and a unit;
		// if getStudioCount returns 12, the line reads 接单12次.
		holder.studio_list_accept_order_tv.setText("接单"+StringUtil.getStudioCount((result.getStudios()[position].getOrdercount()))+"次");
		holder.studio_list_fs_tv.setText("飞手"+StringUtil.getStudioCount((result.getStudios()[position].getFeishoucount()))+"人");
		holder.studio_list_plane_tv.setText("无人机"+StringUtil.getStudioCount((result.getStudios()[position].getUavcount()))+"架");
		
		// The click listener is set on every bind and captures the final position, so a recycled
		// row opens the studio it now shows.
		holder.studio_list_item_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The analytics event carries the studio id under the key Studioid and is sent
				// before the activity starts.
				HashMap<String, String> map = new HashMap<String,String>();

				map.put("Studioid", result.getStudios()[position].getStudioId());

				MobclickAgent.onEvent(mContext, "Studio_List_Click", map);
				
				// StudioActivity receives the id, stars, counts, name and image URL as separate
				// extras, plus the whole studio object under "studio".
				Intent intent=new Intent(mContext,StudioActivity.class);
				intent.putExtra("studioID", result.getStudios()[position].getStudioId());
				intent.putExtra("star", result.getStudios()[position].getStarslevel());
				intent.putExtra("orderCount", result.getStudios()[position].getOrdercount());
				intent.putExtra("uavCount", result.getStudios()[position].getUavcount());
				intent.putExtra("flierCount", result.getStudios()[position].getFeishoucount());
				intent.putExtra("studioName", result.getStudios()[position].getStudioName());
				intent.putExtra("studio", result.getStudios()[position]);
				intent.putExtra("studioImageUrl", result.getStudios()[position].getStudioImageUrl());
				mContext.startActivity(intent);
				
				
			}
		});
		
		
		return convertView;
	}

	/**
	 * Holds one row's views so that binding skips view lookups.
	 */
	class ViewHolder{
		
		private NetworkImageView studio_list_img;
		private LinearLayout studio_list_rating_layout;
		private TextView studio_list_accept_order_tv;
		private TextView studio_list_fs_tv;
		private TextView studio_list_name_tv;
		private TextView studio_list_plane_tv;
		private RelativeLayout studio_list_item_layout;
		
	}
	
	
}

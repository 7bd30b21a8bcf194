package com.fs.vizsky.callplane.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.fs.vizsky.callplane.user.R;
import com.fs.vizsky.callplane.user.bean.Servicepagecase;
import com.fs.vizsky.callplane.user.tools.APIUtils;
import com.fs.vizsky.callplane.user.tools.LruImageCache;
import com.fs.vizsky.callplane.user.ui.CaseDetailActivity;
import com.fs.vizsky.callplane.user.volley.util.VolleyQueue;

import java.util.ArrayList;

/**
 * Case list rows (picture and title, as on the home page). The list is the caller's own, which it
 * grows in place; a tapped row opens that case's page.
 */
public class CaseAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<Servicepagecase> caseList;
	private ImageLoader mImageLoader;

	public CaseAdapter(Context context, ArrayList<Servicepagecase> caseList) {
		this.mContext = context;
		this.caseList = caseList;
		mImageLoader = new ImageLoader(VolleyQueue.getRequestQueue(context), LruImageCache.getInstance());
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
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.home_list_item, parent, false);
			mHolder.image = (NetworkImageView) convertView.findViewById(R.id.image_home_list);
			mHolder.title = (TextView) convertView.findViewById(R.id.text_home_list);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		final Servicepagecase item = caseList.get(position);
		mHolder.image.setDefaultImageResId(R.drawable.case_default);
		mHolder.image.setErrorImageResId(R.drawable.case_default);
		mHolder.image.setImageUrl(APIUtils.getInstance().getValueByKey("vizskyHomeCaseImgPre") + item.getTitleimage(), mImageLoader);
		mHolder.title.setText(item.getTitle());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CaseDetailActivity.class);
				intent.putExtra("id", item.getId());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		NetworkImageView image;
		TextView title;
	}
}

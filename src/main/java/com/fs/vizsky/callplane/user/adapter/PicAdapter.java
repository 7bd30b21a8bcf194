/*
 * Adapts the image list of an order Result to rows that show each picture, loaded from the
 * network, with its shoot time and address. The Result constructor also reads the stored order id
 * from Preferences, which getView places in every image URL. getCount and getView use the images
 * array that constructor sets.
 */
package com.fs.vizsky.callplane.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.fs.vizsky.callplane.user.R;
import com.fs.vizsky.callplane.user.bean.Images;
import com.fs.vizsky.callplane.user.bean.Result;
import com.fs.vizsky.callplane.user.log.XjLog;
import com.fs.vizsky.callplane.user.tools.APIUtils;
import com.fs.vizsky.callplane.user.tools.Preferences;
import com.fs.vizsky.callplane.user.volley.util.BitmapCache;
import com.fs.vizsky.callplane.user.volley.util.VolleyQueue;

import java.util.ArrayList;
import java.util.HashMap;

public class PicAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, String>> list;
	private Context context;
	private Preferences mPref;
	private RequestQueue queue;
	private ImageLoader imageLoader;
	private Images[] images;
	private Result orderResult;

	public PicAdapter(Context context,
			ArrayList<HashMap<String, String>> list) {

		this.context = context;
		this.list = list;
		queue = VolleyQueue.getRequestQueue(context);
		// Each constructor creates a new BitmapCache for this adapter's loader.
		imageLoader = new ImageLoader(queue, new BitmapCache());

	}
	
	public PicAdapter(Context context,Result orderReuslt){
		this.context = context;
		images=orderReuslt.getImages();
		this.orderResult=orderReuslt;
		mPref=Preferences.getInstance(context);
		queue = VolleyQueue.getRequestQueue(context);
		imageLoader = new ImageLoader(queue, new BitmapCache());
	}

	@Override
	public int getCount() {

		return images.length;
	}

	@Override
	public Object getItem(int position) {
		// getItem returns the position, not the Images element.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// A new row is inflated and its views cached in a ViewHolder tag; recycled rows read that
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_pic_list, parent, false);

			holder.img_item = (NetworkImageView) convertView
					.findViewById(R.id.img_item);
			holder.tv_item_pic_time = (TextView) convertView
					.findViewById(R.id.tv_item_pic_time);
			holder.tv_item_pic_location = (TextView) convertView
					.findViewById(R.id.tv_item_pic_location);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// An empty or null shoot time or address falls back to a fixed placeholder label instead
		// of blank text.
		holder.tv_item_pic_time.setText(TextUtils.isEmpty(images[position].getShoottime())?"未知时间":images[position].getShoottime());
		holder.tv_item_pic_location.setText(TextUtils.isEmpty(images[position].getAddress())?"未知地址":images[position].getAddress());

		// The URL is the configured "vizskyorderimg" prefix, the order id, a slash and the image
		// name; for example, prefix P, order 42 and a.jpg give P42/a.jpg.
		String imgUrl = APIUtils.getInstance().getValueByKey(
				"vizskyorderimg")+ mPref.getOrderId()+"/"+images[position].getName();
		XjLog.w("imgUrl:" + imgUrl);
		if(imgUrl!=null&&!imgUrl.equals("")){
			// Placeholder resources are set before the URL, so the loader uses them while the
			// request is pending and on failure.
			holder.img_item.setDefaultImageResId(R.drawable.jiazaitu);
			holder.img_item.setErrorImageResId(R.drawable.jiazaitu);
			holder.img_item.setImageUrl(imgUrl, imageLoader);
		}
		
		
		return convertView;
	}

	class ViewHolder {
		NetworkImageView img_item;
		TextView tv_item_pic_time;
		TextView tv_item_pic_location;
	}

}

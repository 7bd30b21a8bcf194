/*
 * Pager page showing one network picture, cropped to fill. The picture address comes from setData
 * when it was called, otherwise from the "data" argument. A tap opens BannerDetailActivity with
 * the "webUrl" argument when that argument is present.
 */
package com.fs.vizsky.callplane.user.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.fs.vizsky.callplane.user.tools.LruImageCache;
import com.fs.vizsky.callplane.user.tools.Utils;
import com.fs.vizsky.callplane.user.ui.BannerDetailActivity;
import com.fs.vizsky.callplane.user.volley.util.VolleyQueue;

/**
 * One pager page: the picture at "data" (or the value given to setData), opening the page at
 * "webUrl" when tapped and one is given.
 */
public class VPFragment<T> extends Fragment implements View.OnClickListener {
	private T data;

	public void setData(T data) {
		this.data = data;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		NetworkImageView image = new NetworkImageView(getActivity());
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// String.valueOf means any T is shown through its toString; without setData the fragment
		// must have arguments holding "data".
		String url = data != null ? String.valueOf(data) : getArguments().getString("data");
		// A new ImageLoader is made per view, but all of them share the one LruImageCache.
		image.setImageUrl(url, new ImageLoader(VolleyQueue.getRequestQueue(getActivity()), LruImageCache.getInstance()));
		image.setOnClickListener(this);
		return image;
	}

	@Override
	public void onClick(View v) {
		// Read at tap time. Utils.toIntent passes it to the opened screen as the "url" extra.
		String webUrl = getArguments().getString("webUrl");
		if (!TextUtils.isEmpty(webUrl)) {
			Utils.toIntent(getActivity(), BannerDetailActivity.class, webUrl);
		}
	}
}

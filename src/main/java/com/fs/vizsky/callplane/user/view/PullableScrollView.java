/*
 * Allows pulling down when scrolled to the very top, and pulling up when scrolled to the bottom of
 * the child.
 */
package com.fs.vizsky.callplane.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.fs.vizsky.callplane.user.port.Pullable;

/**
 * ScrollView that PullToRefreshLayout may pull down at its top and up at its bottom.
 */
public class PullableScrollView extends ScrollView implements Pullable {

	public PullableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		return getScrollY() == 0;
	}

	@Override
	public boolean canPullUp() {
		// With no child there is nothing to scroll, so pulling up is allowed.
		return getChildCount() == 0 || getScrollY() >= getChildAt(0).getHeight() - getHeight();
	}
}

/*
 * Allows a pull only when the list is empty, or when its first or last row is fully shown at the
 * matching edge inside the padding.
 */
package com.fs.vizsky.callplane.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.fs.vizsky.callplane.user.port.Pullable;

/**
 * ListView that PullToRefreshLayout may pull down at its top and up at its bottom.
 */
public class PullableListView extends ListView implements Pullable {

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		if (getCount() == 0) {
			return true;
		}
		View first = getChildAt(0);
		// Being the first visible position is not enough: the first row must also start at or
		// below the top padding.
		return getFirstVisiblePosition() == 0 && first != null && first.getTop() >= getPaddingTop();
	}

	@Override
	public boolean canPullUp() {
		if (getCount() == 0) {
			return true;
		}
		View last = getChildAt(getChildCount() - 1);
		return getLastVisiblePosition() == getCount() - 1 && last != null
				&& last.getBottom() <= getHeight() - getPaddingBottom();
	}
}

/*
 * Shows the left arrow once scrolled past zero, and the right arrow while the nav view reaches
 * beyond the visible width. Both are refreshed after setSomeParam, after each layout and after
 * each scroll.
 */
package com.fs.vizsky.callplane.user.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * Tab strip scroller that shows its left and right arrows while more tabs lie that way.
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

	private View nav;
	private ImageView leftArrow, rightArrow;

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSomeParam(View nav, ImageView leftArrow, ImageView rightArrow, Activity context) {
		this.nav = nav;
		this.leftArrow = leftArrow;
		this.rightArrow = rightArrow;
		updateArrows();
	}

	private void updateArrows() {
		// Nothing is updated until setSomeParam supplies the views.
		if (nav == null) {
			return;
		}
		int x = getScrollX();
		leftArrow.setVisibility(x > 0 ? View.VISIBLE : View.GONE);
		// E.g. scrollX 100, width 300 and nav width 500 give 400 < 500, so the right arrow stays
		// visible.
		rightArrow.setVisibility(x + getWidth() < nav.getWidth() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateArrows();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateArrows();
	}
}

/*
 * Moves every child except its own tip label by half the finger's vertical travel, once the
 * topmost visible Pullable child allows a pull in that direction. The tip shows above the content
 * on a downward pull and below it on an upward one. Releasing past the threshold holds the content
 * at that distance, enters the refreshing or loading state and calls the OnRefreshListener; a
 * shorter pull springs back. While a state is active, moves are not taken as pulls until
 * refreshFinish or loadmoreFinish resets it to idle.
 */
package com.fs.vizsky.callplane.user.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fs.vizsky.callplane.user.port.Pullable;

/**
 * Layout whose direct children are the content (an empty-state PullableScrollView and a
 * PullableListView). Pulling the visible Pullable down at its top past 60dp asks for a refresh,
 * pulling it up at its bottom asks for more; refreshFinish/loadmoreFinish end those states.
 */
public class PullToRefreshLayout extends RelativeLayout {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	public interface OnloadMoreListener {
		void onLoadFinish(int loadfinish);
	}

	/** 0 idle, 1 refreshing, 2 loading more. */
	private int state;
	/**
	 * downY is the finger's reference position and offset the current translation; pulling marks a
	 * gesture this layout has taken over, and pullDown records its direction.
	 */
	private float downY, offset;
	private boolean pulling, pullDown;
	private final float distance;
	private final TextView tip;
	private OnRefreshListener refreshListener;
	private OnloadMoreListener loadMoreListener;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both the trigger threshold and the tip's height, e.g. 180 px at density 3.
		distance = 60 * getResources().getDisplayMetrics().density;
		tip = new TextView(context);
		tip.setGravity(Gravity.CENTER);
		tip.setTextColor(Color.GRAY);
		tip.setVisibility(INVISIBLE);
		// Added in the constructor, so the tip comes before any children inflated from XML.
		addView(tip, new LayoutParams(LayoutParams.MATCH_PARENT, (int) distance));
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadMoreListener(OnloadMoreListener listener) {
		loadMoreListener = listener;
	}

	/** Ends a refresh (0 success, 1 failure). */
	public void refreshFinish(int refreshResult) {
		state = 0;
		move(0);
	}

	/** Ends a load-more (0 success, 1 failure) and hands the code to the OnloadMoreListener. */
	public void loadmoreFinish(int refreshResult) {
		state = 0;
		move(0);
		if (loadMoreListener != null) {
			loadMoreListener.onLoadFinish(refreshResult);
		}
	}

	/** The topmost visible Pullable child, which gets the touches. */
	private Pullable content() {
		// Scanning from the last child picks the one drawn on top when more than one is visible.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			if (child instanceof Pullable && child.getVisibility() == VISIBLE) {
				return (Pullable) child;
			}
		}
		return null;
	}

	private void move(float y) {
		offset = y;
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) != tip) {
				getChildAt(i).setTranslationY(y);
			}
		}
		// On a downward pull the tip sits just above the moved content; on an upward pull it fills
		// the gap under it, e.g. y = -distance puts the tip's top at height - distance and its
		// bottom at the layout's bottom.
		tip.setTranslationY(y > 0 ? y - distance : getHeight() + y);
		tip.setVisibility(y == 0 ? INVISIBLE : VISIBLE);
		if (state == 1) {
			tip.setText("正在刷新...");
		} else if (state == 2) {
			tip.setText("正在加载...");
		} else if (y > 0) {
			tip.setText(y >= distance ? "释放立即刷新" : "下拉刷新");
		} else {
			tip.setText(y <= -distance ? "释放立即加载" : "上拉加载更多");
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (state != 0) {
				break;
			}
			// Halving the travel makes the content lag the finger, e.g. a 240 px drag moves it 120
			// px.
			float dy = (ev.getY() - downY) / 2;
			if (!pulling) {
				Pullable p = content();
				if (p == null || !(dy > 0 && p.canPullDown() || dy < 0 && p.canPullUp())) {
					// Until a pull is allowed the reference point follows the finger, so a pull
					// counts only the travel made after the content reached its edge.
					downY = ev.getY();
					break;
				}
				// The pull starts here: the children lose this gesture.
				pulling = true;
				pullDown = dy > 0;
				// Ancestors must not intercept the rest of this gesture.
				getParent().requestDisallowInterceptTouchEvent(true);
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
			// Clamped to the starting direction, so moving back past the start stops at 0 instead
			// of pulling the other way.
			move(pullDown ? Math.max(dy, 0) : Math.min(dy, 0));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!pulling) {
				break;
			}
			pulling = false;
			// A cancel, or a missing listener, always springs back without starting a refresh or a
			// load.
			boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP && refreshListener != null;
			if (up && offset >= distance) {
				state = 1;
				move(distance);
				refreshListener.onRefresh(this);
			} else if (up && offset <= -distance) {
				state = 2;
				move(-distance);
				refreshListener.onLoadMore(this);
			} else {
				move(0);
			}
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}

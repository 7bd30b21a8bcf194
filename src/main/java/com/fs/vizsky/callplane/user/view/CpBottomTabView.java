/*
 * Vertical layout with a weighted ViewPager on top and a row of equal-width text tabs below it.
 * addItemViews creates the tabs and the fragment adapter. Clicking a tab moves the pager, and
 * every page change, by swipe or by tab, goes through onPageSelected, which repaints the tabs and
 * tells the OnSelectListener. Colours, padding and icons are read when tabs are created or
 * repainted.
 */
package com.fs.vizsky.callplane.user.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments above a bottom tab bar. Choosing a tab or swiping to a page recolours the
 * tabs and tells the OnSelectListener.
 */
public class CpBottomTabView extends LinearLayout {

	public interface OnSelectListener {
		void onSelect(int position);
	}

	/** ViewPager whose swipe paging can be turned off. */
	public static class TabViewPager extends ViewPager {
		private boolean scanScroll = true;

		public TabViewPager(Context context) {
			super(context);
		}

		public void setScanScroll(boolean scanScroll) {
			this.scanScroll = scanScroll;
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			// When scanScroll is false every touch is refused, so pages change only through
			// setCurrentItem.
			return scanScroll && super.onInterceptTouchEvent(ev);
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			return scanScroll && super.onTouchEvent(ev);
		}
	}

	private final TabViewPager viewPager;
	private final LinearLayout tabLayout;
	private final List<TextView> tabs = new ArrayList<TextView>();
	private List<Drawable> icons;
	private OnSelectListener onSelectListener;
	private int textColor, selectColor;
	private int[] padding = new int[4];

	public CpBottomTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		viewPager = new TabViewPager(context);
		// FragmentPagerAdapter needs the pager to have an id to attach its fragments.
		viewPager.setId(View.generateViewId());
		// Height 0 with weight 1 lets the pager take all the space the tab row leaves.
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Clicking the tab of the current page sends no page change, so neither a repaint
				// nor onSelect follows.
				select(position);
				if (onSelectListener != null) {
					onSelectListener.onSelect(position);
				}
			}
		});
	}

	/** One tab per text; icons holds two drawables per tab, normal then selected. */
	public void addItemViews(List<String> texts, final List<Fragment> pages, List<Drawable> icons) {
		// The hosting context must be a FragmentActivity for the cast below. Padding is copied
		// into each new tab, so set it first or use setTabPadding.
		this.icons = icons;
		for (int i = 0; i < texts.size(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(texts.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding[0], padding[1], padding[2], padding[3]);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentItem(position);
				}
			});
			tabs.add(tab);
			tabLayout.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		viewPager.setAdapter(new FragmentPagerAdapter(((FragmentActivity) getContext()).getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return pages.get(position);
			}

			@Override
			public int getCount() {
				return pages.size();
			}
		});
		// Paints the tabs once for the starting page, since no page change has been sent yet;
		// colours set after this show only at the next change.
		select(viewPager.getCurrentItem());
	}

	private void select(int position) {
		for (int i = 0; i < tabs.size(); i++) {
			boolean selected = i == position;
			tabs.get(i).setTextColor(selected ? selectColor : textColor);
			// Index 2*i picks the normal icon and 2*i+1 the selected one, so tab 1 uses entries 2
			// and 3.
			tabs.get(i).setCompoundDrawablesWithIntrinsicBounds(null, icons.get(2 * i + (selected ? 1 : 0)), null, null);
		}
	}

	public TabViewPager getViewPager() {
		return viewPager;
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	public void setTabTextColor(int color) {
		// Read only when tabs are repainted; it stays 0 until set.
		textColor = color;
	}

	public void setTabSelectColor(int color) {
		selectColor = color;
	}

	public void setTabLayoutBackgroundResource(int resid) {
		tabLayout.setBackgroundResource(resid);
	}

	public void setTabPadding(int left, int top, int right, int bottom) {
		// Stored for tabs created later and applied at once to existing ones.
		padding = new int[] { left, top, right, bottom };
		for (TextView tab : tabs) {
			tab.setPadding(left, top, right, bottom);
		}
	}

	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);
	}
}

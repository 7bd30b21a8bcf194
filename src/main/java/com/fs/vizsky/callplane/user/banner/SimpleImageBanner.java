/*
 * Banner view that builds its own ViewPager and a dot bar pinned to the bottom. setSource installs
 * the pages and one dot per page. A page-change listener relights the dot for every swipe or timed
 * turn. startScroll posts a repeating task that is cancelled when the view leaves its window; the
 * chained setters return the view.
 */
package com.fs.vizsky.callplane.user.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.fs.vizsky.callplane.user.banner.entity.BannerItem;
import com.fs.vizsky.callplane.user.banner.widget.Banner.base.BaseBanner;
import com.fs.vizsky.callplane.user.tools.LruImageCache;
import com.fs.vizsky.callplane.user.volley.util.VolleyQueue;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture carousel: a pager of network images over a bar of dots, one per page, the current one
 * white. startScroll() turns the pages every few seconds, wrapping from the last to the first.
 */
public class SimpleImageBanner extends RelativeLayout {
	/**
	 * Milliseconds before the first turn after startScroll and between later turns.
	 */
	private static final long SCROLL_DELAY = 5000;
	private ViewPager mViewPager;
	private LinearLayout mBar;
	private ImageLoader mImageLoader;
	private List<BannerItem> mItems = new ArrayList<BannerItem>();
	/**
	 * Read only when setSource builds the dots, so setIndicatorGap must be called before setSource
	 * to take effect.
	 */
	private float mGap = 6f;
	/**
	 * A fresh instance is created for each selection; null means the selected dot only changes
	 * colour.
	 */
	private Class<? extends Animation> mSelectAnim;
	private BaseBanner.OnItemClickL mClickL;
	private Handler mHandler = new Handler();

	private Runnable mScrollTask = new Runnable() {
		@Override
		public void run() {
			// Wraps by modulo: with 3 pages, (2 + 1) % 3 = 0 returns to the first page. The task
			// reposts itself, so it runs until startScroll or onDetachedFromWindow removes it.
			mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mItems.size());
			mHandler.postDelayed(this, SCROLL_DELAY);
		}
	};

	public SimpleImageBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Uses the application-wide request queue and the shared LruImageCache, so pages reuse
		// pictures already loaded elsewhere.
		mImageLoader = new ImageLoader(VolleyQueue.getRequestQueue(context), LruImageCache.getInstance());
		mViewPager = new ViewPager(context);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mBar = new LinearLayout(context);
		mBar.setGravity(Gravity.CENTER);
		int pad = dp(6);
		mBar.setPadding(pad, pad, pad, pad);
		LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The bar is added after the pager, so it is drawn on top of the pictures along the bottom
		// edge.
		barParams.addRule(ALIGN_PARENT_BOTTOM);
		addView(mBar, barParams);
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
	}

	/** Space between the dots, in dp. */
	public SimpleImageBanner setIndicatorGap(float gap) {
		mGap = gap;
		return this;
	}

	/** The animation the selected dot plays; it needs a no-argument constructor. */
	public SimpleImageBanner setSelectAnimClass(Class<? extends Animation> anim) {
		mSelectAnim = anim;
		return this;
	}

	public SimpleImageBanner setBarColor(int color) {
		mBar.setBackgroundColor(color);
		return this;
	}

	/** Shows these pages from the first, with one dot each. */
	public SimpleImageBanner setSource(List<BannerItem> items) {
		// Keeps the caller's list reference; the adapter reads mItems for its count and each
		// page's picture address.
		mItems = items;
		mViewPager.setAdapter(new ImagePagerAdapter());
		mBar.removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			View dot = new View(getContext());
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			dot.setBackground(shape);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
			// Only dots after the first get a left margin, so the gap lies between dots and not
			// before the row.
			params.leftMargin = i == 0 ? 0 : dp(mGap);
			mBar.addView(dot, params);
		}
		// Dot 0 is lit here directly, not through a page-change callback.
		selectDot(0);
		return this;
	}

	/** BannerItem carries no title, so there is none to show either way. */
	public SimpleImageBanner setTitleShow(boolean show) {
		return this;
	}

	public SimpleImageBanner setTransformerClass(Class<? extends ViewPager.PageTransformer> transformer) {
		try {
			// The class needs a no-argument constructor; on failure the trace is printed and the
			// pager keeps its current transformer.
			mViewPager.setPageTransformer(true, transformer.newInstance());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

	/** (Re)starts the automatic paging; a single page stays put. */
	public void startScroll() {
		// Removing the pending task first keeps repeated calls from stacking several timers.
		mHandler.removeCallbacks(mScrollTask);
		if (mItems.size() > 1) {
			mHandler.postDelayed(mScrollTask, SCROLL_DELAY);
		}
	}

	public void setOnItemClickL(BaseBanner.OnItemClickL clickL) {
		mClickL = clickL;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Without this the self-reposting task would keep turning a pager that is no longer shown.
		mHandler.removeCallbacks(mScrollTask);
	}

	private void selectDot(int position) {
		for (int i = 0; i < mBar.getChildCount(); i++) {
			View dot = mBar.getChildAt(i);
			((GradientDrawable) dot.getBackground()).setColor(i == position ? Color.WHITE : Color.parseColor("#88ffffff"));
			// Drops the previous selection's fill-after animation, so a dot that lost selection
			// returns to its plain size.
			dot.clearAnimation();
			if (i == position && mSelectAnim != null) {
				try {
					dot.startAnimation(mSelectAnim.newInstance());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private int dp(float value) {
		// Rounds to the nearest pixel: 6 dp at density 2.25 is 13.5, plus 0.5 gives 14.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	private class ImagePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its own image view, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			NetworkImageView image = new NetworkImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setImageUrl(mItems.get(position).imgUrl, mImageLoader);
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mClickL != null) {
						// The position is captured per page, so the callback receives that page's
						// index in mItems.
						mClickL.onItemClick(position);
					}
				}
			});
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}

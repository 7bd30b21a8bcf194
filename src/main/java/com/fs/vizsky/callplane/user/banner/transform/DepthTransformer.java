/*
 * Banner page transformer. Pages one width or more away are hidden. The page on the left is drawn
 * unchanged. The page on the right is pinned in place, faded and shrunk toward 0.75 of its size as
 * it moves away.
 */
package com.fs.vizsky.callplane.user.banner.transform;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The leaving page slides away; the coming page fades in from behind, growing to full size.
 */
public class DepthTransformer implements ViewPager.PageTransformer {
	private static final float MIN_SCALE = 0.75f;

	@Override
	public void transformPage(View page, float position) {
		if (position <= -1 || position >= 1) {
			page.setAlpha(0f);
		} else if (position <= 0) {
			page.setAlpha(1f);
			page.setTranslationX(0f);
			page.setScaleX(1f);
			page.setScaleY(1f);
		} else {
			// Held in place against the pager's scroll, behind the page on the left.
			float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
			page.setAlpha(1 - position);
			page.setTranslationX(page.getWidth() * -position);
			page.setScaleX(scale);
			page.setScaleY(scale);
		}
	}
}

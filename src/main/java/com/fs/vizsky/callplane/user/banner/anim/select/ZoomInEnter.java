/*
 * Selected-dot animation that scales the dot from 1 to 1.5 times about its centre over 200 ms and
 * keeps the final size.
 */
package com.fs.vizsky.callplane.user.banner.anim.select;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Selected-dot animation: the dot grows by half and stays so.
 */
public class ZoomInEnter extends ScaleAnimation {

	public ZoomInEnter() {
		super(1f, 1.5f, 1f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		setDuration(200);
		setFillAfter(true);
	}
}

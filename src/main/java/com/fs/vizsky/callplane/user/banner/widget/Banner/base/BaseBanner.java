/*
 * Container for the click callback type that SimpleImageBanner takes.
 */
package com.fs.vizsky.callplane.user.banner.widget.Banner.base;

/**
 * Holds the banner's click callback.
 */
public abstract class BaseBanner {

	/** Told which page was tapped. */
	public interface OnItemClickL {
		void onItemClick(int position);
	}
}

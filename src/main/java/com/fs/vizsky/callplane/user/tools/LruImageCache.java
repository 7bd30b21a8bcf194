/*
 * Lazily created, synchronized singleton of BitmapCache, so every image loader shares one cache.
 */
package com.fs.vizsky.callplane.user.tools;

import com.fs.vizsky.callplane.user.volley.util.BitmapCache;

/**
 * One image cache shared by every screen.
 */
public class LruImageCache extends BitmapCache {
	private static LruImageCache instance = null;

	public static synchronized LruImageCache getInstance() {
		if (instance == null) {
			instance = new LruImageCache();
		}
		return instance;
	}
}

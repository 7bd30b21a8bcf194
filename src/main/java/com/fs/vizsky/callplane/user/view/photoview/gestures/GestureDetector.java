/*
 * Gesture detector contract: takes MotionEvents, reports whether scaling is in progress, and
 * forwards gestures to a listener.
 */
package com.fs.vizsky.callplane.user.view.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

	boolean onTouchEvent(MotionEvent ev);

	boolean isScaling();

	void setOnGestureListener(OnGestureListener listener);
	
}

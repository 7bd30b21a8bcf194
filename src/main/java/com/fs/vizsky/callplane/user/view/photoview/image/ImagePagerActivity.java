/*
 * Builds the screen in code: a black frame holding a fit-centred ImageView, with a caption at the
 * bottom showing the time and location extras. The picture at the chosen index of the image_urls
 * extra is fetched by Volley's ImageLoader, using the shared queue and LruImageCache. Touches on
 * the image go to two detectors. The scale detector switches the view to matrix mode and zooms
 * about the pinch focus. The gesture detector pans while zoomed and finishes the screen on a
 * confirmed single tap.
 */
package com.fs.vizsky.callplane.user.view.photoview.image;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.fs.vizsky.callplane.user.tools.LruImageCache;
import com.fs.vizsky.callplane.user.volley.util.VolleyQueue;

/**
 * Full-screen photo of an order with its shooting time and place. Two fingers zoom (1x to 4x),
 * one finger moves the zoomed photo, a tap or Back closes it.
 */
public class ImagePagerActivity extends Activity {
	/**
	 * Upper zoom bound; the lower bound is 1, the fitted picture.
	 */
	private static final float MAX_SCALE = 4f;
	private ImageView image;
	/**
	 * matrix is the image transform once zooming has begun; scale is its total zoom relative to
	 * the fitted picture, kept between 1 and MAX_SCALE.
	 */
	private Matrix matrix = new Matrix();
	private float scale = 1f;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		String[] urls = getIntent().getStringArrayExtra("image_urls");
		// The caller passes the row position with a one-address array, hence the clamp.
		int index = Math.max(0, Math.min(getIntent().getIntExtra("image_index", 0), urls.length - 1));

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		image = new ImageView(this);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		root.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		TextView info = new TextView(this);
		info.setTextColor(Color.WHITE);
		info.setPadding(24, 24, 24, 24);
		info.setText("拍摄时间：" + getIntent().getStringExtra("time") + "\n拍摄地点：" + getIntent().getStringExtra("location"));
		root.addView(info, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setContentView(root);

		new ImageLoader(VolleyQueue.getRequestQueue(this), LruImageCache.getInstance()).get(urls[index], new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				// An immediate cache miss reaches this listener without a bitmap before the
				// network reply does, so only a non-null bitmap is shown.
				if (response.getBitmap() != null) {
					image.setImageBitmap(response.getBitmap());
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});

		scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The first zoom starts from the fitted picture.
				if (image.getScaleType() != ImageView.ScaleType.MATRIX) {
					// Copies the FIT_CENTER transform, so switching to MATRIX keeps the picture
					// where it was.
					matrix.set(image.getImageMatrix());
					image.setScaleType(ImageView.ScaleType.MATRIX);
				}
				// The total is clamped first and only its ratio to the old total is applied, e.g.
				// scale 3.5 with factor 1.5 clamps to 4, so the matrix grows by 4 / 3.5.
				float next = Math.max(1f, Math.min(scale * detector.getScaleFactor(), MAX_SCALE));
				matrix.postScale(next / scale, next / scale, detector.getFocusX(), detector.getFocusY());
				scale = next;
				image.setImageMatrix(matrix);
				return true;
			}
		});
		gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				finish();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// At 1x the picture fits the screen, so one-finger drags leave it in place.
				if (scale > 1f) {
					matrix.postTranslate(-distanceX, -distanceY);
					image.setImageMatrix(matrix);
				}
				return true;
			}
		});
		image.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				scaleDetector.onTouchEvent(event);
				gestureDetector.onTouchEvent(event);
				// Returning true keeps the rest of each gesture coming, and both detectors see
				// every event.
				return true;
			}
		});
	}
}

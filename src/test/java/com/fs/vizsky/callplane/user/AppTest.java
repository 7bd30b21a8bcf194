/*
 * Gives each test a fresh app state. Before and after every test it cancels and stops the Volley
 * queue and clears the app's singletons by reflection, and before it starts an in-process Backend
 * on the port named in the app's config.properties. The helpers act as a user would: logIn goes
 * through the login screen with the SMS code the backend recorded, pull drags a view, get fetches
 * a URL, and await runs the main looper until a condition holds.
 */
package com.fs.vizsky.callplane.user;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.android.volley.RequestQueue;
import com.fs.vizsky.callplane.user.bean.JSInterface;
import com.fs.vizsky.callplane.user.tools.Preferences;
import com.fs.vizsky.callplane.user.ui.LoginActivity;
import com.fs.vizsky.callplane.user.volley.util.VolleyQueue;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.function.BooleanSupplier;

/** Base of the app's tests: the stand-in backend runs in-process at the port the settings name. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected Backend backend;

	@Before
	public void startBackend() throws Exception {
		dropSingletons();
		Properties config = new Properties();
		try (FileInputStream in = new FileInputStream("src/main/assets/config.properties")) {
			config.load(in);
		}
		// The port is whatever follows the last colon of vizskyfsAPI, e.g. a value ending in :8080
		// gives 8080.
		backend = Backend.start(Integer.parseInt(config.getProperty("vizskyfsAPI").replaceAll(".*:", "")));
	}

	/**
	 * The app's singletons outlive each test's application. The Volley queue is stopped too: a reply
	 * left on one test's looper would hold its URL, or reach a gone screen, in the next.
	 */
	private static void dropSingletons() throws Exception {
		RequestQueue queue = (RequestQueue) field(VolleyQueue.class, "mRequestQueue").get(null);
		if (queue != null) {
			queue.cancelAll(request -> true);
			queue.stop();
		}
		// Fields are found by name, so a renamed field makes getDeclaredField throw and fails the
		// test setup.
		for (String name : new String[] { "mRequestQueue", "mImageLoader", "volleyQueue" }) field(VolleyQueue.class, name).set(null, null);
		field(Preferences.class, "instance").set(null, null);
		field(JSInterface.class, "jsInf").set(null, null);
	}

	protected static Field field(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	@After
	public void stopBackend() throws Exception {
		// Queued requests are cancelled before the backend goes away.
		dropSingletons();
		backend.stop();
	}

	/** Logs in through the login screen with the code the stand-in "sent"; returns the finished screen. */
	protected LoginActivity logIn(String phone) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.edit_phone.setText(phone);
		login.verification_imgbtn.performClick();
		// The backend must have recorded a code for this phone, and the app must have stored its
		// own copy, before the code is typed.
		await(() -> backend.smsCode(phone) != null && Preferences.getInstance(login).getCode() != null);
		login.edit_pwd.setText(backend.smsCode(phone));
		login.login_btn.performClick();
		// Login counts as done once the screen calls finish.
		await(login::isFinishing);
		return login;
	}

	/** The page at the URL exactly as given, as a web view fetches it; a refusal throws. */
	protected static String get(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Drags the pull layout by dy pixels and lets go, as a finger does. */
	protected static void pull(View layout, float dy) {
		long t = SystemClock.uptimeMillis();
		// Starts 10 px inside the edge the pull moves away from.
		float y = dy > 0 ? 10 : layout.getHeight() - 10;
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		// Four moves of a quarter of dy each, 10 ms apart, then the release at the full distance;
		// PullToRefreshLayout halves the travel, so dy must be at least twice its threshold to
		// trigger.
		for (int i = 1; i <= 4; i++) layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 50, y + dy * i / 4, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, y + dy, 0));
	}

	/** Runs the main looper until the condition holds (replies arrive on Volley's threads). */
	protected static void await(BooleanSupplier done) {
		// Gives up after 10 seconds, sleeping 10 ms between looper runs so Volley's threads can
		// deliver.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
	}
}

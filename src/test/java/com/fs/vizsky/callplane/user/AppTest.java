package com.fs.vizsky.callplane.user;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.fs.vizsky.callplane.user.bean.JSInterface;
import com.fs.vizsky.callplane.user.tools.Preferences;

import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.Properties;
import java.util.function.BooleanSupplier;

/** Base of the app's tests: the stand-in backend runs in-process at the port the settings name. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected Backend backend;

	@Before
	public void startBackend() throws Exception {
		// The app's singletons outlive each test's application: drop them.
		clear(Preferences.class, "instance");
		clear(JSInterface.class, "jsInf");
		Properties config = new Properties();
		try (FileInputStream in = new FileInputStream("src/main/assets/config.properties")) {
			config.load(in);
		}
		backend = Backend.start(Integer.parseInt(config.getProperty("vizskyfsAPI").replaceAll(".*:", "")));
	}

	private static void clear(Class<?> type, String singleton) throws Exception {
		Field field = type.getDeclaredField(singleton);
		field.setAccessible(true);
		field.set(null, null);
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** Runs the main looper until the condition holds (replies arrive on Volley's threads). */
	protected static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
	}
}

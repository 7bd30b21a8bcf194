package com.fs.vizsky.callplane.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fs.vizsky.callplane.user.guide.PageViewGroup;
import com.fs.vizsky.callplane.user.tools.Preferences;
import com.fs.vizsky.callplane.user.ui.LoginActivity;
import com.fs.vizsky.callplane.user.ui.NavActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start: runs the app from the manifest's launcher activity, as its host would, against the
 * stand-in backend, through the guide and a login. Each screen it reaches is printed (activity and
 * visible texts) and saved as target/screens/NN-Activity.png. Run it with: mvn test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
	private int shot;

	@Test
	public void start() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		Activity screen = launch(main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name));
		while (screen != null) {
			if (screen instanceof NavActivity) {
				PageViewGroup pages = screen.findViewById(R.id.pageViewGroupId);
				for (int i = 0; i < pages.getChildCount(); i++) {
					fling(pages);
					show(screen);
				}
				fling(pages);
			} else if (screen instanceof LoginActivity) {
				String phone = "13800138000";
				((TextView) screen.findViewById(R.id.edit_phone)).setText(phone);
				screen.findViewById(R.id.verification_imgbtn).performClick();
				Preferences saved = Preferences.getInstance(screen);
				await(() -> !TextUtils.isEmpty(saved.getCode()));
				((TextView) screen.findViewById(R.id.edit_pwd)).setText(backend.smsCode(phone));
				show(screen);
				screen.findViewById(R.id.login_btn).performClick();
			}
			screen = next(screen);
		}
	}

	private Activity launch(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		show(activity);
		return activity;
	}

	/** The screen that the given one opens next, or null when it opens none within 10 s. */
	private Activity next(Activity from) throws Exception {
		Intent[] started = new Intent[1];
		try {
			await(() -> {
				ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
				return (started[0] = shadowOf(from).getNextStartedActivity()) != null;
			});
		} catch (AssertionError timedOut) {
			return null;
		}
		return launch(started[0]);
	}

	private static void fling(View view) {
		long t = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f, right = view.getWidth() * 0.9f, left = view.getWidth() * 0.1f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, right, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (right + left) / 2, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, left, y, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	private void show(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		String name = activity.getClass().getSimpleName();
		System.out.println("== " + name + ":" + texts);
		File dir = new File("target/screens");
		dir.mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++shot, name)))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
		}
	}
}

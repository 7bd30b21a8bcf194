package com.fs.vizsky.callplane.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fs.vizsky.callplane.user.ui.LoadingActivity;
import com.fs.vizsky.callplane.user.ui.NavActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

public class StartTest extends AppTest {
	@Test
	public void firstLaunchOpensTheGuide() {
		LoadingActivity splash = Robolectric.setupActivity(LoadingActivity.class);
		await(() -> { ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS); return splash.isFinishing(); });
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(NavActivity.class.getName(), next.getComponent().getClassName());
	}
}

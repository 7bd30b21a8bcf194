package com.fs.vizsky.callplane.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fs.vizsky.callplane.user.dialog.CreateDialog;
import com.fs.vizsky.callplane.user.guide.PageViewGroup;
import com.fs.vizsky.callplane.user.tools.Preferences;
import com.fs.vizsky.callplane.user.ui.LoadingActivity;
import com.fs.vizsky.callplane.user.ui.LoginActivity;
import com.fs.vizsky.callplane.user.ui.MainActivity;
import com.fs.vizsky.callplane.user.ui.NavActivity;
import com.fs.vizsky.callplane.user.ui.UserAgreementActivity;

import backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Splash, guide, login and logout. */
public class StartLoginTest extends AppTest {
	private static final String PHONE = "13800138000";
	private Preferences pref;
	private final List<ActivityController<LoginActivity>> logins = new ArrayList<>();

	@Before
	public void freshPreferences() throws Exception {
		pref = Preferences.getInstance(RuntimeEnvironment.getApplication());
	}

	@After
	public void stopCountdowns() throws Exception {
		for (ActivityController<LoginActivity> c : logins) c.destroy();
	}


	private static String next(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private LoginActivity openLogin() {
		logins.add(Robolectric.buildActivity(LoginActivity.class).setup());
		return logins.get(logins.size() - 1).get();
	}

	private LoginActivity requestCode(String phone) {
		LoginActivity login = openLogin();
		login.edit_phone.setText(phone);
		click(login, R.id.verification_imgbtn);
		await(() -> pref.getCode() != null);
		return login;
	}

	/** Logs in as the login screen does, with the code the stand-in "sent". */
	private LoginActivity login() {
		LoginActivity login = requestCode(PHONE);
		login.edit_pwd.setText(backend.smsCode(PHONE));
		click(login, R.id.login_btn);
		await(login::isFinishing);
		return login;
	}

	private LoadingActivity splash() {
		LoadingActivity splash = Robolectric.setupActivity(LoadingActivity.class);
		await(() -> { ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); return splash.isFinishing(); });
		return splash;
	}

	@Test
	public void splashReportsTheDeviceFixAndOpensMainForASavedPhone() throws Exception {
		login();
		pref.setIsNav(true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.915);
		fix.setLongitude(116.404);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		LoadingActivity splash = splash();
		assertEquals(MainActivity.class.getName(), next(splash));
		@SuppressWarnings("unchecked")
		Map<String, Map<String, Object>> users = (Map<String, Map<String, Object>>) field(Backend.class, "users").get(backend);
		Map<String, Object> user = users.get(pref.getUserId());
		await(() -> user.get("latitude") != null);
		// the SDK's GCJ-02 fix, converted back, is saved at the device's fix within a few metres
		assertEquals(39.915, Double.parseDouble((String) user.get("latitude")), 3e-5);
		assertEquals(116.404, Double.parseDouble((String) user.get("longitude")), 3e-5);
	}

	@Test
	public void splashOpensLoginOnceTheGuideIsSeenAndNoPhoneIsSaved() {
		pref.setIsNav(true);
		assertEquals(LoginActivity.class.getName(), next(splash()));
	}

	private static void fling(View v, boolean back) {
		long t = SystemClock.uptimeMillis();
		float[] xs = back ? new float[] { 40, 120, 200, 280 } : new float[] { 280, 200, 120, 40 };
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(t, t + i * 10, action, xs[i], 200, 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
		for (int frame = 0; frame < 100; frame++) { // the frames the renderer would draw
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			v.computeScroll();
		}
	}

	@Test
	public void guidePagesFollowFlingsAndThePastTheLastOpensLogin() throws Exception {
		NavActivity nav = Robolectric.setupActivity(NavActivity.class);
		PageViewGroup pages = nav.mViewGroup;
		assertEquals(4, pages.getChildCount());
		assertTrue(pref.getIsNav());
		for (int page = 1; page < 4; page++) {
			fling(pages, false);
			assertEquals(page * pages.getWidth(), pages.getScrollX());
			assertFalse(nav.isFinishing());
		}
		fling(pages, true); // back from the last page
		assertEquals(2 * pages.getWidth(), pages.getScrollX());
		fling(pages, false);
		assertEquals(3 * pages.getWidth(), pages.getScrollX());
		fling(pages, false);
		assertTrue(nav.isFinishing());
		assertEquals(LoginActivity.class.getName(), next(nav));

		// a pager with a page callback but no scroll listener and no jump handler
		PageViewGroup bare = new PageViewGroup(nav, null);
		bare.addView(new View(nav));
		bare.addView(new View(nav));
		bare.layout(0, 0, 320, 480);
		Class<?> callback = Class.forName(PageViewGroup.class.getName() + "$ScrollToScreenCallback");
		PageViewGroup.class.getMethod("setScrollToScreenCallback", callback).invoke(bare,
				Proxy.newProxyInstance(callback.getClassLoader(), new Class<?>[] { callback }, (proxy, method, args) -> null));
		fling(bare, false);
		fling(bare, false); // past the last page
		assertEquals(320, bare.getScrollX());
	}

	@Test
	public void loginWithTheSentCodeSavesTheUserSetsTheAliasAndOpensMain() {
		LoginActivity login = login();
		assertEquals(MainActivity.class.getName(), next(login));
		assertEquals(PHONE, pref.getPhoneNumber());
		assertEquals("用户8000", pref.getUserName());
		assertTrue(pref.getUserId().length() > 0 && pref.getIdentity().length() > 0);
		SharedPreferences push = RuntimeEnvironment.getApplication().getSharedPreferences("jpush", Context.MODE_PRIVATE);
		assertEquals(pref.getUserId(), push.getString("alias", null));
	}

	@Test
	public void codeButtonCountsDownFromTheRequestAndComesBack() throws Exception {
		LoginActivity login = requestCode(PHONE);
		assertEquals("1", pref.getCode()); // the reply's code
		await(() -> "59s".equals(login.verification_imgbtn.getText().toString()));
		Object timer = field(Class.forName("com.fs.vizsky.callplane.user.business.CountDownTime"), "orderBusiness")
				.get(field(LoginActivity.class, "countTime").get(login));
		field(timer.getClass(), "number").set(timer, 1L); // skip to the last second
		await(() -> "获取验证码".equals(login.verification_imgbtn.getText().toString()));
	}

	@Test
	public void eachLoginMistakeHasItsToast() {
		LoginActivity login = openLogin();
		click(login, R.id.verification_imgbtn);
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		login.edit_phone.setText("12345678901");
		click(login, R.id.verification_imgbtn);
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		login.edit_phone.setText(PHONE);
		click(login, R.id.login_btn);
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		login.edit_pwd.setText("123456");
		click(login, R.id.login_btn);
		assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
		click(login, R.id.verification_imgbtn);
		await(() -> pref.getCode() != null);
		login.edit_pwd.setText("123456".equals(backend.smsCode(PHONE)) ? "654321" : "123456");
		click(login, R.id.login_btn);
		await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(login, R.id.login_btn);
		assertEquals("请检测网络是否异常", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void agreementLinkOpensTheAgreementPageFromTheSettings() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		click(login, R.id.login_agreement);
		assertEquals(UserAgreementActivity.class.getName(), next(login));
		UserAgreementActivity page = Robolectric.setupActivity(UserAgreementActivity.class);
		assertEquals(backend.base + "/agreement.html", shadowOf(page.agreement_webview).getLastLoadedUrl());
	}

	private MainActivity myTabLogout() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.mBottomTabView)).getChildAt(1);
		tabs.getChildAt(3).performClick();
		click(main, R.id.logout_btn);
		return main;
	}

	private static void press(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof CreateDialog && d.isShowing());
		d.findViewById(id).performClick();
		assertFalse(d.isShowing());
	}

	@Test
	public void logoutAsksThenStopsPushClearsThePhoneAndOpensLogin() {
		login();
		MainActivity main = myTabLogout();
		press(R.id.dialog_cancle);
		assertFalse(main.isFinishing());
		click(main, R.id.logout_btn);
		press(R.id.dialog_agree);
		await(main::isFinishing);
		assertEquals(LoginActivity.class.getName(), next(main));
		assertNull(pref.getPhoneNumber());
		assertTrue(cn.jpush.android.api.JPushInterface.isPushStopped(main));
	}

	@Test
	public void refusedLogoutToastsAndStays() {
		pref.setPhoneNumber(PHONE);
		pref.setUserId("999"); // unknown to the backend
		MainActivity main = myTabLogout();
		press(R.id.dialog_agree);
		await(() -> "请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(main.isFinishing());
		assertEquals(PHONE, pref.getPhoneNumber());
	}
}

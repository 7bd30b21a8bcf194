/*
 * Exercises MainActivity and the screens it leads to. It covers the four bottom tabs with their
 * colours and icons, the "tag" extra of a new intent choosing a tab, and the double back press
 * that ends the process. It also covers the home banners and case list, pull to refresh with and
 * without a network, the service tiles and the pages behind them, and full-screen video on the
 * banner and case detail pages. Tab views are reached through CpBottomTabView, and the chosen tab
 * is read from its ViewPager. Network-backed content is awaited, while timed behaviour is advanced
 * by idling the main looper for a set time.
 */
package com.fs.vizsky.callplane.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.fs.vizsky.callplane.user.fragment.OrderAppointmentFragment;
import com.fs.vizsky.callplane.user.tools.APIUtils;
import com.fs.vizsky.callplane.user.ui.AppointmentOrderActivity;
import com.fs.vizsky.callplane.user.ui.BannerDetailActivity;
import com.fs.vizsky.callplane.user.ui.CaseDetailActivity;
import com.fs.vizsky.callplane.user.ui.MainActivity;
import com.fs.vizsky.callplane.user.ui.ServeIntroduce;
import com.fs.vizsky.callplane.user.ui.ServeProcessActivity;
import com.fs.vizsky.callplane.user.ui.ServerIntroduceActivity;
import com.fs.vizsky.callplane.user.view.CpBottomTabView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class MainTabsTest extends AppTest {
	private static CpBottomTabView tabs(MainActivity a) {
		return (CpBottomTabView) a.findViewById(R.id.mBottomTabView);
	}

	private static TextView tab(MainActivity a, int i) {
		// Child 1 of the tab view holds the four tab TextViews in display order.
		return (TextView) ((ViewGroup) tabs(a).getChildAt(1)).getChildAt(i);
	}

	@Test
	public void fourTabsWithIconsAndColoursFollowTheChosenTab() {
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		String[] names = { "预约", "工作室", "订单", "我的" };
		int[][] icons = { { R.drawable.alarm, R.drawable.alarm_press }, { R.drawable.studio_fs, R.drawable.studio_fs_press },
				{ R.drawable.order, R.drawable.order_press }, { R.drawable.my, R.drawable.my_press } };
		for (int i = 0; i < 4; i++) {
			assertEquals(names[i], tab(a, i).getText().toString());
			// The selected tab uses rgb(6,193,174) and its pressed icon, while the others use
			// rgb(212,212,212) and the plain icon. Index 1 of getCompoundDrawables is the drawable
			// above the text.
			assertEquals(i == 0 ? Color.rgb(6, 193, 174) : Color.rgb(212, 212, 212), tab(a, i).getCurrentTextColor());
			assertEquals(icons[i][i == 0 ? 1 : 0], shadowOf(tab(a, i).getCompoundDrawables()[1]).getCreatedFromResId());
		}
		tab(a, 1).performClick();
		// Clicking a tab moves the pager to the same index and swaps the colour and icon of both
		// the old and the new tab.
		assertEquals(1, tabs(a).getViewPager().getCurrentItem());
		assertEquals(Color.rgb(6, 193, 174), tab(a, 1).getCurrentTextColor());
		assertEquals(R.drawable.studio_fs_press, shadowOf(tab(a, 1).getCompoundDrawables()[1]).getCreatedFromResId());
		assertEquals(Color.rgb(212, 212, 212), tab(a, 0).getCurrentTextColor());
		assertEquals(R.drawable.alarm, shadowOf(tab(a, 0).getCompoundDrawables()[1]).getCreatedFromResId());
	}

	@Test
	public void tagOfANewIntentSelectsATab() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		// Pairs of tag and expected tab: 16 and 5 both select tab 3, 7 selects tab 2, and 8
		// selects tab 0. Every newIntent reaches the same running activity, so the tab changes in
		// place.
		int[][] tagTab = { { 16, 3 }, { 5, 3 }, { 7, 2 }, { 8, 0 } };
		for (int[] t : tagTab) {
			c.newIntent(new Intent().putExtra("tag", t[0]));
			assertEquals(t[1], tabs(c.get()).getViewPager().getCurrentItem());
		}
	}

	@Test
	public void backOnceToastsAndTwiceWithinTwoSecondsExits() {
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first press is consumed, shows a toast, and leaves the activity running.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// A second press within the window calls System.exit. A SecurityManager that throws from
		// checkExit turns the exit into an exception carrying the status, so the test JVM keeps
		// running and can check that the status is 0. Its empty checkPermission allows every other
		// operation.
		SecurityManager sm = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission p) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			// Reached only if the second press did not try to exit.
			throw new AssertionError("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restoring the previous manager in finally keeps the exit trap from reaching later
			// tests.
			System.setSecurityManager(sm);
		}
		// The activity is already finishing, so finish ran before the exit call threw.
		assertTrue(a.isFinishing());
	}

	@Test
	public void homeBannersTurnAndOpenTheirPageAndCasesOpenTheirCase() {
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		// The banner widget's first child is its ViewPager.
		ViewPager banners = (ViewPager) ((ViewGroup) a.findViewById(R.id.sib)).getChildAt(0);
		ListView cases = (ListView) a.findViewById(R.id.home_caselist);
		// Waits for 3 banners and 4 home cases. The banner adapter is set only after loading,
		// which is why it is null-checked.
		await(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 3 && cases.getAdapter().getCount() == 4);
		View row = cases.getAdapter().getView(0, null, cases);
		assertEquals("海边草坪婚礼航拍", ((TextView) row.findViewById(R.id.text_home_list)).getText().toString());
		assertTrue(((NetworkImageView) row.findViewById(R.id.image_home_list)).getImageURL().endsWith("/img/case/case1.jpg"));
		// Five seconds of looper time make the banner advance once, from page 0 to page 1.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(1, banners.getCurrentItem());
		// The pager holds only its attached pages, so the banner-2 page is found by its image URL
		// rather than by position.
		for (int i = 0; i < banners.getChildCount(); i++) {
			NetworkImageView page = (NetworkImageView) banners.getChildAt(i);
			if (page.getImageURL().endsWith("/img/banner/2.jpg")) page.performClick();
		}
		Intent banner = shadowOf(a).getNextStartedActivity();
		assertEquals(BannerDetailActivity.class.getName(), banner.getComponent().getClassName());
		// A banner opens BannerDetailActivity with the banner's link as the url extra.
		assertEquals(backend.base + "/studio.html?studioID=1", banner.getStringExtra("url"));
		// The item click at position 1 opens the second case, and the detail screen built from
		// that intent loads the case page with ?id=2.
		cases.performItemClick(row, 1, 1);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(CaseDetailActivity.class.getName(), detail.getComponent().getClassName());
		CaseDetailActivity page = Robolectric.buildActivity(CaseDetailActivity.class, detail).setup().get();
		assertEquals(APIUtils.getInstance().getValueByKey("vizsky_case") + "?id=2", shadowOf(page.case_detail_webview).getLastLoadedUrl());
	}

	@Test
	public void pullDownReloadsHomeAndOfflineItToasts() {
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		ListView cases = (ListView) a.findViewById(R.id.home_caselist);
		await(() -> cases.getAdapter().getCount() == 4);
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) a.findViewById(R.id.home_refresh);
		OrderAppointmentFragment home = null;
		for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof OrderAppointmentFragment) home = (OrderAppointmentFragment) f;
		// The indicator is switched on and onRefresh is called directly, standing in for a user's
		// drag. With a network, the reload ends by turning the indicator off and keeps the 4
		// cases.
		swipe.setRefreshing(true);
		home.onRefresh();
		await(() -> !swipe.isRefreshing());
		assertEquals(4, cases.getAdapter().getCount());
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the refresh shows a toast and switches the indicator off
		// straight away, so no await is needed.
		shadowOf(cm).setActiveNetworkInfo(null);
		swipe.setRefreshing(true);
		home.onRefresh();
		assertEquals("请检查网络是否正常", ShadowToast.getTextOfLatestToast());
		assertFalse(swipe.isRefreshing());
	}

	@Test
	public void serviceTilesOpenTheirPageWhoseHelpAndBookButtonsLeadOn() {
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		int[] tiles = { R.id.layout_wedding, R.id.layout_movie, R.id.layout_buisness, R.id.layout_travel };
		// Each tile maps to the APIUtils key of its intro page and to the order type that travels
		// as the ordertype extra.
		String[][] pages = { { "vizsky_wedding", "1000001012" }, { "vizsky_movie", "1000001011" }, { "vizsky_buisness", "1000001010" },
				{ "vizsky_travel", "1000001013" } };
		Intent page = null;
		for (int i = 0; i < 4; i++) {
			a.findViewById(tiles[i]).performClick();
			page = shadowOf(a).getNextStartedActivity();
			assertEquals(ServerIntroduceActivity.class.getName(), page.getComponent().getClassName());
			assertEquals(APIUtils.getInstance().getValueByKey(pages[i][0]), page.getStringExtra("url"));
			assertEquals(pages[i][1], page.getStringExtra("ordertype"));
		}
		// After the loop, page holds the last tile's intent, so the intro screen built from it
		// shows that tile's title and loads its URL.
		ServerIntroduceActivity s = Robolectric.buildActivity(ServerIntroduceActivity.class, page).setup().get();
		assertEquals("旅行服务", s.server_title_tv.getText().toString());
		assertEquals(page.getStringExtra("url"), shadowOf(s.server_webview).getLastLoadedUrl());
		int[] entries = { R.id.text_serve_process, R.id.text_serve_help };
		Class<?>[] opened = { ServeProcessActivity.class, ServeIntroduce.class };
		String[] openedPages = { "vizsky_serveProcess", "vizsky_serveIntroduce" };
		// The help popup is reopened on each pass because choosing an entry dismisses it. Entry 0
		// leads to ServeProcessActivity and entry 1 to ServeIntroduce, and each loads its own
		// configured page.
		for (int i = 0; i < 2; i++) {
			s.server_button_help.performClick();
			PopupWindow help = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(help.isShowing());
			help.getContentView().findViewById(entries[i]).performClick();
			assertFalse(help.isShowing());
			Intent next = shadowOf(s).getNextStartedActivity();
			assertEquals(opened[i].getName(), next.getComponent().getClassName());
			// asSubclass lets one buildActivity call serve both screen classes.
			Activity shown = Robolectric.buildActivity(opened[i].asSubclass(Activity.class), next).setup().get();
			assertEquals(APIUtils.getInstance().getValueByKey(openedPages[i]),
					shadowOf(ProfileShareTest.findWebView(shown.getWindow().getDecorView())).getLastLoadedUrl());
		}
		s.server_appointment_now.performClick();
		Intent book = shadowOf(s).getNextStartedActivity();
		assertEquals(AppointmentOrderActivity.class.getName(), book.getComponent().getClassName());
		// The booking screen receives the same order type the tile passed in.
		assertEquals("1000001013", book.getStringExtra("ordertype"));
	}

	@Test
	public void bannerAndCasePagesShowAVideoFullScreen() {
		String url = backend.base + "/case.html?id=1";
		BannerDetailActivity a = Robolectric.buildActivity(BannerDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BannerDetailActivity.class).putExtra("url", url)).setup().get();
		assertEquals(url, shadowOf(a.banner_detail_webview).getLastLoadedUrl());
		// The web chrome client is driven directly. onShowCustomView hides the title bar and shows
		// the video container, and onHideCustomView restores both.
		WebChromeClient chrome = shadowOf(a.banner_detail_webview).getWebChromeClient();
		chrome.onShowCustomView(new View(a), () -> { });
		assertEquals(View.GONE, a.banner_detail_title_layout.getVisibility());
		assertEquals(View.VISIBLE, a.banner_detail_video_view.getVisibility());
		chrome.onHideCustomView();
		assertEquals(View.VISIBLE, a.banner_detail_title_layout.getVisibility());
		assertEquals(View.GONE, a.banner_detail_video_view.getVisibility());
		// The case page has no callback: its video frame, over the whole screen, takes the video.
		CaseDetailActivity c = Robolectric.buildActivity(CaseDetailActivity.class, new Intent().putExtra("id", "1")).setup().get();
		View video = new View(c);
		shadowOf(c.case_detail_webview).getWebChromeClient().onShowCustomView(video, () -> { });
		// The shown view is placed inside the case page's video frame while the web view hides,
		// and hiding the video brings the web view back.
		assertEquals(c.case_detail_video_view, video.getParent());
		assertEquals(View.GONE, c.case_detail_webview.getVisibility());
		shadowOf(c.case_detail_webview).getWebChromeClient().onHideCustomView();
		assertEquals(View.VISIBLE, c.case_detail_webview.getVisibility());
	}
}

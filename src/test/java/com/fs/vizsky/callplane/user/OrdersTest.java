/*
 * Drives the orders screen of MainActivity end to end against the backend. login and order create
 * a user and orders over plain HTTP, and the backend's pilot side moves each order through status
 * codes before the activity is built. Each test then opens the third bottom tab and finds one of
 * OrderFragment's child tabs with tab. It waits for that tab's list with list and compares the
 * first row's text and colour through row. The static helpers here (login, order, text, clear) are
 * package-visible, and PushTest, ProfileShareTest and RequestHelpersTest reuse them.
 */
package com.fs.vizsky.callplane.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fs.vizsky.callplane.user.bean.Result;
import com.fs.vizsky.callplane.user.fragment.OrderCancleFragment;
import com.fs.vizsky.callplane.user.fragment.OrderFragment;
import com.fs.vizsky.callplane.user.fragment.OrderProceedFragment;
import com.fs.vizsky.callplane.user.fragment.OrderSuccessFragment;
import com.fs.vizsky.callplane.user.receiver.MyReceiver;
import com.fs.vizsky.callplane.user.tools.CreateJson;
import com.fs.vizsky.callplane.user.tools.Preferences;
import com.fs.vizsky.callplane.user.tools.StringUtil;
import com.fs.vizsky.callplane.user.ui.MainActivity;
import com.fs.vizsky.callplane.user.ui.OrderDetailActivity;
import com.fs.vizsky.callplane.user.view.CpBottomTabView;
import com.google.gson.Gson;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class OrdersTest extends AppTest {
	@Before
	public void clearStatics() {
		// Static flags on OrderDetailActivity and the MyReceiver listener outlive an activity
		// within one JVM, so they are reset before every test.
		clear();
	}

	@Test
	public void tabsListOrdersByStatusAndOpenTheDetail() {
		// Orders belong to whichever user login stored last, so login must come before order.
		login(backend, "13900000001");
		// going stops at status 4. The second order passes through 4 and 7, and ended is set to
		// 80; the three row assertions below show each one landing on a different tab.
		String going = order(backend, "4");
		order(backend, "4", "7");
		String ended = order(backend, "80");
		// Index 2 of the bottom tab view must hold OrderFragment, otherwise tab() fails with an
		// AssertionError naming the requested class.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		((CpBottomTabView) c.get().findViewById(R.id.mBottomTabView)).setCurrentItem(2);
		ListView proceed = list(c.get(), OrderProceedFragment.class);
		// A row string is status text, the status colour as six hex digits, service, pilot column
		// and the start and end times.
		assertEquals("已接单 #8b8b8b 婚礼航拍 王飞 2030-05-01 08:00至2030-05-01 12:00", row(proceed));
		assertEquals("需支付 #fe4545 婚礼航拍 王飞 2030-05-01 08:00至2030-05-01 12:00", row(list(c.get(), OrderSuccessFragment.class)));
		assertEquals("已取消 #8b8b8b 婚礼航拍 订单终止 2030-05-01 08:00至2030-05-01 12:00", row(list(c.get(), OrderCancleFragment.class)));

		// The two-argument pilotAdvance only changes the order on the server, so the list keeps
		// showing status 4 until it reloads.
		backend.pilotAdvance(going, "10");
		// Pulling the list's parent by 600 starts its pull-to-refresh; the await below passes only
		// once the reloaded row shows status 10 in its colour.
		pull((View) proceed.getParent(), 600);
		await(() -> row(proceed).startsWith("签合同 #ffb428"));

		// Clicking row 0 must start OrderDetailActivity, with the order id wrapped by
		// CreateJson.getOrderIdJSON as the params extra.
		proceed.performItemClick(proceed.getAdapter().getView(0, null, proceed), 0, 0);
		Intent next = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(CreateJson.getOrderIdJSON(going), next.getStringExtra("params"));

		ListView cancelled = list(c.get(), OrderCancleFragment.class);
		backend.stop(); // the refresh fails at the network level and the rows stay
		pull((View) cancelled.getParent(), 600);
		// A translation back to 0 shows the failed refresh has ended and the list has settled
		// before it is clicked.
		await(() -> cancelled.getTranslationY() == 0);
		cancelled.performItemClick(cancelled.getAdapter().getView(0, null, cancelled), 0, 0);
		// The rows loaded before the failure are kept, so row 0 still opens ended.
		assertEquals(CreateJson.getOrderIdJSON(ended), shadowOf(c.get()).getNextStartedActivity().getStringExtra("params"));
	}

	@Test
	public void emptyTabLinksToTheHomeTab() {
		// A user with no orders, so the proceed tab shows its empty view instead of rows.
		login(backend, "13900000002");
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		CpBottomTabView tabs = c.get().findViewById(R.id.mBottomTabView);
		tabs.setCurrentItem(2);
		View tab = tab(c.get(), OrderProceedFragment.class);
		// order_scrollView turns visible once the empty result has loaded; its to_appointment
		// button leads back to booking.
		await(() -> tab.findViewById(R.id.order_scrollView).getVisibility() == View.VISIBLE);
		tab.findViewById(R.id.to_appointment).performClick();
		Intent home = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(8, home.getIntExtra("tag", -1));
		// Handing the started intent back to the same activity through newIntent must switch the
		// pager to page 0.
		c.newIntent(home);
		assertEquals(0, tabs.getViewPager().getCurrentItem());
	}

	@Test
	public void statusTextAndColourRules() {
		TextView tv = new TextView(RuntimeEnvironment.getApplication());
		// Each rule holds a status code, its expected text and its expected colour; the unknown
		// code 99 expects empty text and the grey colour.
		String[][] rules = {{"0", "未派送", "#06c1ae"}, {"2", "预约中", "#06c1ae"}, {"4", "已接单", "#8b8b8b"}, {"5", "服务中", "#06c1ae"},
				{"61", "取消中", "#06c1ae"}, {"7", "需支付", "#fe4545"}, {"82", "已取消", "#8b8b8b"}, {"10", "签合同", "#ffb428"},
				{"11", "待评价", "#ffb428"}, {"12", "已评价", "#8b8b8b"}, {"99", "", "#8b8b8b"}};
		for (String[] r : rules) {
			StringUtil.setOrderStatusColor(r[0], tv);
			// Masking with 0xffffff drops the alpha byte, so 0xff8b8b8b formats as #8b8b8b. The
			// status code is the assertion message, so a failure names the code.
			assertEquals(r[0], r[1] + r[2], StringUtil.getOrderStatus(r[0]) + String.format("#%06x", tv.getCurrentTextColor() & 0xffffff));
		}
	}

	/** The orders screen's tab of the given type. */
	private static View tab(MainActivity main, Class<? extends Fragment> type) {
		// Only top-level OrderFragment instances are searched, then their child fragments; the
		// first child of the requested class wins, and its view may be null if it was never
		// created.
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (f instanceof OrderFragment)
				for (Fragment t : f.getChildFragmentManager().getFragments()) if (type.isInstance(t)) return t.getView();
		throw new AssertionError(type.getSimpleName());
	}

	private static ListView list(MainActivity main, Class<? extends Fragment> type) {
		// Rows are looked up under order_content_view inside the tab's view.
		ListView l = tab(main, type).findViewById(R.id.order_content_view);
		// Waiting for at least one row lets row(l) always ask for position 0.
		await(() -> l.getAdapter() != null && l.getAdapter().getCount() > 0);
		return l;
	}

	/** The first row's status (and colour), service, pilot and dates. */
	private static String row(ListView l) {
		// A fresh view for row 0 (convertView null) is built from the adapter, so the check does
		// not depend on the ListView having been laid out.
		View v = l.getAdapter().getView(0, null, l);
		TextView status = v.findViewById(R.id.order_text_status);
		// The colour is formatted with spaces around it, so text in 0xff8b8b8b reads "... #8b8b8b
		// ..." between the status and the service.
		return status.getText() + String.format(" #%06x ", status.getCurrentTextColor() & 0xffffff) + text(v, R.id.order_text_what)
				+ " " + text(v, R.id.order_text_who) + " " + text(v, R.id.order_text_date2);
	}

	static String text(Activity a, int id) {
		// Searching from the decor view reaches every view in the activity's window.
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(View v, int id) {
		// Throws NullPointerException when no view has this id and ClassCastException when the
		// view is not a TextView.
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Resets the static state that screens and the receiver keep between tests. */
	static void clear() {
		OrderDetailActivity.isActive = false;
		OrderDetailActivity.isStop = false;
		OrderDetailActivity.orderid = null;
		// Null clears whatever refresh listener an earlier screen registered.
		MyReceiver.setOnRefreshListener(null);
	}

	/** Logs phone in over HTTP, as LoginActivity does, and stores the user as it does. */
	static void login(Backend backend, String phone) {
		// Asking for a code first lets smsCode read back the code the backend issued for this
		// phone.
		post(backend, "/VerificationCode_getVerificationCode", CreateJson.getVerificationJson(phone));
		Result r = post(backend, "/User_login?devices=android", CreateJson.getUserPhone(phone, backend.smsCode(phone)));
		// The user id and identity from the login reply are stored, because order reads them from
		// Preferences.
		Preferences p = Preferences.getInstance(RuntimeEnvironment.getApplication());
		p.setPhoneNumber(phone);
		p.setUserId(r.getUser().getUserid());
		p.setIdentity(r.getUser().getIdentify());
	}

	/** Saves a wedding order as StudioAppointmentActivity does; the pilot then moves it through the statuses. */
	static String order(Backend backend, String... statuses) {
		Preferences p = Preferences.getInstance(RuntimeEnvironment.getApplication());
		// User id and phone come from the preferences written by login.
		String json = CreateJson.getAppointOrderJson(p.getUserId(), "[\"1000001024\",\"1000001025\"]", "1000001012", "婚礼航拍",
				CreateJson.getPropertiesJson("2030-05-01 08:00", "2030-05-01 12:00", "北京市朝阳区", "张三", p.getPhoneNumber(), "草坪婚礼", "1000001012"), "1");
		// The stored identity goes into the query string, and the new order's id is taken from the
		// reply.
		String id = post(backend, "/Order_saveOrder?devices=android&identify=" + p.getIdentity(), json).getOrder().getOrderid();
		// Statuses are applied in the given order; only status 4 also passes 800 as its third
		// argument, and the others pass null.
		for (String s : statuses) backend.pilotAdvance(id, s, "4".equals(s) ? "800" : null, null);
		return id;
	}

	private static Result post(Backend backend, String path, String params) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(backend.base + path).openConnection();
			// setDoOutput makes HttpURLConnection send the body as a POST.
			c.setDoOutput(true);
			try (OutputStream o = c.getOutputStream()) {
				// The JSON goes out as one form field, params, URL-encoded as UTF-8 so the Chinese
				// text survives.
				o.write(("params=" + URLEncoder.encode(params, "UTF-8")).getBytes(StandardCharsets.UTF_8));
			}
			// An HTTP error status makes getInputStream throw IOException; otherwise the body is
			// parsed into Result.
			Result r = new Gson().fromJson(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8), Result.class);
			// Any status other than "1" fails the test with the server's msg.
			assertEquals(r.getMsg(), "1", r.getStatus());
			return r;
		} catch (java.io.IOException e) {
			// Wrapping the exception as unchecked keeps the test methods and the lambdas that call
			// this free of throws clauses.
			throw new RuntimeException(e);
		}
	}
}

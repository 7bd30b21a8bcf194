/*
 * Sends JPush broadcasts inside the app and checks how it reacts. A received notification
 * refreshes an open OrderDetailActivity. An opened notification starts LoginActivity or an order
 * detail, depending on the stored phone. Orders come from OrdersTest's helpers and detail screens
 * from OrderDetailTest.detail. push idles the main looper after each broadcast so registered
 * receivers have run before any assertion.
 */
package com.fs.vizsky.callplane.user;

import static com.fs.vizsky.callplane.user.OrderDetailTest.detail;
import static com.fs.vizsky.callplane.user.OrdersTest.login;
import static com.fs.vizsky.callplane.user.OrdersTest.order;
import static com.fs.vizsky.callplane.user.OrdersTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.fs.vizsky.callplane.user.tools.CreateJson;
import com.fs.vizsky.callplane.user.tools.Preferences;
import com.fs.vizsky.callplane.user.ui.LoginActivity;
import com.fs.vizsky.callplane.user.ui.OrderDetailActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

public class PushTest extends AppTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void clearStatics() {
		// Reuses OrdersTest's reset of the static detail state and the receiver listener.
		OrdersTest.clear();
	}

	@Test
	public void notificationRefreshesTheVisibleDetail() {
		login(backend, "13900000004");
		String id = order(backend, "4");
		OrderDetailActivity d = detail(id).get();
		// Only the server changes here; the received notification is what makes the open detail
		// reload and show the contract button.
		backend.pilotAdvance(id, "10");
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, id);
		await(() -> d.findViewById(R.id.order_detail_btn_contract).getVisibility() == View.VISIBLE);
		Preferences p = Preferences.getInstance(app);
		// The message and its extra are stored under the key "1" and must read back unchanged.
		p.setPushMsg("1", "飞手已发送合同");
		p.setPushExtra("1", CreateJson.getOrderIdJSON(id));
		assertEquals("飞手已发送合同 " + CreateJson.getOrderIdJSON(id), p.getPushMsg("1") + " " + p.getPushExtra("1"));
	}

	@Test
	public void openingWhileLoggedOutOpensLogin() {
		// An empty stored phone counts as logged out.
		Preferences.getInstance(app).setPhoneNumber("");
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "300001");
		Intent login = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login screen is told through isPush that a notification opened it.
		assertTrue(login.getBooleanExtra("isPush", false));
	}

	@Test
	public void openingWhileLoggedInShowsThePushedOrderAlsoOnAnExistingDetail() {
		login(backend, "13900000005");
		// shown stays at its initial status, while pushed reaches 4 and so has a pilot name.
		String shown = order(backend), pushed = order(backend, "4");
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, pushed);
		Intent open = shadowOf(app).getNextStartedActivity();
		ActivityController<OrderDetailActivity> fresh = Robolectric.buildActivity(OrderDetailActivity.class, open).setup();
		await(() -> text(fresh.get(), R.id.order_detail_tv_name).equals("王飞"));
		// The fresh screen is destroyed so that only c is left as a live detail activity.
		fresh.pause().stop().destroy();

		ActivityController<OrderDetailActivity> c = detail(shown);
		assertEquals("等待接单中", text(c.get(), R.id.order_detail_tv_name));
		// Delivering the same intent to an existing detail must switch it to the pushed order: the
		// static orderid changes first, then idling lets the reload reach the views.
		c.newIntent(open);
		await(() -> pushed.equals(OrderDetailActivity.orderid));
		ShadowLooper.idleMainLooper();
		assertEquals("王飞", text(c.get(), R.id.order_detail_tv_name));
	}

	/** The JPush stand-in's broadcast of a notification about the order. */
	private void push(String action, String orderid) {
		// setPackage keeps the broadcast inside this app; the extra carries the order id as the
		// same JSON the order list puts in params.
		app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 1)
				.putExtra(JPushInterface.EXTRA_EXTRA, CreateJson.getOrderIdJSON(orderid)));
		ShadowLooper.idleMainLooper();
	}
}

/*
 * Walks orders through the detail screen and the screens it opens: contract, payment, rating,
 * photos and the record list. The backend field plays the pilot, moving each order's status
 * between steps. Before each test, OrdersTest.clear runs and a user logs in. After each test,
 * PayTask is set back to unpaid. detail opens the screen as an order list row does and waits until
 * the static OrderDetailActivity.orderid matches and the scroll view shows. next then reads a
 * screen that a click started directly, while await polls for a screen started only after a
 * network reply.
 */
package com.fs.vizsky.callplane.user;

import static com.fs.vizsky.callplane.user.OrdersTest.login;
import static com.fs.vizsky.callplane.user.OrdersTest.order;
import static com.fs.vizsky.callplane.user.OrdersTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.alipay.sdk.app.PayTask;
import com.fs.vizsky.callplane.user.tools.CreateJson;
import com.fs.vizsky.callplane.user.tools.TimeCompartor;
import com.fs.vizsky.callplane.user.tools.ViewUtil;
import com.fs.vizsky.callplane.user.ui.AccessActivity;
import com.fs.vizsky.callplane.user.ui.ContractActivity;
import com.fs.vizsky.callplane.user.ui.ContractExActivity;
import com.fs.vizsky.callplane.user.ui.MainActivity;
import com.fs.vizsky.callplane.user.ui.OrderDetailActivity;
import com.fs.vizsky.callplane.user.ui.OrderPicActivity;
import com.fs.vizsky.callplane.user.ui.OrderRecordActivity;
import com.fs.vizsky.callplane.user.ui.PayActivity;
import com.fs.vizsky.callplane.user.view.CpBottomTabView;
import com.fs.vizsky.callplane.user.view.photoview.image.ImagePagerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class OrderDetailTest extends AppTest {
	/**
	 * Bytes uploaded as the content of every photo. The tests check only file names, times and
	 * places, never the image.
	 */
	private static final byte[] PHOTO = {1, 2, 3};

	@Before
	public void logIn() {
		OrdersTest.clear();
		login(backend, "13900000003");
	}

	@After
	public void unpaid() {
		// setPaid is static, so resetting it here keeps a paid state from reaching the next test.
		PayTask.setPaid(false);
	}

	@Test
	public void detailShowsTheOrderDialsRefreshesAndGoesBack() {
		// The order is taken to status 4, which shows the pilot's name, the quote and the accept
		// text.
		String id = order(backend, "4");
		ActivityController<OrderDetailActivity> c = detail(id);
		OrderDetailActivity d = c.get();
		assertEquals("王飞 ¥800 飞手王飞已接单，报价¥800", text(d, R.id.order_detail_tv_name) + " " + text(d, R.id.order_detail_tv_money)
				+ " " + text(d, R.id.order_detail_tv_process));
		await(() -> texts(d.findViewById(R.id.order_detail_type_layout)).equals("送戒指送捧花"));
		assertTrue(((NetworkImageView) d.findViewById(R.id.order_detail_img_type)).getImageURL().endsWith("/img/type/1000001012.jpg"));
		ViewUtil.setServerTypeView(d, d.findViewById(R.id.order_detail_type_layout), 2, new String[] { "送戒指", "" }); // a service with no name
		// Only the named service is drawn, because the empty name adds no text.
		await(() -> texts(d.findViewById(R.id.order_detail_type_layout)).equals("送戒指"));
		// The pilot's head image is loaded asynchronously, so it is awaited.
		await(() -> ((android.widget.ImageView) d.findViewById(R.id.order_detail_img_head)).getDrawable() != null);

		d.findViewById(R.id.order_detail_imgbtn_phone).performClick();
		// The phone button dials the pilot's number and the service button dials the hotline, both
		// as ACTION_CALL intents read back as the action plus a tel URI.
		assertEquals(Intent.ACTION_CALL + " tel:13800000001", call(d));
		d.findViewById(R.id.order_detail_btn_service).performClick();
		assertEquals(Intent.ACTION_CALL + " tel:4000-000-000", call(d));

		// Status 10 is set on the backend, then onRefresh reloads the detail and the contract
		// button appears.
		backend.pilotAdvance(id, "10");
		d.onRefresh();
		await(() -> d.findViewById(R.id.order_detail_btn_contract).getVisibility() == View.VISIBLE);
		String other = order(backend); // opened from the list while this detail is on screen
		// newIntent switches the running detail to the other order, which shows through the static
		// orderid.
		c.newIntent(new Intent().putExtra("params", CreateJson.getOrderIdJSON(other)));
		await(() -> other.equals(OrderDetailActivity.orderid));

		d.findViewById(R.id.title_back).performClick();
		// Back starts MainActivity and finishes the detail. That intent, delivered to a running
		// main screen, selects tab 2.
		Intent back = next(d, MainActivity.class);
		assertTrue(d.isFinishing());
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().newIntent(back);
		assertEquals(2, ((CpBottomTabView) main.get().findViewById(R.id.mBottomTabView)).getViewPager().getCurrentItem());
	}

	@Test
	public void eachStatusShowsItsBranch() {
		// statuses the pilot moves the order through, then: name, visibility of more/phone/button/payment, button text, payment text
		String[][] cases = {{"1", "等待接单中 VGGG"}, {"2", "等待接单中 VGGG"}, {"4", "王飞 GVGV 未支付¥800"}, {"4 7", "王飞 GVVV 立即支付 未支付¥800"},
				{"4 10", "王飞 VVVG 签订合同"}, {"4 11", "王飞 GVVV 去评价 已支付¥800"}, {"4 12", "王飞 GVVV 查看评价 已支付¥800"},
				{"80", "订单终止 GGGG"}, {"81", "订单终止 GGGG"}, {"4 82", "王飞 GVGG"}};
		// Each key is split on spaces, so "4 7" has the pilot move the order to status 4 and then
		// 7. Its expected GVVV means the more menu is hidden and the phone, button and payment
		// rows show, followed by the button and payment texts.
		for (String[] k : cases) {
			OrderDetailActivity d = detail(order(backend, k[0].split(" "))).get();
			StringBuilder s = new StringBuilder(text(d, R.id.order_detail_tv_name) + " ");
			for (int v : new int[] {R.id.imgbtn_more_detail, R.id.order_detail_imgbtn_phone, R.id.order_detail_btn_contract, R.id.order_detail_pay_layout})
				s.append(d.findViewById(v).getVisibility() == View.VISIBLE ? "V" : "G");
			if (d.findViewById(R.id.order_detail_btn_contract).getVisibility() == View.VISIBLE) s.append(" ").append(text(d, R.id.order_detail_btn_contract));
			if (d.findViewById(R.id.order_detail_pay_layout).getVisibility() == View.VISIBLE)
				s.append(" ").append(text(d, R.id.order_detail_tv_pay)).append(text(d, R.id.order_detail_tv_money));
			// The status key is the assertion message, so a failure names the branch that
			// differed.
			assertEquals(k[0], k[1], s.toString());
		}
	}

	@Test
	public void moreMenuCancelsTheOrder() {
		String id = order(backend);
		OrderDetailActivity d = detail(id).get();
		d.findViewById(R.id.imgbtn_more_detail).performClick();
		// The popup's whole content view acts as the cancel action.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
		await(() -> text(d, R.id.order_detail_tv_process).equals("客户取消了订单"));
		// Cancelling sets status 80 on the backend, and the detail switches to its terminated view
		// without the more menu.
		assertEquals("订单终止 80", text(d, R.id.order_detail_tv_name) + " " + backend.status(id));
		assertEquals(View.GONE, d.findViewById(R.id.imgbtn_more_detail).getVisibility());

		String started = order(backend);
		OrderDetailActivity e = detail(started).get();
		// After this order reaches status 6, the same cancel fails: a toast appears and the status
		// stays at 6.
		backend.pilotAdvance(started, "4", "800", null);
		backend.pilotAdvance(started, "6");
		e.findViewById(R.id.imgbtn_more_detail).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
		await(() -> "取消失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("6", backend.status(started));
	}

	@Test
	public void contractIsSignedAtStatus10AndReadOnlyAfter() throws Exception {
		String id = order(backend, "4", "10");
		ActivityController<OrderDetailActivity> c = detail(id);
		c.get().findViewById(R.id.order_detail_btn_contract).performClick();
		ContractActivity k = Robolectric.buildActivity(ContractActivity.class, next(c.get(), ContractActivity.class)).setup().get();
		assertEquals("签订合同", text(k, R.id.title_tv));
		String url = shadowOf((android.webkit.WebView) k.findViewById(R.id.contract_webview)).getLastLoadedUrl();
		// The contract URL carries the user's identify parameter.
		assertTrue(url, url.contains("/Contract_previewContract?identify="));
		String page = get(url); // the contract, loaded from the URL as the app builds it
		assertTrue(page, page.contains("航拍服务合同") && page.contains("待签订"));
		k.findViewById(R.id.contract_text_declare).performClick();
		// The declaration link opens ContractExActivity, which is built once to check that it
		// starts.
		Robolectric.buildActivity(ContractExActivity.class, next(k, ContractExActivity.class)).setup();

		k.findViewById(R.id.contract_button_agree).performClick();
		// Agreeing leads back to the detail only after the reply, hence the polling await.
		// newIntent then delivers that intent to the running detail.
		c.newIntent(await(k, OrderDetailActivity.class));
		await(() -> c.get().findViewById(R.id.pic_layout).getVisibility() == View.VISIBLE);
		// Signing moves the order to status 5 and shows the photos row instead of the contract
		// button.
		assertEquals("5", backend.status(id));
		assertEquals(View.GONE, c.get().findViewById(R.id.order_detail_btn_contract).getVisibility());

		c.get().findViewById(R.id.contract_layout).performClick();
		// Once signed, the contract row opens a read-only contract with another title and no
		// bottom agreement bar.
		ContractActivity ro = Robolectric.buildActivity(ContractActivity.class, next(c.get(), ContractActivity.class)).setup().get();
		assertEquals("订单合同", text(ro, R.id.title_tv));
		assertEquals(View.GONE, ro.findViewById(R.id.layout_bottom).getVisibility());
	}

	@Test
	public void photosListOpenFullScreenAndGoBack() {
		String id = order(backend, "4", "5");
		// The first photo has a time and a place. The second, uploaded later, has neither.
		backend.pilotUpload(id, "a.jpg", "2030-05-01 09:00", "北京市朝阳区", PHOTO);
		OrderDetailActivity d = detail(id).get();
		d.findViewById(R.id.pic_layout).performClick();
		OrderPicActivity p = Robolectric.buildActivity(OrderPicActivity.class, next(d, OrderPicActivity.class)).setup().get();
		ListView l = p.findViewById(R.id.content_view);
		await(() -> l.getAdapter() != null && l.getAdapter().getCount() == 1);
		backend.pilotUpload(id, "b.jpg", null, null, PHOTO);
		// Pulling down reloads the list, which now holds 2 photos.
		pull((View) l.getParent(), 600);
		await(() -> l.getAdapter().getCount() == 2);
		// A missing time and place fall back to placeholder texts.
		assertEquals("2030-05-01 09:00 北京市朝阳区|未知时间 未知地址", photo(l, 0) + "|" + photo(l, 1));

		l.performItemClick(l.getAdapter().getView(1, null, l), 1, 1);
		Intent full = next(p, ImagePagerActivity.class);
		// Clicking row 1 passes the URL of b.jpg as the first entry of image_urls.
		assertTrue(full.getStringArrayExtra("image_urls")[0].endsWith("/img/order/" + id + "/b.jpg"));
		Robolectric.buildActivity(ImagePagerActivity.class, full).setup();

		// The back button starts OrderDetailActivity and finishes the photo screen.
		p.findViewById(R.id.imgbtn_back_pic).performClick();
		next(p, OrderDetailActivity.class);
		assertTrue(p.isFinishing());
	}

	@Test
	public void recordsListNewestFirstOrTheEmptyLayout() {
		String id = order(backend, "4", "10");
		OrderDetailActivity d = detail(id).get();
		d.findViewById(R.id.order_process_layout).performClick();
		Intent i = next(d, OrderRecordActivity.class);
		OrderRecordActivity r = Robolectric.buildActivity(OrderRecordActivity.class, i).setup().get();
		ListView l = r.findViewById(R.id.record_content_view);
		// An order at status 10 has three records, listed newest first.
		await(() -> l.getAdapter().getCount() == 3);
		assertEquals("飞手已发送合同，请签订", text(l.getAdapter().getView(0, null, l), R.id.orderrecord_item_desc));
		assertEquals(View.GONE, r.findViewById(R.id.layout_noorderinfo).getVisibility());

		HashMap<String, String> noon = new HashMap<String, String>(), before = new HashMap<String, String>();
		noon.put("time", "2030-05-01 12:05:00");
		before.put("time", "2030-05-01 11:55:00");
		// TimeCompartor orders by the "time" value in reverse. 12:05 against 11:55 gives -1, so
		// later times sort first.
		assertEquals(-1, new TimeCompartor().compare(noon, before));

		((HashMap<String, String>) i.getSerializableExtra("ordermap")).put("orderid", "1");
		// The map read from the intent was edited to order "1", and the same intent is reused. For
		// that order the list is empty and the no-records layout shows.
		OrderRecordActivity none = Robolectric.buildActivity(OrderRecordActivity.class, i).setup().get();
		await(() -> none.findViewById(R.id.layout_noorderinfo).getVisibility() == View.VISIBLE);
	}

	@Test
	public void paymentStaysUnpaidUntilPaidThenReports() {
		String id = order(backend, "4", "7");
		ActivityController<OrderDetailActivity> c = detail(id);
		c.get().findViewById(R.id.order_detail_btn_contract).performClick();
		PayActivity p = Robolectric.buildActivity(PayActivity.class, next(c.get(), PayActivity.class)).setup().get();
		// While PayTask reports unpaid, paying shows a failure toast and the status stays at 7.
		p.findViewById(R.id.pay_surepay).performClick();
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		assertEquals("7", backend.status(id));

		PayTask.setPaid(true);
		p.findViewById(R.id.pay_surepay).performClick();
		// Once paid, the screen returns to the detail after the reply, a success toast shows and
		// the backend is at status 11.
		c.newIntent(await(p, OrderDetailActivity.class));
		assertEquals("支付成功 11", ShadowToast.getTextOfLatestToast() + " " + backend.status(id));
		await(() -> text(c.get(), R.id.order_detail_btn_contract).equals("去评价"));
	}

	@Test
	public void ratingSubmitsOnceStarsChangeThenShowsThem() {
		String id = order(backend, "4", "11");
		ActivityController<OrderDetailActivity> c = detail(id);
		c.get().findViewById(R.id.order_detail_btn_contract).performClick();
		AccessActivity a = Robolectric.buildActivity(AccessActivity.class, next(c.get(), AccessActivity.class)).setup().get();
		View submit = a.findViewById(R.id.text_submit);
		// Submit stays disabled until the stars change, and a rating of 4 enables it.
		assertFalse(submit.isEnabled());
		((RatingBar) a.findViewById(R.id.access_ratingbar)).setRating(4);
		assertTrue(submit.isEnabled());
		submit.performClick();
		c.newIntent(await(a, OrderDetailActivity.class));
		// Rating moves the order to status 12, and the button then reads as viewing the rating.
		assertEquals("评价成功 12", ShadowToast.getTextOfLatestToast() + " " + backend.status(id));
		await(() -> text(c.get(), R.id.order_detail_btn_contract).equals("查看评价"));

		c.get().findViewById(R.id.order_detail_btn_contract).performClick();
		AccessActivity seen = Robolectric.buildActivity(AccessActivity.class, next(c.get(), AccessActivity.class)).setup().get();
		assertEquals(View.VISIBLE, seen.findViewById(R.id.layout_have_access).getVisibility());
		// Opening it again shows the stored rating of 4 stars in the read-only layout.
		await(() -> ((RatingBar) seen.findViewById(R.id.access_ratingbar_light)).getRating() == 4f);
	}

	/** Opens the order's detail as a row of the order list does, and waits for it. */
	static ActivityController<OrderDetailActivity> detail(String id) {
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // ends the service-tag layout of a screen opened before (ViewUtil's state is static)
		ActivityController<OrderDetailActivity> c = Robolectric.buildActivity(OrderDetailActivity.class,
				new Intent().putExtra("params", CreateJson.getOrderIdJSON(id))).setup();
		// orderid is static, so it must equal this order's id. Otherwise a detail left over from
		// an earlier step would satisfy the wait.
		await(() -> id.equals(OrderDetailActivity.orderid) && c.get().findViewById(R.id.order_detail_scrollview).getVisibility() == View.VISIBLE);
		return c;
	}

	/** The screen that from started last, checked to be of type. */
	private static Intent next(Activity from, Class<?> type) {
		// getNextStartedActivity removes the intent it returns, so each started screen can be read
		// only once.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return i;
	}

	private static Intent await(Activity from, Class<?> type) {
		Intent[] i = new Intent[1];
		// The one-element array lets the lambda keep the intent it polled, which is checked after
		// the wait.
		await(() -> (i[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(type.getName(), i[0].getComponent().getClassName());
		return i[0];
	}

	private static String call(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// Returns the action and data URI as one string, for example ACTION_CALL followed by a
		// tel: URI.
		return i.getAction() + " " + i.getData();
	}

	private static String photo(ListView l, int row) {
		View v = l.getAdapter().getView(row, null, l);
		return text(v, R.id.tv_item_pic_time) + " " + text(v, R.id.tv_item_pic_location);
	}

	/**
	 * Joins the text of every TextView under v depth first, so a type layout with two service
	 * names reads as their concatenation.
	 */
	private static String texts(View v) {
		if (v instanceof TextView) return ((TextView) v).getText().toString();
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

}

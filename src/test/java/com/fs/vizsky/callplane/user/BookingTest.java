/*
 * Drives the two booking screens against the in-process backend. Before each test it sets the last
 * known GPS location and makes the location client's geocoder answer with a Guangdong, Shenzhen
 * address. The booking tests log in, fill every field, submit, wait for the success screen and
 * read the saved order back over HTTP. The form tests walk checkForm through each validation toast
 * in order, then submit with an identity the backend refuses, so the fail dialog shows and no
 * order is saved.
 */
package com.fs.vizsky.callplane.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.fs.vizsky.callplane.user.bean.Result;
import com.fs.vizsky.callplane.user.bean.Studios;
import com.fs.vizsky.callplane.user.tools.Preferences;
import com.fs.vizsky.callplane.user.ui.AppointSuccActivity;
import com.fs.vizsky.callplane.user.ui.AppointmentOrderActivity;
import com.fs.vizsky.callplane.user.ui.LoginActivity;
import com.fs.vizsky.callplane.user.ui.MainActivity;
import com.fs.vizsky.callplane.user.ui.StudioAppointmentActivity;
import com.fs.vizsky.callplane.user.view.AppointOrderFailDialog;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

public class BookingTest extends AppTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void locateInShenzhen() throws Exception {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.54);
		fix.setLongitude(114.06);
		// The shadowed LocationManager reports this location as the last known GPS location.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Address at = new Address(Locale.CHINA);
		at.setAdminArea("广东省");
		at.setLocality("深圳市");
		// The geocoder is a private field of the app's location client, reached by reflection so
		// its shadow can be handed the address.
		Field geocoder = LocationClient.class.getDeclaredField("geocoder");
		geocoder.setAccessible(true);
		shadowOf((Geocoder) geocoder.get(VizSkyApplication.getInstance().getLocationClient())).setFromLocation(Collections.singletonList(at));
	}

	private static String day(int fromToday) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, fromToday);
		// %tF gives zero-padded year-month-day, the text the time fields are compared against.
		return String.format(Locale.US, "%tF", c);
	}

	/** Picks the date in the ChooseDateDialog that the field opens. */
	private static void pickDate(View field, int fromToday) {
		// The field's click opens the date dialog, which is the latest dialog Robolectric
		// recorded.
		field.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		// The picker's month is zero-based, like Calendar.MONTH, so the value passes through
		// unchanged.
		c.add(Calendar.DAY_OF_MONTH, fromToday);
		((DatePicker) d.findViewById(R.id.choose_date_picker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		d.findViewById(R.id.ensure_button).performClick();
		assertFalse(d.isShowing());
	}

	private AppointmentOrderActivity booking(String type) {
		// The ordertype extra picks which service's sub-items the screen lists; setup runs create,
		// start and resume.
		return Robolectric.buildActivity(AppointmentOrderActivity.class, new Intent(app, AppointmentOrderActivity.class).putExtra("ordertype", type))
				.setup().get();
	}

	@Test
	public void bookingAServiceSavesTheOrderAndSuccessLeadsToTheOrdersTab() throws Exception {
		// Logging in leaves a started activity queued; taking it empties the queue, so the later
		// check sees only the success screen.
		shadowOf(logIn("13900000001")).getNextStartedActivity();
		AppointmentOrderActivity a = booking("1000001012");
		assertEquals(6, a.layout_checkbox.getChildCount());
		assertEquals("送戒指", ((TextView) a.layout_checkbox.getChildAt(0)).getText().toString());
		((CheckBox) a.layout_checkbox.getChildAt(0)).setChecked(true);
		((CheckBox) a.layout_checkbox.getChildAt(4)).setChecked(true);
		// Starting tomorrow and ending the day after passes the checks that reject a past start
		// and an end that is not after the start.
		pickDate(a.layout_start_time, 1);
		pickDate(a.layout_end_time, 2);
		assertEquals(day(1), a.tv_start_time.getText().toString());
		assertEquals(day(2), a.tv_end_time.getText().toString());
		a.layout_location.performClick();
		PopupWindow region = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Confirming the region picker unchanged must give the located province and city with the
		// district asserted below.
		region.getContentView().findViewById(R.id.ensure_button).performClick();
		assertEquals("广东省 深圳市 福田区", a.tv_select_location.getText().toString());
		a.et_serve_address.setText("深南大道1号");
		a.et_contacts.setText("张三");
		a.et_phone.setText("13900000001");
		a.et_write_requirement.setText("婚礼当天航拍");
		a.tv_submit_order.performClick();
		// The submit reply arrives on Volley's threads; waiting ends when the screen starts its
		// next activity.
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent succ = shadowOf(a).getNextStartedActivity();
		assertEquals(AppointSuccActivity.class.getName(), succ.getComponent().getClassName());
		// Reads the order back over HTTP under the id the backend gives the first order of a run.
		String order = post(backend.base + "/Order_orderDetail", "{\"orderid\":\"300001\"}");
		// Boxes 0 and 4 must arrive as their two sub-type codes, and the region must join the
		// street address without spaces.
		assertTrue(order, order.contains("\"ordertype_sub\":[\"1000001024\",\"1000001028\"]")
				&& order.contains("\"orderlocation\":\"广东省深圳市福田区深南大道1号\""));
		AppointSuccActivity s = Robolectric.buildActivity(AppointSuccActivity.class, succ).setup().get();
		s.appoint_success_btn.performClick();
		Intent main = shadowOf(s).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// The tag extra chooses the tab MainActivity opens; 7 is the orders tab this test expects.
		assertEquals(7, main.getIntExtra("tag", -1));
	}

	/** Fills the form field by field; each gap or wrong value is named by its own toast. */
	static void checkForm(View submit, CheckBox sub, TextView start, TextView end, TextView region, TextView address, TextView contact,
			TextView phone, TextView requirement) {
		// steps[i] is the toast the i-th submit must show, and fill[i] is the change made after
		// it, which either clears that gap or sets up the next mistake: a past start, an end
		// before the start, a seven-digit phone.
		String[][] steps = { { "您未选择服务子项！" }, { "您未选择开始时间！" }, { "服务时间不可选择历史时间！" }, { "您未选择结束时间！" },
				{ "结束服务时间必须晚于开始服务时间！" }, { "您未选择服务地点！" }, { "您未填写详细地址！" }, { "您未填写联系人！" }, { "您未填写手机号！" },
				{ "手机号填写不正确！" }, { "您未填写订单描述！" } };
		Runnable[] fill = { () -> sub.setChecked(true), () -> start.setText(day(-1)), () -> start.setText(day(3)), () -> end.setText(day(2)),
				() -> end.setText(day(3)), () -> region.setText("北京市 北京市 东城区"), () -> address.setText("长安街1号"), () -> contact.setText("王五"),
				() -> phone.setText("1390000"), () -> phone.setText("13900000003"), null };
		// E.g. the third submit, after the start was set to yesterday, must toast that past times
		// are not allowed; the start then moves three days out.
		for (int i = 0; i < steps.length; i++) {
			submit.performClick();
			assertEquals(steps[i][0], ShadowToast.getTextOfLatestToast());
			// A rejected form must leave the button enabled for the next try.
			assertTrue(submit.isEnabled());
			// The last step has no fill, so the description stays empty and the caller must fill
			// it before submitting.
			if (fill[i] != null) fill[i].run();
		}
	}

	/** With a lapsed session the backend refuses the order: the fail dialog shows and its button closes it. */
	private static Dialog refused(View submit) {
		submit.performClick();
		// The button stays disabled while the request is in flight.
		assertFalse(submit.isEnabled());
		// Waits until the reply brings up the fail dialog.
		await(() -> ShadowDialog.getLatestDialog() instanceof AppointOrderFailDialog);
		Dialog fail = ShadowDialog.getLatestDialog();
		assertTrue(fail.isShowing());
		fail.findViewById(R.id.appoint_fail_sure_btn).performClick();
		assertFalse(fail.isShowing());
		return fail;
	}

	@Test
	public void theServiceFormNamesEachGapAndARefusedOrderShowsTheFailDialog() {
		// The backend refuses this identity as a lapsed session, so no login is needed.
		Preferences.getInstance(app).setIdentity("expired");
		AppointmentOrderActivity a = booking("1000001011");
		// Sub-item 2 is the box the first fill step checks.
		checkForm(a.tv_submit_order, (CheckBox) a.layout_checkbox.getChildAt(2), a.tv_start_time, a.tv_end_time, a.tv_select_location,
				a.et_serve_address, a.et_contacts, a.et_phone, a.et_write_requirement);
		a.et_write_requirement.setText("短片");
		refused(a.tv_submit_order);
		// After the refusal the button is enabled again.
		assertTrue(a.tv_submit_order.isEnabled());
		// No order 300001 exists, so the refused submit saved nothing.
		assertNull(backend.status("300001"));
	}

	private static String post(String url, String params) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		// setDoOutput makes HttpURLConnection send a POST; the body is form-encoded as one params
		// field carrying the JSON.
		c.getOutputStream().write(("params=" + URLEncoder.encode(params, "UTF-8")).getBytes(StandardCharsets.UTF_8));
		// Opening the input stream sends the request, and it throws on an error status.
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The screen as StudioActivity's "立即预约" opens it, for the stand-in's second studio. */
	private StudioAppointmentActivity studioBooking() throws Exception {
		// Takes the second studio from the backend's studio query; its name is checked below.
		Studios s = new Gson().fromJson(post(backend.base + "/Studio_studioQuery", "{}"), Result.class).getStudios()[1];
		// The id, name and image URL are passed as separate extras, together with the whole
		// Studios object.
		Intent i = new Intent(app, StudioAppointmentActivity.class).putExtra("studioid", s.getStudioId()).putExtra("studioName", s.getStudioName())
				.putExtra("studioImageUrl", s.getStudioImageUrl()).putExtra("studio", s);
		StudioAppointmentActivity a = Robolectric.buildActivity(StudioAppointmentActivity.class, i).setup().get();
		assertEquals("鹰眼影像", a.tv_studio_name.getText().toString());
		return a;
	}

	/** Chooses the studio's second service type in the PopWindow. */
	private static void chooseType(StudioAppointmentActivity a) {
		a.layout_serve_items.performClick();
		// The service-type popup is the latest PopupWindow the shadowed application recorded.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView types = (ListView) pop.findViewById(R.id.service_item_listview);
		assertEquals(2, types.getAdapter().getCount());
		// Position 1 picks the second of the studio's two types, whose sub-items then replace the
		// checkbox row.
		types.performItemClick(null, 1, 1);
		pop.findViewById(R.id.studio_service_sure_btn).performClick();
		assertEquals("商业宣传", a.tv_serve_item.getText().toString());
		assertEquals(6, a.layout_studio_checkbox.getChildCount());
		assertEquals("楼盘航拍", ((TextView) a.layout_studio_checkbox.getChildAt(0)).getText().toString());
	}

	@Test
	public void bookingAStudioSavesTheOrderWithItsStudio() throws Exception {
		shadowOf(logIn("13900000004")).getNextStartedActivity();
		StudioAppointmentActivity a = studioBooking();
		chooseType(a);
		((CheckBox) a.layout_studio_checkbox.getChildAt(1)).setChecked(true);
		// The start here is today, which the date check still accepts, and the end is tomorrow.
		pickDate(a.layout_studio_start_time, 0);
		pickDate(a.layout_studio_end_time, 1);
		a.layout_studio_location.performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ensure_button).performClick();
		assertEquals("广东省 深圳市 福田区", a.tv_studio_select_location.getText().toString());
		a.et_studio_serve_address.setText("科技园");
		a.et_studio_contacts.setText("赵六");
		a.et_studio_phone.setText("13900000004");
		a.et_studio_write_requirement.setText("广告片");
		a.studio_submit_order.performClick();
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(AppointSuccActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		String order = post(backend.base + "/Order_orderDetail", "{\"orderid\":\"300001\"}");
		// The order must carry studio 2 and only the sub-type of box 1.
		assertTrue(order, order.contains("\"studioid\":\"2\"") && order.contains("\"ordertype_sub\":[\"1000001015\"]"));
	}

	@Test
	public void theStudioFormNamesEachGapAndARefusedOrderShowsTheFailDialog() throws Exception {
		Preferences.getInstance(app).setIdentity("expired");
		StudioAppointmentActivity a = studioBooking();
		// Before a service type is chosen, submitting stops at the missing type.
		a.studio_submit_order.performClick();
		assertEquals("您未选择服务项！", ShadowToast.getTextOfLatestToast());
		chooseType(a);
		// Box 0 of the studio's sub-items is the one the first fill step checks.
		checkForm(a.studio_submit_order, (CheckBox) a.layout_studio_checkbox.getChildAt(0), a.tv_studio_start_time, a.tv_studio_end_time,
				a.tv_studio_select_location, a.et_studio_serve_address, a.et_studio_contacts, a.et_studio_phone, a.et_studio_write_requirement);
		a.et_studio_write_requirement.setText("宣传片");
		refused(a.studio_submit_order);
		assertTrue(a.studio_submit_order.isEnabled());
		assertNull(backend.status("300001"));
	}
}

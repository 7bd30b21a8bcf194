/*
 * Exercises the app's request helpers directly: UploadFileRequest, the XML path of SendRequest,
 * CustomRequest on the shared Volley queue, HomeVPFragmentAdapter, CountDownTime and XjLog.
 * Callbacks land in a Reply, whose volatile fields carry results from worker threads to the test
 * thread, which polls them with await. xmlServer starts a local HttpServer that serves fixed XML,
 * echoes POST bodies and fails on request, so the XML and failure paths do not depend on the
 * backend. Uploads run on their own thread and are joined before the result is read.
 */
package com.fs.vizsky.callplane.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.fs.vizsky.callplane.user.adapter.HomeVPFragmentAdapter;
import com.fs.vizsky.callplane.user.business.CountDownTime;
import com.fs.vizsky.callplane.user.fragment.VPFragment;
import com.fs.vizsky.callplane.user.log.XjLog;
import com.fs.vizsky.callplane.user.tools.APIUtils;
import com.fs.vizsky.callplane.user.tools.CreateJson;
import com.fs.vizsky.callplane.user.tools.Preferences;
import com.fs.vizsky.callplane.user.ui.BannerDetailActivity;
import com.fs.vizsky.callplane.user.ui.OrderPicActivity;
import com.fs.vizsky.callplane.user.volley.port.IHttpCallBack;
import com.fs.vizsky.callplane.user.volley.util.CustomRequest;
import com.fs.vizsky.callplane.user.volley.util.SendRequest;
import com.fs.vizsky.callplane.user.volley.util.UploadFileRequest;
import com.fs.vizsky.callplane.user.volley.util.VolleyQueue;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestHelpersTest extends AppTest {
	/** Keeps what a request hands to its IHttpCallBack. */
	static class Reply implements IHttpCallBack {
		volatile Object json;
		volatile XmlPullParser xml;
		volatile VolleyError error;
		/**
		 * raw starts as "none", so onResult(null) can be told apart from no call at all.
		 */
		volatile String raw = "none";

		public <T> void onJSONResponse(T object) {
			json = object;
		}

		public void onXMLResponse(XmlPullParser parser) {
			xml = parser;
		}

		public void onErrorResponse(VolleyError e) {
			error = e;
		}

		public void onResult(String result) {
			raw = result;
		}
	}

	/** A small server of the test's own: XML at /doc.xml, the POST body echoed as XML, 500 at /fail. */
	private static HttpServer xmlServer() throws Exception {
		// Port 0 lets the system pick a free port, which callers read back with
		// getAddress().getPort().
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.createContext("/", x -> {
			String path = x.getRequestURI().getPath(), body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// A POST gets its body wrapped in echo tags, with & escaped so the form body stays
			// well-formed XML; every other method gets the fixed photos document.
			byte[] b = ("POST".equals(x.getRequestMethod()) ? "<echo>" + body.replace("&", "&amp;") + "</echo>" : "<?xml version=\"1.0\"?><photos><photo name=\"a.jpg\"/></photos>").getBytes(StandardCharsets.UTF_8);
			x.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			// The status depends only on the path: /doc.xml gives 200, /fail gives 500 and
			// anything else 404, so a POST to /doc.xml returns 200 with the echo.
			x.sendResponseHeaders(path.equals("/doc.xml") ? 200 : path.equals("/fail") ? 500 : 404, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		s.start();
		return s;
	}

	private static String upload(String url, ArrayList<String> files, String params) throws Exception {
		Reply r = new Reply();
		// The upload runs on a separate thread that is joined, so raw holds the final result by
		// the time it is returned.
		Thread t = new Thread(() -> new UploadFileRequest(r).startUploadFile(url, files, params));
		t.start();
		t.join();
		return r.raw;
	}

	private static File photo(String name) throws Exception {
		// A new temp directory each time lets the same file name be created again in another test.
		File f = new File(Files.createTempDirectory("pic").toFile(), name);
		Files.write(f.toPath(), new byte[] { (byte) 0xff, (byte) 0xd8, 1, 2, 3 });
		return f;
	}

	@Test
	public void uploadedPhotosListOnTheOrderPhotoScreen() throws Exception {
		OrdersTest.login(backend, "13912341111");
		String orderid = OrdersTest.order(backend, "4");
		ArrayList<HashMap<String, String>> meta = new ArrayList<>();
		ArrayList<String> files = new ArrayList<>();
		// Two photos with shoot time and address; the second has an empty address, so its row
		// shows the fallback text in shown.
		for (String[] p : new String[][] { { "a.jpg", "2030-05-01 10:30", "北京 朝阳" }, { "b.jpg", "2030-05-01 11:00", "" } }) {
			HashMap<String, String> m = new HashMap<>();
			m.put("name", p[0]);
			m.put("shootTime", p[1]);
			m.put("address", p[2]);
			meta.add(m);
			files.add(photo(p[0]).getPath());
		}
		// The upload address is the value APIUtils holds for vizskyimg with /image_upload
		// appended.
		String url = APIUtils.getInstance().getValueByKey("vizskyimg") + "/image_upload";
		// raw is the server's JSON reply, and status "1" means the upload was accepted.
		assertEquals("1", new JSONObject(upload(url, files, CreateJson.getUploadJson(orderid, meta))).getString("status"));

		// The photo screen reads the order id from Preferences, so it is stored before the screen
		// is set up.
		Preferences.getInstance(RuntimeEnvironment.getApplication()).setOrderId(orderid);
		OrderPicActivity screen = Robolectric.setupActivity(OrderPicActivity.class);
		ListView list = screen.listview_pic;
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		String[][] shown = { { "2030-05-01 10:30", "北京 朝阳" }, { "2030-05-01 11:00", "未知地址" } };
		for (int i = 0; i < 2; i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			assertEquals(shown[i][0], ((TextView) row.findViewById(R.id.tv_item_pic_time)).getText().toString());
			assertEquals(shown[i][1], ((TextView) row.findViewById(R.id.tv_item_pic_location)).getText().toString());
		}
	}

	@Test
	public void uploadFailureReportsNull() throws Exception {
		HttpServer s = xmlServer();
		try {
			ArrayList<String> files = new ArrayList<>(List.of(photo("a.jpg").getPath()));
			// A 500 from the local server makes the upload hand null to onResult.
			assertNull(upload("http://127.0.0.1:" + s.getAddress().getPort() + "/fail", files, "{}"));
			files.add("/no/such/photo.jpg");
			// A listed file that does not exist also ends in null, even against the real upload
			// endpoint.
			assertNull(upload(backend.base + "/image_upload", files, "{}"));
		} finally {
			s.stop(0);
		}
	}

	@Test
	public void xmlRequestHandsParserAtDocumentStart() throws Exception {
		HttpServer s = xmlServer();
		String base = "http://127.0.0.1:" + s.getAddress().getPort();
		try {
			Reply get = new Reply();
			// With a null method the request is not a POST, so the local server answers with the
			// photos document.
			new SendRequest(RuntimeEnvironment.getApplication(), null, get, null).sendXMLRequest(base + "/doc.xml");
			await(() -> get.xml != null);
			// The parser arrives unread at START_DOCUMENT, and the test advances it to the root
			// tag itself.
			assertEquals(XmlPullParser.START_DOCUMENT, get.xml.getEventType());
			assertEquals(XmlPullParser.START_TAG, get.xml.nextTag());
			assertEquals("photos", get.xml.getName());
			assertTrue(get.raw.contains("<photo name=\"a.jpg\"/>"));

			Reply post = new Reply();
			Map<String, String> form = new HashMap<>();
			form.put("params", "{\"orderid\":\"7\"}");
			// The form map is sent URL-encoded, so the echo starts with params= followed by the
			// encoded JSON, where { is %7B, a quote is %22 and : is %3A.
			new SendRequest(RuntimeEnvironment.getApplication(), Request.Method.POST, form, post, null).sendXMLRequest(base + "/doc.xml");
			await(() -> post.xml != null);
			post.xml.nextTag();
			assertTrue(post.xml.nextText().startsWith("params=%7B%22orderid%22%3A%227%22%7D"));

			Reply missing = new Reply();
			new SendRequest(RuntimeEnvironment.getApplication(), null, missing, null).sendXMLRequest(base + "/none.xml");
			// /none.xml returns 404, which reaches onErrorResponse and never onXMLResponse.
			await(() -> missing.error != null);
			assertNull(missing.xml);
		} finally {
			s.stop(0);
		}
	}

	@Test
	public void customRequestDeliversJsonObjectOrParseError() {
		List<Object> got = new ArrayList<>();
		com.android.volley.RequestQueue queue = VolleyQueue.getRequestQueue(RuntimeEnvironment.getApplication());
		// Success and error listeners both add to got, and arrival order is not fixed, hence the
		// instanceof checks below.
		queue.add(new CustomRequest(Request.Method.GET, backend.base + "/Studio_studioQuery", got::add, got::add));
		// The HTML page cannot be parsed as a JSON object, so this request ends in a ParseError.
		queue.add(new CustomRequest(Request.Method.GET, backend.base + "/about.html", got::add, got::add));
		await(() -> got.size() == 2);
		JSONObject studios = (JSONObject) (got.get(0) instanceof JSONObject ? got.get(0) : got.get(1));
		assertEquals("1", studios.optString("status"));
		assertTrue(studios.optJSONArray("studios").length() > 0);
		assertTrue(got.get(0) instanceof ParseError || got.get(1) instanceof ParseError);
	}

	@Test
	public void homePagerShowsPagesThatOpenTheirLinks() {
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		ViewPager pager = new ViewPager(host);
		// Giving the pager an id and making it the content view gives the adapter's fragments a
		// container in the activity.
		pager.setId(R.id.content_view);
		host.setContentView(pager);
		List<String> images = List.of(backend.base + "/img/case/1.jpg", backend.base + "/img/case/2.jpg");
		HomeVPFragmentAdapter<String> adapter = new HomeVPFragmentAdapter<>(host.getSupportFragmentManager(), images,
				new String[] { backend.base + "/wedding.html", backend.base + "/movie.html" });
		pager.setAdapter(adapter);
		// Idling runs the pending fragment transactions so each page's view exists before it is
		// clicked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, adapter.getCount());
		for (int i = 0; i < 2; i++) {
			pager.setCurrentItem(i, false);
			shadowOf(Looper.getMainLooper()).idle();
			// Clicking a page must open BannerDetailActivity with that page's link as the url
			// extra.
			adapter.getItem(i).getView().performClick();
			Intent open = shadowOf(host).getNextStartedActivity();
			assertEquals(BannerDetailActivity.class.getName(), open.getComponent().getClassName());
			assertEquals(i == 0 ? backend.base + "/wedding.html" : backend.base + "/movie.html", open.getStringExtra("url"));
		}
	}

	@Test
	public void homePagerPairsLinksByItsRules() {
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		// Each case lists images, links, expected data and expected webUrl per page. No images
		// still gives one page with empty data and link. With one image and links w1 and w2, the
		// page gets w2. With more images than links, every link is empty.
		Object[][] cases = { { List.of(), new String[] { "w" }, new String[] { "" }, new String[] { "" } },
				{ List.of("i"), new String[] { "w1", "w2" }, new String[] { "i" }, new String[] { "w2" } },
				{ List.of("i", "j"), new String[] { "w1" }, new String[] { "i", "j" }, new String[] { "", "" } } };
		for (Object[] c : cases) {
			HomeVPFragmentAdapter<String> a = new HomeVPFragmentAdapter<>(host.getSupportFragmentManager(), (List<String>) c[0], (String[]) c[1]);
			String[] data = (String[]) c[2], links = (String[]) c[3];
			assertEquals(data.length, a.getCount());
			for (int i = 0; i < data.length; i++) {
				assertTrue(a.getItem(i) instanceof VPFragment);
				assertEquals(data[i], a.getItem(i).getArguments().getString("data"));
				assertEquals(links[i], a.getItem(i).getArguments().getString("webUrl"));
			}
		}
	}

	@Test
	public void countDownTicksToTheEndAndClearStopsIt() {
		List<Integer> ticks = new ArrayList<>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				ticks.add(msg.arg1);
			}
		};
		CountDownTime timer = CountDownTime.getInstance(RuntimeEnvironment.getApplication(), handler);
		// While an instance is live, getInstance returns it even when given another handler, and
		// ticks keep going to the first handler.
		assertSame(timer, CountDownTime.getInstance(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper())));
		// orderLock(2) must send arg1 values 1, 0 and then -1.
		timer.orderLock(2);
		await(() -> ticks.size() == 3);
		assertEquals(List.of(1, 0, -1), ticks);
		// The second countdown starts again from 5, and its first tick carries 4.
		timer.orderLock(5);
		await(() -> ticks.size() == 4);
		timer.clearTime();
		// Waiting 1.5 s with no new tick shows that clearTime stopped the countdown.
		sleepAndIdle(1500);
		assertEquals(List.of(1, 0, -1, 4), ticks);
		// clearTime also drops the shared instance, so the next getInstance builds a new one,
		// which is cleared at once.
		assertNotSame(timer, CountDownTime.getInstance(RuntimeEnvironment.getApplication(), handler));
		CountDownTime.getInstance(RuntimeEnvironment.getApplication(), handler).clearTime();
	}

	private static void sleepAndIdle(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		// Runs whatever the timer posted to the main looper during the real-time sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void logWritesTheDaysFileOnlyWhenPrinting() throws Exception {
		// External storage is marked mounted before logging, and the log file is looked up under
		// the day's date.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File log = new File(Environment.getExternalStorageDirectory(),
				"JIAOGEFEIJI/LOG/" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".log");
		try {
			// The first message is logged while printing is off and must not reach the file.
			XjLog.isPrintLog = false;
			XjLog.w("关闭时不写");
			XjLog.isPrintLog = true;
			XjLog.w("航拍日志");
		} finally {
			// Printing is switched back off even if a log call throws, so later tests are
			// unaffected.
			XjLog.isPrintLog = false;
		}
		String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		// A written entry has a colon before the message and a newline after it.
		assertTrue(text.contains(":航拍日志\n"));
		assertFalse(text.contains("关闭时不写"));
	}
}

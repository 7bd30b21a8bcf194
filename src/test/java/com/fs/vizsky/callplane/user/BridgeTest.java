/*
 * Drives the JavaScript bridge that the About screen's web view exposes as "android", calling its
 * methods the way page script would. The tests check the activities the bridge starts and the
 * values it returns. bridge() must run first in each test, because it builds the AboutActivity and
 * fills the page and web fields that the assertions read. The first test feeds a table of page
 * codes through toIntent. The second logs in, then checks the login JSON, the version string, and
 * that refreshPage loads the first page again.
 */
package com.fs.vizsky.callplane.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.fs.vizsky.callplane.user.bean.JSInterface;
import com.fs.vizsky.callplane.user.tools.Preferences;
import com.fs.vizsky.callplane.user.ui.AboutActivity;
import com.fs.vizsky.callplane.user.ui.AppointSuccActivity;
import com.fs.vizsky.callplane.user.ui.CaseDetailActivity;
import com.fs.vizsky.callplane.user.ui.ContractActivity;
import com.fs.vizsky.callplane.user.ui.ContractExActivity;
import com.fs.vizsky.callplane.user.ui.LoginActivity;
import com.fs.vizsky.callplane.user.ui.MainActivity;
import com.fs.vizsky.callplane.user.ui.OrderDetailActivity;
import com.fs.vizsky.callplane.user.ui.ServerIntroduceActivity;
import com.fs.vizsky.callplane.user.ui.StudioActivity;
import com.fs.vizsky.callplane.user.ui.StudioAppointmentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class BridgeTest extends AppTest {
	private AboutActivity page;
	private WebView web;

	/** The bridge as the page's script sees it: the object MyWebView registered as "android". */
	private JSInterface bridge() {
		// Each call builds a new activity and overwrites both fields, so the assertions always
		// refer to the latest bridge.
		page = Robolectric.setupActivity(AboutActivity.class);
		web = ProfileShareTest.findWebView(page.getWindow().getDecorView());
		return (JSInterface) shadowOf(web).getJavascriptInterface("android");
	}

	@Test
	public void toIntentOpensEachPageWithTheValue() {
		JSInterface js = bridge();
		// Each row holds a page code, the activity that code should start, and the expected "tag"
		// extra. A tag of -1 means the intent carries no tag, because getIntExtra below falls back
		// to -1. Only codes 7, 8 and 16 open MainActivity, and they pass the code itself as the
		// tag.
		Object[][] table = { { 0, ServerIntroduceActivity.class, -1 }, { 2, AppointSuccActivity.class, -1 },
				{ 3, OrderDetailActivity.class, -1 }, { 4, ContractActivity.class, -1 }, { 5, StudioActivity.class, -1 },
				{ 6, StudioAppointmentActivity.class, -1 }, { 7, MainActivity.class, 7 }, { 8, MainActivity.class, 8 },
				{ 9, ContractExActivity.class, -1 }, { 16, MainActivity.class, 16 }, { 17, CaseDetailActivity.class, -1 } };
		for (Object[] row : table) {
			// The url argument is "v" plus the code, for example "v3" for code 3, so each started
			// intent's url extra can be matched to its row.
			js.toIntent("v" + row[0], (Integer) row[0]);
			// getNextStartedActivity removes the intent it returns, so every row reads only the
			// screen its own call started.
			Intent next = shadowOf(page).getNextStartedActivity();
			assertEquals("page " + row[0], ((Class<?>) row[1]).getName(), next.getComponent().getClassName());
			assertEquals("v" + row[0], next.getStringExtra("url"));
			assertEquals(row[2], next.getIntExtra("tag", -1));
			// Checks that the intent resolves to an activity declared for the package, not just
			// that a class name was set.
			assertNotNull(page.getPackageManager().resolveActivity(next, 0));
		}
		// Codes 1 and 10 are not in the table, and the queue is empty after the loop. The null
		// result therefore shows that neither code starts anything.
		js.toIntent("v", 1);
		js.toIntent("v", 10);
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void bridgeGivesLoginAndVersionAndReloads() throws Exception {
		Preferences pref = Preferences.getInstance(logIn("13912340000")); // the screen saves the reply that pages read
		JSInterface js = bridge();
		// The bridge's JSON puts the identity under the key "identify", and it must equal what
		// Preferences stored at login.
		assertEquals(pref.getIdentity(), new JSONObject(js.getLoginMsg()).getJSONObject("user").getString("identify"));
		assertEquals("V1.0", js.getVersionCode());
		// Records the URL loaded at setup, navigates elsewhere, and then expects refreshPage to
		// load the recorded URL again. The check runs only after idling the main looper, so the
		// reload may be posted rather than run in place.
		String url = shadowOf(web).getLastLoadedUrl();
		web.loadUrl(backend.base + "/agreement.html");
		js.refreshPage();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
	}
}

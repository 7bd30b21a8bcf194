/*
 * Checks the profile tab of MainActivity, its update check, the share panel of a case page and the
 * WeChat result activity. Pages that wrap a WebView are found by findWebView walking the decor
 * view, and their last loaded URL is compared with the backend's base. The share test pulls the
 * share text out of the page source, hands it to the JSInterface bridge itself, and then clicks
 * through each platform in the popup grid. One test sets UmengUpdateAgent's latest version, and it
 * is cleared after every test.
 */
package com.fs.vizsky.callplane.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.fs.vizsky.callplane.user.bean.JSInterface;
import com.fs.vizsky.callplane.user.ui.AboutActivity;
import com.fs.vizsky.callplane.user.ui.CaseDetailActivity;
import com.fs.vizsky.callplane.user.ui.FeedBackActivity;
import com.fs.vizsky.callplane.user.ui.MainActivity;
import com.fs.vizsky.callplane.user.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.update.UmengUpdateAgent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProfileShareTest extends AppTest {
	@After
	public void resetStandIns() {
		// Null means no newer version, the state the first half of the update test relies on
		// whatever order tests run in.
		UmengUpdateAgent.setLatestVersion(null);
	}

	@Test
	public void profileTabShowsLoginAndOpensPages() {
		// The profile tab shows the phone number that login stored.
		OrdersTest.login(backend, "13912345678");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertEquals("13912345678", ((TextView) main.findViewById(R.id.person_phone_tv)).getText().toString());
		assertEquals("V1.0", ((TextView) main.findViewById(R.id.person_version_tv)).getText().toString());
		// Each entry gives the row to click, the activity it must start and the page path its
		// WebView loads relative to backend.base.
		Object[][] pages = { { R.id.feedback_item_layout, FeedBackActivity.class, "/feedback.html" },
				{ R.id.about_item_layout, AboutActivity.class, "/about.html" } };
		for (Object[] p : pages) {
			main.findViewById((Integer) p[0]).performClick();
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(((Class<?>) p[1]).getName(), next.getComponent().getClassName());
			// Building the page with the captured intent lets it read the extras MainActivity put
			// there.
			Activity page = Robolectric.buildActivity((Class<? extends Activity>) p[1], next).setup().get();
			WebView web = findWebView(page.getWindow().getDecorView());
			assertEquals(backend.base + p[2], shadowOf(web).getLastLoadedUrl());
			page.findViewById(R.id.title_back).performClick();
			// The back button must start MainActivity again, which is checked rather than merely
			// finishing.
			assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		}
		main.findViewById(R.id.service_layout).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		// The service row places a call through ACTION_CALL with a tel: URI.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000-000-000", call.getDataString());
	}

	@Test
	public void updateCheckSaysLatestOrShowsUpdateDialog() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.person_update_layout).performClick();
		// With no newer version set, the check shows only a toast and creates no dialog.
		assertEquals("当前是最新版本", ShadowToast.getTextOfLatestToast());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		// Setting any latest version makes the same click open an update dialog.
		UmengUpdateAgent.setLatestVersion("9.0");
		main.findViewById(R.id.person_update_layout).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
	}

	@Test
	public void shareButtonPostsCaseContentToEachPlatform() throws Exception {
		Intent open = new Intent().putExtra("id", "1");
		CaseDetailActivity detail = Robolectric.buildActivity(CaseDetailActivity.class, open).setup().get();
		// the case page's script hands its share text to the bridge; the test runs that one call
		String url = shadowOf(findWebView(detail.getWindow().getDecorView())).getLastLoadedUrl();
		// The non-greedy group captures the first quoted argument passed to appShareDataFunction,
		// quotes included.
		Matcher call = Pattern.compile("android\\.appShareDataFunction\\((\".*?\")\\)").matcher(get(url));
		assertTrue(call.find());
		// The capture is a JSON string literal, so Gson removes the quotes and decodes any
		// escapes.
		String text = new Gson().fromJson(call.group(1), String.class);
		// The share text is the case title, a space and the page's own URL.
		assertEquals("海边草坪婚礼航拍 " + url, text);
		// The bridge is registered under the name android, the same prefix the script calls.
		JSInterface page = (JSInterface) shadowOf(findWebView(detail.getWindow().getDecorView())).getJavascriptInterface("android");
		// Calling the bridge directly does what the page's script would do when it runs.
		page.appShareDataFunction(text);
		String[] platforms = { "微信", "微信朋友圈", "QQ", "QQ空间", "新浪微博" };
		for (int i = 0; i < platforms.length; i++) {
			// The panel is reopened on every pass because choosing an item closes it.
			detail.findViewById(R.id.case_detail_sharebtn).performClick();
			android.widget.PopupWindow panel = shadowOf(detail.getApplication()).getLatestPopupWindow();
			assertTrue(panel.isShowing());
			// The window is dimmed to alpha 0.7 while the panel shows and restored to 1 when it
			// closes.
			assertEquals(0.7f, detail.getWindow().getAttributes().alpha, 0.001);
			GridView grid = (GridView) panel.getContentView().findViewById(R.id.pop_gridview);
			assertEquals(5, grid.getAdapter().getCount());
			assertEquals(platforms[i], ((java.util.Map<?, ?>) grid.getAdapter().getItem(i)).get("ItemText"));
			// A null view is accepted; the position and the id both equal i.
			grid.performItemClick(null, i, i);
			assertFalse(panel.isShowing());
			assertEquals(1f, detail.getWindow().getAttributes().alpha, 0.001);
			Intent chooser = shadowOf(detail).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			// Every platform ends in a system chooser whose wrapped intent carries the share text
			// as EXTRA_TEXT.
			assertEquals(text, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		}
	}

	@Test
	public void weChatCallbackHandsOnAndCloses() {
		List<Integer> codes = new ArrayList<>();
		UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.share");
		service.setShareContent(SHARE_MEDIA.WEIXIN, new SocializeEntity("t", "m", null, null));
		service.postShare(Robolectric.setupActivity(Activity.class), SHARE_MEDIA.WEIXIN, new SocializeListeners.SnsPostListener() {
			public void onStart() {
			}

			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				// Every result code the share listener receives is recorded in call order.
				codes.add(eCode);
			}
		});
		// The callback activity is started with errCode -2 in its extras, as the WeChat callback
		// would deliver it.
		WXEntryActivity callback = Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("errCode", -2)).setup().get();
		assertTrue(callback.isFinishing());
		// One callback must produce exactly two reports, SUCCESS and then FAILED.
		assertEquals(List.of(UMSocialService.SUCCESS, UMSocialService.FAILED), codes);
	}

	static WebView findWebView(View v) {
		// The search is depth-first over children in index order and returns the first WebView, or
		// null if the tree has none.
		if (v instanceof WebView) return (WebView) v;
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				WebView w = findWebView(g.getChildAt(i));
				if (w != null) return w;
			}
		}
		return null;
	}
}

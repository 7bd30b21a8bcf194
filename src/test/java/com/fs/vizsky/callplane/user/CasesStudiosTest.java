/*
 * Covers the case list screen and the studio tab. Case fragments load per service type and page in
 * more rows on an upward drag. The tab strip moves the pager, the indicator and the arrows. Studio
 * rows show ratings as star images and open the studio page and its booking screen. The helpers
 * find a fragment's ListView by the type in its arguments, count rows (using -1 when there is no
 * list or no adapter yet), and count live Volley network dispatcher threads. Loading is
 * asynchronous, so every check on list contents waits through await.
 */
package com.fs.vizsky.callplane.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.android.volley.toolbox.NetworkImageView;
import com.fs.vizsky.callplane.user.bean.Studios;
import com.fs.vizsky.callplane.user.fragment.CaseFragment;
import com.fs.vizsky.callplane.user.tools.APIUtils;
import com.fs.vizsky.callplane.user.ui.CaseDetailActivity;
import com.fs.vizsky.callplane.user.ui.CaseListActivity;
import com.fs.vizsky.callplane.user.ui.MainActivity;
import com.fs.vizsky.callplane.user.ui.StudioActivity;
import com.fs.vizsky.callplane.user.ui.StudioAppointmentActivity;
import com.fs.vizsky.callplane.user.view.PullToRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class CasesStudiosTest extends AppTest {
	/** The case list of the CaseFragment for this service type ("0" for 全部). */
	private static ListView cases(CaseListActivity a, String type) {
		// Only a fragment whose view already exists qualifies. A pager page not built yet yields
		// null, which count turns into -1, so await keeps polling instead of failing.
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (type.equals(f.getArguments().getString(CaseListActivity.ARGUMENTS_NAME)) && f.getView() != null)
				return (ListView) f.getView().findViewById(R.id.content_view);
		return null;
	}

	private static long dispatchers() {
		// Counts live NetworkDispatcher threads across the JVM, so a refresh can be checked for
		// starting new request threads.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count();
	}

	private static int count(ListView l) {
		ListAdapter ad = l == null ? null : l.getAdapter();
		// Returning -1 keeps "not ready yet" distinct from a loaded list with 0 rows.
		return ad == null ? -1 : ad.getCount();
	}

	@Test
	public void casePagesLoadByTypeAndPageOnAndOpenTheirCase() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.look_more_case).performClick();
		Intent more = shadowOf(main).getNextStartedActivity();
		CaseListActivity a = Robolectric.buildActivity(CaseListActivity.class, more).setup().get();
		RadioGroup tabs = (RadioGroup) a.findViewById(R.id.case_list_rg_nav_content);
		String[] titles = { "全部", "婚礼航拍", "影视航拍", "商业宣传", "旅游航拍" };
		for (int i = 0; i < 5; i++) assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText().toString());
		// The all tab ("0") first shows 5 cases and the "1000001012" tab shows 3. Both fragments
		// load during setup.
		await(() -> count(cases(a, "0")) == 5 && count(cases(a, "1000001012")) == 3);
		ListView all = cases(a, "0");
		// The list's parent is the PullToRefreshLayout that pull drags.
		View refresh = (View) all.getParent();
		// Selecting row 4, the last of 5, puts the list at its bottom. An upward drag of -600 then
		// loads the next page, growing the list from 5 to 9 rows.
		all.setSelection(4);
		ShadowLooper.idleMainLooper();
		pull(refresh, -600);
		await(() -> count(all) == 9);
		// A second load from row 8 adds nothing, so the count stays at 9. The test waits only for
		// the layout's child 2, the loading indicator, to slide back to translation 0.
		all.setSelection(8);
		ShadowLooper.idleMainLooper();
		pull(refresh, -600);
		await(() -> ((PullToRefreshLayout) refresh).getChildAt(2).getTranslationY() == 0);
		assertEquals(9, count(all));
		all.setSelection(0);
		ShadowLooper.idleMainLooper();
		// A downward drag from the top reloads the first page, which drops the list back to 5
		// rows.
		pull(refresh, 600);
		await(() -> count(cases(a, "0")) == 5);
		View row = all.getAdapter().getView(1, null, all);
		assertEquals("无人机送戒指", ((TextView) row.findViewById(R.id.text_home_list)).getText().toString());
		// The image URL is the configured case image prefix plus the file name the backend returns
		// for that case.
		assertEquals(APIUtils.getInstance().getValueByKey("vizskyHomeCaseImgPre") + "case2.jpg",
				((NetworkImageView) row.findViewById(R.id.image_home_list)).getImageURL());
		row.performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(CaseDetailActivity.class.getName(), open.getComponent().getClassName());
		// The case id travels to the detail screen as a string extra.
		assertEquals("2", open.getStringExtra("id"));
		backend.stop(); // the next page fails at the network level: the indicator still comes back
		// Same upward drag as before, but with the backend stopped, so only the indicator's return
		// can be awaited.
		all.setSelection(4);
		ShadowLooper.idleMainLooper();
		pull(refresh, -600);
		await(() -> ((PullToRefreshLayout) refresh).getChildAt(2).getTranslationY() == 0);
	}

	@Test
	public void caseTabsMoveTheIndicatorPagerAndArrows() {
		CaseListActivity a = Robolectric.setupActivity(CaseListActivity.class);
		RadioGroup tabs = (RadioGroup) a.findViewById(R.id.case_list_rg_nav_content);
		// With the first tab chosen, only the right arrow shows. On the last tab, only the left
		// arrow shows.
		View left = a.findViewById(R.id.case_list_iv_nav_left), right = a.findViewById(R.id.case_list_iv_nav_right);
		assertEquals(View.GONE, left.getVisibility());
		assertEquals(View.VISIBLE, right.getVisibility());
		tabs.getChildAt(4).performClick();
		// One second of looper time lets the pager change and the indicator animation be set up.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(4, ((ViewPager) a.findViewById(R.id.case_list_mViewPager)).getCurrentItem());
		Animation slide = a.findViewById(R.id.case_list_iv_nav_indicator).getAnimation();
		Transformation at = new Transformation();
		// Runs the indicator's animation by hand from time 0 to 1000 ms, so the transformation
		// holds its end state. m[2] is the matrix's X translation, which must match tab 4's left
		// edge within half a pixel.
		slide.initialize(1, 1, 1, 1);
		slide.getTransformation(0, at);
		slide.getTransformation(1000, at);
		float[] m = new float[9];
		at.getMatrix().getValues(m);
		assertEquals(tabs.getChildAt(4).getLeft(), m[2], 0.5);
		assertEquals(View.VISIBLE, left.getVisibility());
		assertEquals(View.GONE, right.getVisibility());
		// Moving to the last tab also makes its fragment load, which returns 2 cases for type
		// "1000001013".
		await(() -> count(cases(a, "1000001013")) == 2);
	}

	@Test
	public void studiosListWithStarsRefreshAndOpenTheirPageAndBooking() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		((ViewGroup) ((ViewGroup) main.findViewById(R.id.mBottomTabView)).getChildAt(1)).getChildAt(1).performClick();
		View refresh = main.findViewById(R.id.studio_refresh_layout);
		ListView list = (ListView) refresh.findViewById(R.id.content_view);
		await(() -> count(list) == 3);
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("蓝天旅拍", ((TextView) row.findViewById(R.id.studio_list_name_tv)).getText().toString());
		assertEquals(backend.base + "/img/studio/3.jpg", ((NetworkImageView) row.findViewById(R.id.studio_list_img)).getImageURL());
		// Each star is a view whose background resource encodes its fill. For this studio the
		// stars are three full, one half and one empty, read back by resource id.
		ViewGroup stars = (ViewGroup) ((ViewGroup) row.findViewById(R.id.studio_list_rating_layout)).getChildAt(0);
		int[] drawn = new int[5];
		for (int i = 0; i < 5; i++) drawn[i] = shadowOf(stars.getChildAt(i).getBackground()).getCreatedFromResId();
		assertEquals("[" + R.drawable.xing_liang + ", " + R.drawable.xing_liang + ", " + R.drawable.xing_liang + ", " + R.drawable.xing_ban + ", "
				+ R.drawable.xing_hui + "]", java.util.Arrays.toString(drawn));
		// Passing the previous row as convertView checks that a recycled row clears the image URL
		// when the studio has none, rather than keeping row 2's image.
		row = list.getAdapter().getView(1, row, list); // the row recycled for the studio with no image
		assertNull(((NetworkImageView) row.findViewById(R.id.studio_list_img)).getImageURL());
		ListAdapter before = list.getAdapter();
		// Thread count taken before the pull, for comparison once the refresh has landed.
		long dispatchers = dispatchers();
		pull(refresh, 600);
		// A pull down installs a new adapter object instead of updating the old one, so a change
		// of identity shows that the refresh finished.
		await(() -> list.getAdapter() != before);
		assertTrue(dispatchers() <= dispatchers); // the new adapter starts no request threads of its own
		row = list.getAdapter().getView(0, null, list);
		assertEquals("接单128次", ((TextView) row.findViewById(R.id.studio_list_accept_order_tv)).getText().toString());
		row.findViewById(R.id.studio_list_item_layout).performClick();
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(StudioActivity.class.getName(), page.getComponent().getClassName());
		StudioActivity s = Robolectric.buildActivity(StudioActivity.class, page).setup().get();
		assertEquals("云端航拍工作室", s.studio_title_tv.getText().toString());
		// The studio page URL is the configured studio page plus the studio id and star rating as
		// query parameters. startsWith allows further parameters after them.
		assertTrue(shadowOf(s.studio_webview).getLastLoadedUrl().startsWith(APIUtils.getInstance().getValueByKey("vizsky_studio") + "?studioID=1&star=4.5"));
		s.studio_appointment_now.performClick();
		Intent book = shadowOf(s).getNextStartedActivity();
		assertEquals(StudioAppointmentActivity.class.getName(), book.getComponent().getClassName());
		assertEquals("1", book.getStringExtra("studioid"));
		// The booking intent carries the serialised Studios bean, including its four order types.
		assertEquals(4, ((Studios) book.getSerializableExtra("studio")).getOrdertypes().length);
	}
}

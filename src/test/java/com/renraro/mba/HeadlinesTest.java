/*
 * Robolectric tests of the first screen after launch: the ad banner above the headline list,
 * paging of that list, use after the network goes, the news detail, and the FileCache that offline
 * use rests on. Each test launches through AppDriver itself. The @After method starts the
 * PortalServer again, because several tests stop it. The static helpers read the headline list's
 * inner ListView and on-screen texts by id from a given MainActivity.
 */
package com.renraro.mba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renraro.mba.cache.FileCache;
import com.renraro.mba.listview.TotiPotentListView;
import com.renraro.mba.model.NewsInfo;
import com.renraro.mba.view.MyGallery;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import portal.PortalServer;

/** The 头条 screen: its ad banner, its headline list, offline use and the news detail. */
@RunWith(RobolectricTestRunner.class)
public class HeadlinesTest {

	@After
	public void portalBack() {
		// Brings the server back after tests that stop it.
		PortalServer.start();
	}

	static ListView headlines(MainActivity activity) {
		// The headline_list id names a TotiPotentListView wrapper, and the rows live in its inner
		// list.
		return ((TotiPotentListView) activity.findViewById(R.id.headline_list)).getLoadMoreListView();
	}

	/** The rows shown, less the banner header and the load-more footer. */
	static int rows(MainActivity activity) {
		// getCount includes the banner header and the load-more footer, so a count of 14 means 12
		// news rows.
		return headlines(activity).getCount() - 2;
	}

	static String text(MainActivity activity, int id) {
		// The id must name a TextView in the activity.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void bannerShowsTheAdsFollowsTheGalleryAndOpensTheAdsNews() {
		MainActivity activity = AppDriver.launch();
		// The counter shows the position and count with two digits each; the wait covers the ads
		// loading in the background.
		AppDriver.waitFor(() -> text(activity, R.id.tv_advertisement_num).equals("01/03"));
		assertEquals("MBA招生报名进行中", text(activity, R.id.tv_advertisement_title));
		assertEquals("点击查看招生简章", text(activity, R.id.tv_advertisement_des));

		((MyGallery) activity.findViewById(R.id.banner_gallery)).setSelection(1);
		// The selection change reaches the counter and title through the gallery's selection
		// callback, so the test waits for it.
		AppDriver.waitFor(() -> text(activity, R.id.tv_advertisement_num).equals("02/03"));
		assertEquals("产业研究中心揭牌", text(activity, R.id.tv_advertisement_title));
		// Indicator dots are found by id; the dot with id 1 must show the ic_focus drawable while
		// the second ad is selected.
		ImageView dot = (ImageView) activity.findViewById(R.id.ll_focus_indicator_container).findViewById(1);
		assertEquals(R.drawable.ic_focus, shadowOf(dot.getDrawable()).getCreatedFromResId());

		// Clicking the ad area opens the news detail for the selected ad, id 5.
		activity.findViewById(R.id.ly_adv_content).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("5", detail.getStringExtra("id"));
	}

	@Test
	public void listShowsTheFirstPageAppendsTheNextAndAPullStartsOver() {
		MainActivity activity = AppDriver.launch();
		// The first page holds 12 rows.
		AppDriver.waitFor(() -> rows(activity) == 12);
		// The footer's button asks for the next page, which appends 3 rows, making 15.
		headlines(activity).findViewById(R.id.btnLoadMore).performClick();
		AppDriver.waitFor(() -> rows(activity) == 15);
		((TotiPotentListView) activity.findViewById(R.id.headline_list)).startLoading();
		// startLoading loads again from the first page and replaces the rows, so the count drops
		// back to 12.
		AppDriver.waitFor(() -> rows(activity) == 12);
		// Position 1 is the first news row, after the header at 0.
		assertEquals("新能源汽车产业链加速整合", ((NewsInfo) headlines(activity).getItemAtPosition(1)).getTitle());
	}

	@Test
	public void aFailedPageKeepsTheRowsAndThePageToAskAgain() throws Exception {
		MainActivity activity = AppDriver.launch();
		AppDriver.waitFor(() -> rows(activity) == 12);
		PortalServer.stop();
		headlines(activity).findViewById(R.id.btnLoadMore).performClick();
		// The sleep lets the failed background request end, and waitFor(() -> true) then only
		// idles the main looper once.
		Thread.sleep(500);
		AppDriver.waitFor(() -> true);
		// The failed page leaves the 12 rows as they were.
		assertEquals(12, rows(activity));
		PortalServer.start();
		// The retry runs with the server back up.
		headlines(activity).findViewById(R.id.btnLoadMore).performClick();
		// the second page, not the third
		AppDriver.waitFor(() -> rows(activity) == 15);
	}

	@Test
	public void offlineTheHeadlinesAndAdsComeFromTheLastOnlineRun() throws Exception {
		MainActivity online = AppDriver.launch();
		// The online run must show both the rows and the ads before the network goes.
		AppDriver.waitFor(() -> rows(online) == 12 && text(online, R.id.tv_advertisement_num).equals("01/03"));
		PortalServer.stop();
		ConnectivityManager manager = (ConnectivityManager) online.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the app reads stored data instead of asking the server.
		shadowOf(manager).setActiveNetworkInfo(null);

		// A second MainActivity is opened through the splash screens while the first still exists.
		MainActivity offline = AppDriver.open();
		AppDriver.waitFor(() -> text(offline, R.id.tv_advertisement_num).equals("01/03"));
		// Gives the offline list load time to finish before the count is read.
		Thread.sleep(500);
		AppDriver.waitFor(() -> true);
		assertEquals(12, rows(offline));
		assertEquals("MBA招生报名进行中", text(offline, R.id.tv_advertisement_title));
	}

	@Test
	public void detailShowsTheNewsAndSharesItsLink() {
		MainActivity activity = AppDriver.launch();
		ListView list = headlines(activity);
		AppDriver.waitFor(() -> rows(activity) == 12);
		// Row 1 is built straight from the adapter (row 0 is the banner header), so no layout is
		// needed before the click.
		list.getAdapter().getView(1, null, list).findViewById(R.id.ly_layout).performClick();
		NewsDetailActivity detail = (NewsDetailActivity) AppDriver.follow(activity);
		// The detail fetches the news in the background, so the test waits for its title.
		AppDriver.waitFor(() -> ((TextView) detail.findViewById(R.id.content_title)).getText().length() > 0);
		assertEquals("新能源汽车产业链加速整合", ((TextView) detail.findViewById(R.id.content_title)).getText().toString());

		detail.findViewById(R.id.iv_shared).performClick();
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The share text is the title, a space and the news share link.
		assertEquals("新能源汽车产业链加速整合 http://m.portal.example/share/news/1.html",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void anUnknownNewsFailsAndHasNothingToShare() {
		MainActivity activity = AppDriver.launch();
		NewsDetailActivity detail = (NewsDetailActivity) AppDriver
				.start(new Intent(activity, NewsDetailActivity.class).putExtra("id", "999"));
		// The failure shows as a toast rather than as content.
		AppDriver.waitFor(() -> "获取失败".equals(ShadowToast.getTextOfLatestToast()));
		detail.findViewById(R.id.iv_shared).performClick();
		// With no news loaded, sharing is refused.
		assertEquals("分享内容不能为空", ShadowToast.getTextOfLatestToast());
	}

	// The offline rows rest on FileCache: values come back as stored, and the byte limit evicts
	// older files only, without hanging on missing keys, overwrites, removes or a value past it.
	@Test
	public void cacheKeepsValuesWholeAndEvictsOnlyOlderFiles() throws Exception {
		// The cache uses a fresh "limits" directory under the app's cache dir, with 100 as the
		// byte limit; the third argument is set to Integer.MAX_VALUE.
		FileCache cache = FileCache.getInstance(new File(RuntimeEnvironment.getApplication().getCacheDir(), "limits"), 100,
				Integer.MAX_VALUE);
		String[] got = new String[7];
		// The calls run on a daemon thread, so a hang is caught by the join timeout and cannot
		// keep the JVM alive.
		Thread run = new Thread(() -> {
			// A newline and the colons and dashes in the next value must come back unchanged.
			cache.put("lines", "one\ntwo");
			got[0] = cache.get("lines");
			cache.put("tel", "tel:012345678-9 ext");
			got[1] = cache.get("tel");
			// A get and a remove of a key that was never stored must return without hanging.
			cache.get("missing");
			cache.remove("missing");
			// Writing 60 bytes twice under one key must not count the old value toward the limit.
			cache.put("k", "x".repeat(60));
			cache.put("k", "y".repeat(60));
			got[2] = cache.get("k");
			// At 150 bytes the value alone passes the limit of 100, yet it is kept and read back,
			// while the older k is evicted, so got[4] is null.
			cache.put("big", "z".repeat(150));
			got[3] = cache.get("big");
			got[4] = cache.get("k");
			cache.remove("big");
			// Once big is removed, 40 + 20 = 60 bytes fit under 100, so both values stay.
			cache.put("a", "a".repeat(40));
			cache.put("b", "b".repeat(20));
			got[5] = cache.get("a");
			got[6] = cache.get("b");
		});
		run.setDaemon(true);
		run.start();
		// Waits at most 5 seconds for the thread to finish.
		run.join(5000);
		assertFalse("the cache hangs", run.isAlive());
		assertEquals("one\ntwo", got[0]);
		assertEquals("tel:012345678-9 ext", got[1]);
		assertEquals("y".repeat(60), got[2]);
		assertEquals("z".repeat(150), got[3]);
		assertNull(got[4]);
		assertEquals("a".repeat(40), got[5]);
		assertEquals("b".repeat(20), got[6]);
	}
}

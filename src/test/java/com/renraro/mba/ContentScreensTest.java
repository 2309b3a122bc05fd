/*
 * Robolectric tests that open each content screen from the side menu of a MainActivity launched
 * before every test, then drive it with clicks and synthesized touches. The tests check rows,
 * details, shares, downloads and offline behaviour against the local PortalServer. The helpers
 * open, tap, row and titles find screens and rows through the shared `main` field, and touch,
 * tapAt and pinch build real MotionEvents. Background loads are awaited with AppDriver.waitFor,
 * which also runs the main looper. Some tests stop the server or clear the network, so the @After
 * method starts the server again.
 */
package com.renraro.mba;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.renraro.mba.adapter.ActivityAdapter;
import com.renraro.mba.adapter.NewsAdapter;
import com.renraro.mba.cache.StoragePaths;
import com.renraro.mba.listview.TotiPotentListView;
import com.renraro.mba.model.ActivityInfo;
import com.renraro.mba.model.GalleryInfo;
import com.renraro.mba.model.NewsInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import portal.PortalServer;

/** 资讯, 图集, 专题, 视频, 活动 and 淘活动, each opened from the side menu against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {

	/**
	 * The activity every test starts from; open, goOffline and each AppDriver.follow(main) call
	 * act on it.
	 */
	private MainActivity main;

	@Before
	public void launch() {
		// Starts the server and walks the splash screens, so each test begins on a fresh first
		// screen.
		main = AppDriver.launch();
	}

	@After
	public void backOnline() {
		// Brings the server back after tests that call PortalServer.stop.
		PortalServer.start();
	}

	@Test
	public void informationTabsShowTheirPagesAndFeedsAndRowsOpenNewsDetail() {
		View screen = open("资讯").getView();
		ViewPager pager = (ViewPager) screen.findViewById(R.id.news_pager);
		// Each call taps a tab, then waits until the pager is on that page index and its list
		// shows exactly these titles in order; the same title may appear under several tabs.
		assertTab(screen, pager, R.id.bt_school, 0, "商学院2025级MBA招生简章发布", "商学院携手企业共建产业研究中心", "MBA学员创业大赛决赛落幕");
		assertTab(screen, pager, R.id.bt_industry, 1, "新能源汽车产业链加速整合", "商学院携手企业共建产业研究中心", "跨境电商行业迎来新规");
		assertTab(screen, pager, R.id.bt_recruit, 2, "商学院2025级MBA招生简章发布", "春季校园招聘会下月开幕", "管理培训生项目开放申请");
		assertTab(screen, pager, R.id.bt_depth, 3, "深度：中小企业融资难题如何破解", "深度：家族企业传承的三道难题", "深度：人工智能如何改变管理决策");
		// Rows react to clicks on their ly_layout child, not on the row view itself.
		tap(row(shownList(pager), "深度：家族企业传承的三道难题"), R.id.ly_layout);
		// The detail is only checked as an intent and never started; its id extra is the tapped
		// row's news id.
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("6", detail.getStringExtra("id"));
	}

	@Test
	public void galleryCoverOpensPicturesWhoseCounterAndCaptionFollowTheSwipe() {
		ListView list = list(open("图集").getView(), R.id.gallery_list);
		// The feed loads in the background, so the test waits for all three titles, in order,
		// rather than reading them at once.
		AppDriver.waitFor(() -> titles(list).equals(Arrays.asList("开学典礼", "毕业典礼", "企业参访")));
		View cover = row(list, "毕业典礼");
		// Passes only once the cover shows the bitmap that the image loader cached for this
		// address, so a placeholder does not count.
		AppDriver.waitFor(() -> shows((ImageView) cover.findViewById(R.id.image), "http://www.newsportal.example/uploads/c.png"));
		tap(cover, R.id.layout);
		// follow waits for main to start the next activity, then builds and shows it.
		ViewPageDetailActivity detail = (ViewPageDetailActivity) AppDriver.follow(main);
		TextView counter = (TextView) detail.findViewById(R.id.pic_num);
		TextView caption = (TextView) detail.findViewById(R.id.gallery_des);
		// The counter is the 1-based position over the picture count.
		assertEquals("1/3", counter.getText().toString());
		assertEquals("毕业典礼", caption.getText().toString());
		View pager = detail.findViewById(R.id.pager);
		// The swipe runs along the pager's vertical middle.
		float y = pager.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// The finger goes down at 90% of the width. Eight moves of 10% each follow at 10 ms steps,
		// ending at 10% (0.9 - 0.1 × 8), so the finger crosses 80% of the width leftwards, which
		// pages forward.
		touch(pager, MotionEvent.ACTION_DOWN, t, t, pager.getWidth() * 0.9f, y);
		for (int i = 1; i <= 8; i++) {
			touch(pager, MotionEvent.ACTION_MOVE, t, t + 10 * i, pager.getWidth() * (0.9f - 0.1f * i), y);
		}
		touch(pager, MotionEvent.ACTION_UP, t, t + 90, pager.getWidth() * 0.1f, y);
		// The counter changes only after the pager settles on the next page, and the caption
		// follows it.
		AppDriver.waitFor(() -> counter.getText().toString().equals("2/3"));
		assertEquals("学位授予", caption.getText().toString());
	}

	// Captions may be missing: the pictures still open and page. An https address loads as given.
	@Test
	public void galleryWithoutCaptionsOpensAndPagesAndLoadsHttpsAddressesAsGiven() {
		String https = "https://www.bizschool.example/uploads/a.png";
		// Gson builds the info from JSON holding one absolute https picture, one site-relative
		// path and an empty titles array.
		GalleryInfo info = new Gson().fromJson("{\"pics\":[\"" + https + "\",\"/uploads/b.png\"],\"titles\":[]}",
				GalleryInfo.class);
		// The detail is started straight from an intent carrying the parcelable extra, without
		// going through the list.
		ViewPageDetailActivity detail = (ViewPageDetailActivity) AppDriver
				.start(new Intent(main, ViewPageDetailActivity.class).putExtra("galleryinfo", info));
		ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
		// The first page exists only after the pager has laid out and scrolled to it.
		AppDriver.waitFor(() -> shownPage(pager) != null);
		assertLoads(https, shownPage(pager).findViewById(R.id.img_detail));
		TextView counter = (TextView) detail.findViewById(R.id.pic_num);
		assertEquals("1/2", counter.getText().toString());
		// setCurrentItem updates the counter at once, so no wait is needed.
		pager.setCurrentItem(1);
		assertEquals("2/2", counter.getText().toString());
	}

	// The news and activity rows load an https image address as given, not after the site's host.
	@Test
	public void rowsLoadHttpsImageAddressesAsGiven() {
		String https = "https://www.bizschool.example/uploads/c.png";
		// The bare ListView only serves as the parent passed to getView.
		ListView parent = new ListView(main);
		NewsAdapter news = new NewsAdapter(main);
		// Each adapter gets one item whose image field holds the https address; getView without a
		// convertView builds the row and starts its image load.
		news.addItems(Arrays.<Object>asList(new Gson().fromJson("{\"litpic\":\"" + https + "\"}", NewsInfo.class)), true);
		assertLoads(https, news.getView(0, null, parent).findViewById(R.id.image));
		ActivityAdapter activities = new ActivityAdapter(main);
		activities.addItems(Arrays.<Object>asList(new Gson().fromJson("{\"image\":\"" + https + "\"}", ActivityInfo.class)), true);
		assertLoads(https, activities.getView(0, null, parent).findViewById(R.id.image));
	}

	@Test
	public void galleryPictureTapTogglesTheBarsAndDoubleTapOrPinchZooms() {
		ListView list = list(open("图集").getView(), R.id.gallery_list);
		AppDriver.waitFor(() -> titles(list).size() == 3);
		tap(row(list, "开学典礼"), R.id.layout);
		ViewPageDetailActivity detail = (ViewPageDetailActivity) AppDriver.follow(main);
		View actionBar = detail.findViewById(R.id.gallery_actionbar);
		View caption = detail.findViewById(R.id.gallery_des);
		ImageView picture = (ImageView) shownPage((ViewPager) detail.findViewById(R.id.pager))
				.findViewById(R.id.img_detail);
		// Waits until the picture has loaded and been fitted, with its matrix scale above 1.
		AppDriver.waitFor(() -> picture.getDrawable() != null && scale(picture) > 1);
		float x = picture.getWidth() / 2f, y = picture.getHeight() / 2f;
		// A single tap hides both the action bar and the caption, and a second tap shows them
		// again.
		tapAt(picture, x, y, SystemClock.uptimeMillis());
		AppDriver.waitFor(() -> actionBar.getVisibility() == View.GONE && caption.getVisibility() == View.GONE);
		tapAt(picture, x, y, SystemClock.uptimeMillis());
		AppDriver.waitFor(() -> actionBar.getVisibility() == View.VISIBLE && caption.getVisibility() == View.VISIBLE);
		// The fitted scale is read back as the base for the zoom checks.
		float fitted = scale(picture);
		long t = SystemClock.uptimeMillis();
		// Two taps 150 ms apart form a double tap, which doubles the fitted scale.
		tapAt(picture, x, y, t);
		tapAt(picture, x, y, t + 150);
		assertEquals(2 * fitted, scale(picture), 0.01f);
		// Spreading two fingers zooms on, up to three times.
		pinch(picture, x, y, 100, 300, t + 1000);
		// The spread triples the finger distance (100 to 300) starting from the doubled scale, yet
		// the result is three times the fitted scale, not more.
		assertEquals(3 * fitted, scale(picture), 0.01f);
	}

	@Test
	public void specialTopicOpensItsPageAndSharesTitleAndUrl() {
		ListView list = list(open("专题").getView(), R.id.special_list);
		AppDriver.waitFor(() -> titles(list).equals(Arrays.asList("专题：数字经济新机遇", "专题：MBA报考指南")));
		tap(row(list, "专题：MBA报考指南"), R.id.layout);
		Activity detail = AppDriver.follow(main);
		// The header title repeats the tapped row's title.
		assertEquals("专题：MBA报考指南", text(detail, R.id.content_title));
		String url = "http://www.bizschool.example/subject/2.html";
		// The web view loads the topic's url itself.
		assertEquals(url, shadowOf((WebView) detail.findViewById(R.id.content)).getLastLoadedUrl());
		detail.findViewById(R.id.iv_shared).performClick();
		// The shared text is the title, a space, then the url.
		assertShared(detail, "专题：MBA报考指南 " + url);
	}

	@Test
	public void videoTapDownloadsOnceKeepsTheRowAndPlaysTheFile() throws Exception {
		ListView list = list(open("视频").getView(), R.id.video_list);
		AppDriver.waitFor(() -> titles(list).equals(Arrays.asList("院长新年致辞", "MBA项目宣传片")));
		// The first tap starts a download.
		tap(row(list, "院长新年致辞"), R.id.ly_layout);
		Intent[] play = new Intent[1];
		// The download runs in the background, so the test polls for the view intent instead of
		// reading it once.
		AppDriver.waitFor(() -> (play[0] = shadowOf(main).getNextStartedActivity()) != null);
		// The file is saved under StoragePaths.videoDir and named after the last part of the
		// video's address.
		File file = new File(StoragePaths.videoDir, "1.mp4");
		assertEquals(Intent.ACTION_VIEW, play[0].getAction());
		assertEquals("video/mp4", play[0].getType());
		assertEquals(file.getPath(), play[0].getData().getPath());
		// The saved bytes must equal the file the server serves from stubs/portal/files/video, so
		// a partial download fails here.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/portal/files/video/1.mp4")), Files.readAllBytes(file.toPath()));
		// The video is kept in the RENRARO preferences under its file name as a JSON object. A
		// missing key reads as {} and would fail at the title check.
		JsonObject kept = JsonParser.parseString(main.getSharedPreferences("RENRARO", Context.MODE_PRIVATE)
				.getString("1.mp4", "{}")).getAsJsonObject();
		assertEquals("院长新年致辞", kept.get("title").getAsString());
		assertEquals("http://m.bizschool.example/video/1.mp4", kept.get("url").getAsString());
		// The second time the saved file plays at once.
		tap(row(list, "院长新年致辞"), R.id.ly_layout);
		// The play intent is read without waiting, so with the file already saved it starts on the
		// tap itself, with the same file uri.
		assertEquals(play[0].getData(), shadowOf(main).getNextStartedActivity().getData());
	}

	@Test
	public void videoOfflineListsTheSavedVideosAndSaysSo() {
		ListView online = list(open("视频").getView(), R.id.video_list);
		AppDriver.waitFor(() -> titles(online).size() == 2);
		// One of the two videos is downloaded first, so exactly one is saved before going offline.
		tap(row(online, "MBA项目宣传片"), R.id.ly_layout);
		AppDriver.waitFor(() -> shadowOf(main).getNextStartedActivity() != null);
		// Both are needed: the app's connectivity check sees no network, and any request that goes
		// out still fails.
		goOffline();
		PortalServer.stop();
		// Reopening the screen reloads the list while offline.
		ListView offline = list(open("视频").getView(), R.id.video_list);
		AppDriver.waitFor(() -> "网络没有连接！".equals(ShadowToast.getTextOfLatestToast()));
		// Lets any late background load finish, so the list checked below is final.
		settle();
		// Only the saved video is listed, not both online rows.
		assertEquals(Arrays.asList("MBA项目宣传片"), titles(offline));
	}

	@Test
	public void activityTabsShowTheirFeedsWithStartTimesAndRowsOpenTheirDetail() {
		View screen = open("活动").getView();
		ViewPager pager = (ViewPager) screen.findViewById(R.id.activity_pager);
		// The activity screen reuses the bt_recruit id for its own first tab.
		assertTab(screen, pager, R.id.bt_recruit, 0, "企业招聘宣讲会", "实习生双选会");
		assertTab(screen, pager, R.id.bt_audition, 1, "MBA公开课试听", "战略管理课程体验日");
		assertTab(screen, pager, R.id.bt_swap, 2, "校友交换读书会", "闲置教材交换活动");
		View row = row(shownList(pager), "校友交换读书会");
		// The row shows 时间 followed by the start time formatted in the JVM's default time zone, so
		// the expected text is built the same way rather than written out.
		assertEquals("时间" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(1769644800000L),
				((TextView) row.findViewById(R.id.time)).getText().toString());
		tap(row, R.id.ly_layout);
		Activity detail = AppDriver.follow(main);
		// The detail fetches its content in the background, so the test waits for the title.
		AppDriver.waitFor(() -> "校友交换读书会".equals(text(detail, R.id.content_title)));
		// The body is loaded into the web view as HTML data rather than a url; data holds that
		// HTML.
		assertEquals("<p>交换好书，分享心得。</p>", shadowOf((WebView) detail.findViewById(R.id.content))
				.getLastLoadDataWithBaseURL().data);
		detail.findViewById(R.id.iv_shared).performClick();
		// The share text is the title, a space and the share link from the detail data.
		assertShared(detail, "校友交换读书会 http://m.portal.example/share/activity/5.html");
	}

	@Test
	public void taoActivityRowOpensItsDetailWithContentAndShare() {
		ListView list = list(open("淘活动").getView(), R.id.tao_activity_list);
		// The three titles are checked in the order the adapter draws them.
		AppDriver.waitFor(() -> titles(list).equals(Arrays.asList("淘书节：好书五折", "校园文创限时特惠", "课程礼包抢购")));
		tap(row(list, "校园文创限时特惠"), R.id.ly_layout);
		Activity detail = AppDriver.follow(main);
		AppDriver.waitFor(() -> "校园文创限时特惠".equals(text(detail, R.id.content_title)));
		// As with 活动, the body arrives as HTML data in the web view.
		assertEquals("<p>校徽文创产品限时特惠。</p>", shadowOf((WebView) detail.findViewById(R.id.content))
				.getLastLoadDataWithBaseURL().data);
		detail.findViewById(R.id.iv_shared).performClick();
		assertShared(detail, "校园文创限时特惠 http://m.portal.example/share/tao/2.html");
	}

	@Test
	public void taoActivityDetailOfflineSaysSo() {
		ListView list = list(open("淘活动").getView(), R.id.tao_activity_list);
		// The rows must load before the network goes, or there would be no row to tap.
		AppDriver.waitFor(() -> titles(list).size() == 3);
		// Only the network flag is cleared; the server stays up, so the outcome rests on the app's
		// own connectivity check.
		goOffline();
		tap(row(list, "课程礼包抢购"), R.id.ly_layout);
		Activity detail = AppDriver.follow(main);
		// The toast is read without waiting, so it appears while the detail starts.
		assertEquals("网络没有连接！", ShadowToast.getTextOfLatestToast());
		settle();
		// Even after background work settles, the title stays empty, so no request filled it in.
		assertEquals("", text(detail, R.id.content_title));
	}

	// The branch the topic's share rests on: with no url there is nothing to share.
	@Test
	public void specialDetailWithoutUrlRefusesToShare() {
		// The intent carries only a title, with no url.
		Activity detail = AppDriver.start(new Intent(main, SpecialDetailActivity.class).putExtra("title", "专题"));
		detail.findViewById(R.id.iv_shared).performClick();
		assertEquals("分享内容不能为空", ShadowToast.getTextOfLatestToast());
		// No chooser is started after the refusal.
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	// Opens the side menu with the shown screen's menu button and taps the item.
	private Fragment open(String item) {
		// The shown screen's menu button opens the side menu, which must be open before its items
		// are clicked.
		main.findViewById(R.id.iv_menu).performClick();
		assertTrue(main.getResideMenu().isOpened());
		// The menu rows are the children of layout_left_menu, and each has a tv_title.
		ViewGroup menu = (ViewGroup) main.findViewById(R.id.layout_left_menu);
		// The current screen sits under the tag "fragment"; it is kept so that its replacement can
		// be told apart.
		Fragment before = main.getSupportFragmentManager().findFragmentByTag("fragment");
		// Clicks every row whose title matches; if none does, the wait below times out.
		for (int i = 0; i < menu.getChildCount(); i++) {
			if (item.equals(text(menu.getChildAt(i), R.id.tv_title))) {
				menu.getChildAt(i).performClick();
			}
		}
		Fragment[] shown = new Fragment[1];
		// Waits for a different fragment under the tag that has also resumed, so its view exists.
		AppDriver.waitFor(() -> (shown[0] = main.getSupportFragmentManager().findFragmentByTag("fragment")) != before
				&& shown[0].isResumed());
		// Choosing an item closes the menu.
		assertFalse(main.getResideMenu().isOpened());
		// The new screen's header title equals the menu item's text.
		assertEquals(item, text(shown[0].getView(), R.id.title));
		return shown[0];
	}

	// Taps the tab, then checks that it alone is selected and that its page, shown, lists the titles.
	private static void assertTab(View screen, ViewPager pager, int tab, int page, String... titles) {
		screen.findViewById(tab).performClick();
		// The page must be both current and in view, and its list must hold exactly the titles,
		// because tabs load their feeds in the background.
		AppDriver.waitFor(() -> pager.getCurrentItem() == page && shownPage(pager) != null
				&& titles(shownList(pager)).equals(Arrays.asList(titles)));
		// The tabs are the tapped tab's siblings; each must be selected exactly when it is the
		// tapped one.
		ViewGroup tabs = (ViewGroup) screen.findViewById(tab).getParent();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			assertEquals(tabs.getChildAt(i).getId() == tab, tabs.getChildAt(i).isSelected());
		}
	}

	private static void assertShared(Activity from, String text) {
		// Sharing starts a chooser that wraps the send intent; only the wrapped EXTRA_TEXT is
		// compared.
		Intent chooser = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(text, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
	}

	// The page in view: drawing the window, as the screen does, runs the pager's scroll to it.
	private static View shownPage(ViewPager pager) {
		// Without the draw, a pending scroll may not have run yet, and no page would line up with
		// getScrollX.
		draw(pager.getRootView());
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The page in view is the one whose left edge equals the scroll offset. With a
			// 480-wide pager on page 2, scrollX is 960 and so is that page's left. An unmeasured
			// pager, 0 wide, has no page in view.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX() && pager.getWidth() > 0) {
				return pager.getChildAt(i);
			}
		}
		// Returning null lets waitFor callers keep polling until a page lines up.
		return null;
	}

	private static ListView shownList(ViewPager pager) {
		View page = shownPage(pager);
		// A page holds either a news_list (资讯) or an activity_list (活动). The result is null while
		// no page is in view, which titles treats as an empty list.
		return page == null ? null : list(page, page.findViewById(R.id.news_list) != null ? R.id.news_list : R.id.activity_list);
	}

	private static ListView list(View screen, int id) {
		// The id names a TotiPotentListView wrapper; the rows live in its inner list.
		return ((TotiPotentListView) screen.findViewById(id)).getLoadMoreListView();
	}

	// The titles of all the list's rows, shown or below the fold, as its adapter draws them.
	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		// The loop stops before the footer views, which come after the rows. A null list leaves
		// the result empty.
		for (int i = 0; list != null && i < list.getCount() - list.getFooterViewsCount(); i++) {
			// Each row is built afresh from the adapter, not read from the screen, so rows past
			// the visible area count too.
			String title = text(list.getAdapter().getView(i, null, list), R.id.title);
			// Header rows and other views with no title view give null and are skipped.
			if (title != null) {
				titles.add(title);
			}
		}
		return titles;
	}

	private static View row(ListView list, String title) {
		// Only attached children, the rows on screen, are searched, because a tap needs a laid-out
		// row; the failure message lists every title for diagnosis.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (title.equals(text(list.getChildAt(i), R.id.title))) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + title + " in " + titles(list));
	}

	private static void tap(View row, int layout) {
		// Throws if the row has no view with that id.
		row.findViewById(layout).performClick();
	}

	private static String text(Object in, int id) {
		// Accepts either an Activity or a View, so one helper serves screens, rows and details.
		View view = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
		// Gives null when the id is absent, which titles and row use to skip views; a view found
		// under the id must be a TextView.
		return view == null ? null : ((TextView) view).getText().toString();
	}

	private void goOffline() {
		// Clears the active network in the shadow ConnectivityManager, so the app sees no
		// connection; the server keeps running until stopped.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	// Lets background work that is not seen on screen come to its end.
	private static void settle() {
		// Waits a fixed second of wall time while waitFor keeps idling the looper, for checks on
		// something that should not change.
		long end = System.currentTimeMillis() + 1000;
		AppDriver.waitFor(() -> System.currentTimeMillis() > end);
	}

	private static void draw(View root) {
		// A root with no size is skipped, since Bitmap.createBitmap refuses a zero width or
		// height.
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		}
	}

	// Whether the image shows the picture loaded from the address.
	private static boolean shows(ImageView image, String uri) {
		// True only when the drawable is a BitmapDrawable whose bitmap is among those the loader's
		// memory cache holds for this uri.
		return image.getDrawable() instanceof BitmapDrawable && MemoryCacheUtils.findCachedBitmapsForImageUri(uri,
				ImageLoader.getInstance().getMemoryCache()).contains(((BitmapDrawable) image.getDrawable()).getBitmap());
	}

	// The image loader was asked for the picture at the address itself.
	private static void assertLoads(String uri, View image) {
		String loading = ImageLoader.getInstance().getLoadingUriForView((ImageView) image);
		// The loader's key for the view is the uri followed by an underscore and more, so the
		// prefix test shows the address was passed on unchanged; the key is also the failure
		// message.
		assertTrue(loading, loading != null && loading.startsWith(uri + "_"));
	}

	private static float scale(ImageView image) {
		float[] values = new float[9];
		image.getImageMatrix().getValues(values);
		// The matrix's x scale stands for the zoom level in the checks above.
		return values[Matrix.MSCALE_X];
	}

	private static void tapAt(View view, float x, float y, long t) {
		touch(view, MotionEvent.ACTION_DOWN, t, t, x, y);
		// Down and up at one point 50 ms apart make a single tap.
		touch(view, MotionEvent.ACTION_UP, t, t + 50, x, y);
	}

	// Two fingers about (x, y) in the view, moving from one distance apart to the other.
	private static void pinch(View view, float x, float y, float from, float to, long t) {
		// The first finger goes down at the left end of the starting span.
		touch(view, MotionEvent.ACTION_DOWN, t, t, x - from / 2, y);
		int steps = 10;
		for (int i = 0; i <= steps; i++) {
			// The distance grows linearly: from 100 to 300 in 10 steps, d is 100, 120 and so on up
			// to 300.
			float d = from + (to - from) * i / steps;
			// Step 0 puts the second finger down as pointer index 1; later steps move both fingers
			// apart around x.
			int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT
					: MotionEvent.ACTION_MOVE;
			touch(view, action, t, t + 10 * (i + 1), x - d / 2, y, x + d / 2, y);
		}
		// The second finger lifts at the final spread, then the first finger lifts.
		touch(view, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, t, t + 200,
				x - to / 2, y, x + to / 2, y);
		touch(view, MotionEvent.ACTION_UP, t, t + 210, x - to / 2, y);
	}

	// A touch at (x, y) in the view, dispatched to its window as a finger would give it.
	private static void touch(View view, int action, long down, long time, float... xy) {
		int[] at = new int[2];
		// Coordinates are given relative to the view and converted to window ones, because the
		// event goes to the root view.
		view.getLocationInWindow(at);
		// xy holds one x, y pair per finger, and each finger gets pointer id 0, 1 and so on in
		// that order.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] places = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			fingers[i] = new MotionEvent.PointerProperties();
			fingers[i].id = i;
			fingers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			places[i] = new MotionEvent.PointerCoords();
			places[i].x = at[0] + xy[2 * i];
			places[i].y = at[1] + xy[2 * i + 1];
			places[i].pressure = 1;
			places[i].size = 1;
		}
		// down is the gesture's start time and time is this event's time, so tap, double-tap and
		// swipe detectors see the durations the callers chose.
		MotionEvent event = MotionEvent.obtain(down, time, action, n, fingers, places, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_TOUCHSCREEN, 0);
		// Dispatching from the root lets parents such as the pager intercept as they would with a
		// real touch.
		view.getRootView().dispatchTouchEvent(event);
		// The event is returned to MotionEvent's pool once dispatch is done.
		event.recycle();
	}
}

package com.renraro.mba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.renraro.mba.cache.RequestParams;
import com.renraro.mba.cache.StoragePaths;
import com.renraro.mba.error.AppException;
import com.renraro.mba.network.HttpUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void feedbackRefusesEmptyTextSendsItAndClosesOnSuccess() {
		MainActivity activity = AppDriver.launch();
		openSettings(activity).findViewById(R.id.rl_suggest_setting).performClick();
		Activity suggest = AppDriver.follow(activity);
		assertEquals(SuggestActivity.class, suggest.getClass());
		EditText input = (EditText) suggest.findViewById(R.id.et_suggest);
		View submit = suggest.findViewById(R.id.submit);
		submit.performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		int before = PortalServer.feedbacks().size();
		input.setText("   ");
		submit.performClick();
		AppDriver.waitFor(() -> "反馈失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(suggest.isFinishing());
		String text = "希望增加夜间模式 " + System.nanoTime();
		input.setText(text);
		submit.performClick();
		AppDriver.waitFor(suggest::isFinishing);
		assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
		List<Map<String, String>> feedbacks = PortalServer.feedbacks();
		assertEquals(before + 1, feedbacks.size());
		// Entries are appended in arrival order, so this run's entry sits at the index counted
		// before the send.
		assertEquals(text, feedbacks.get(before).get("content"));
	}

	// The feedback's request fails as AppException, which the screen handles, when its image
	// cannot be read or the reply carries no body.
	@Test
	public void requestFailsAsAppExceptionForAnUnreadableImageOrAReplyWithoutBody() throws IOException {
		MainActivity activity = AppDriver.launch();
		RequestParams params = new RequestParams();
		params.put("content", "附图");
		// The file is never created in the cache dir, so reading the image fails inside the
		// request.
		params.put("image", new File(activity.getCacheDir(), "none.jpg").getPath());
		assertThrows(AppException.class, () -> HttpUtils.request(activity,
				"http://m.news-portal.example/appios/news/feedback", "POST", params));
		// Port 0 lets the OS pick a free port on loopback.
		HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		empty.createContext("/", exchange -> {
			// A 204 with length -1 sends headers only, which gives a reply with no body.
			exchange.sendResponseHeaders(204, -1);
			exchange.close();
		});
		empty.start();
		try {
			assertThrows(AppException.class, () -> HttpUtils.request(activity,
					"http://m.news-portal.example:" + empty.getAddress().getPort() + "/appios/news/feedback", "GET", new RequestParams()));
		} finally {
			// Stopping with delay 0 frees the port at once, even when the assertion failed.
			empty.stop(0);
		}
	}

	@Test
	public void appRemindAndAboutShowTheirPages() {
		MainActivity activity = AppDriver.launch();
		View settings = openSettings(activity);
		assertPage(activity, settings.findViewById(R.id.rl_app_setting), AppRemindActivity.class,
				"应用提醒", "<p>请在联网状态下使用，视频建议在无线网络下观看。</p>");
		assertPage(activity, settings.findViewById(R.id.rl_about_setting), AboutActivity.class,
				"关于", "<p>本应用提供商学院新闻、活动与视频资讯。</p>");
	}

	@Test
	public void cacheRowShowsTheSizeOfImagesAndVideosAndClearsThem() throws IOException {
		MainActivity activity = AppDriver.launch();
		File image = new File(MyApplication.getInstance().imageLoader.getDiskCache().getDirectory(), "seed");
		File video = new File(StoragePaths.videoDir, "clip.mp4");
		// 1 MiB of images plus 2 MiB of videos gives the 3 MiB that the row must show as 3.0M.
		fill(image, 1024 * 1024);
		fill(video, 2 * 1024 * 1024);
		View settings = openSettings(activity);
		TextView size = (TextView) settings.findViewById(R.id.cache_size);
		// The size is computed off the main thread, so the label is empty until it arrives.
		AppDriver.waitFor(() -> size.getText().length() > 0);
		assertEquals("3.0M", size.getText().toString());
		settings.findViewById(R.id.rl_cache_setting).performClick();
		// A successful clear shows the toast and empties the size label, and both are waited for
		// together.
		AppDriver.waitFor(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()) && size.getText().length() == 0);
		assertFalse(image.exists());
		assertFalse(video.exists());
	}

	@Test
	public void shareRowSharesTheDownloadLink() {
		MainActivity activity = AppDriver.launch();
		openSettings(activity).findViewById(R.id.rl_remind_setting).performClick();
		// Sharing goes through a chooser, and the ACTION_SEND intent travels as its EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("BizSchool下载地址：http://www.bizschool.example/app/", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** Through the menu button and the menu's 设置 item; the settings screen. */
	private static View openSettings(MainActivity activity) {
		activity.findViewById(R.id.iv_menu).performClick();
		ViewGroup items = (ViewGroup) activity.findViewById(R.id.layout_left_menu);
		// No break here, so every item titled 设置 gets clicked.
		for (int i = 0; i < items.getChildCount(); i++) {
			if ("设置".equals(((TextView) items.getChildAt(i).findViewById(R.id.tv_title)).getText().toString())) {
				items.getChildAt(i).performClick();
			}
		}
		// A one-slot array holds the view because the lambda can only capture effectively final
		// locals.
		View[] screen = new View[1];
		// The wait ends only once the fragment's view has the cache row, meaning the settings
		// fragment has replaced the earlier screen.
		AppDriver.waitFor(() -> (screen[0] = activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment).getView()) != null
				&& screen[0].findViewById(R.id.rl_cache_setting) != null);
		return screen[0];
	}

	/**
	 * Clicks the row, checks which activity opened, and compares its title and the HTML its
	 * WebView was given.
	 */
	private static void assertPage(MainActivity activity, View row, Class<?> type, String title, String body) {
		row.performClick();
		Activity page = AppDriver.follow(activity);
		assertEquals(type, page.getClass());
		WebView web = (WebView) page.findViewById(R.id.content);
		// The page content is loaded asynchronously, so the test waits until the WebView has
		// received loadDataWithBaseURL.
		AppDriver.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertEquals(title, ((TextView) page.findViewById(R.id.title)).getText().toString());
		assertEquals(body, shadowOf(web).getLastLoadDataWithBaseURL().data);
	}

	/**
	 * Writes a file of the given length in zero bytes, creating missing parent directories first.
	 */
	private static void fill(File file, int bytes) throws IOException {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), new byte[bytes]);
	}
}

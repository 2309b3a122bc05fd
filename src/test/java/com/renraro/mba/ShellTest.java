/*
 * Robolectric tests for the app shell around the screens. They check the reside menu (opened by
 * each screen's menu button, by swipes and closed by taps), the banner blocking the swipe, and the
 * back-key exit dialog. They also check the version-update dialog with its download notification,
 * the installer intent, and the failure on an unknown length. Helpers synthesize touch sequences
 * and advance the main looper 20 ms after every event so handlers and animations progress. Dialogs
 * are found by title or message, and System.exit is trapped so the exit status can be asserted
 * without ending the JVM.
 */
package com.renraro.mba;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renraro.mba.cache.StoragePaths;
import com.renraro.mba.listview.TotiPotentListView;
import com.renraro.mba.model.VersionInfo;
import com.renraro.mba.residemenu.ResideMenu;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

	@Test
	public void menuButtonOfEachScreenOpensTheMenuAndItemSwipeAndTapCloseIt() {
		MainActivity activity = AppDriver.launch();
		ResideMenu menu = activity.getResideMenu();
		// The content view is the menu's last child, and its scale tells whether the menu is open
		// (1 when closed, 0.6 when open).
		View content = menu.getChildAt(menu.getChildCount() - 1);
		ViewGroup items = (ViewGroup) activity.findViewById(R.id.layout_left_menu);
		// For each item: open its screen and wait for its title, confirm the menu closed, then
		// reopen it from that screen's menu button.
		for (int i = 0; i < items.getChildCount(); i++) {
			View item = items.getChildAt(i);
			String name = ((TextView) item.findViewById(R.id.tv_title)).getText().toString();
			item.performClick();
			AppDriver.waitFor(() -> name.equals(((TextView) screen(activity).findViewById(R.id.title)).getText().toString()));
			assertFalse(name, menu.isOpened());
			assertEquals(name, 1f, content.getScaleX(), 0f);
			screen(activity).findViewById(R.id.iv_menu).performClick();
			assertOpen(menu, content, items);
		}
		// A leftward drag from x 250 closes the open menu.
		swipe(activity, 250, 235, -150, 0);
		assertFalse(menu.isOpened());
		assertEquals(1f, content.getScaleX(), 0f);
		// A rightward drag from x 50 opens it again.
		swipe(activity, 50, 235, 150, 0);
		assertOpen(menu, content, items);
		// A tap on the pushed-aside content closes the menu.
		tap(activity, 250, 235);
		assertFalse(menu.isOpened());
		assertEquals(1f, content.getScaleX(), 0f);
	}

	@Test
	public void bannerTouchKeepsTheSwipeOffUntilTheHeadlinesAreTouchedAndTheRightMenuStaysOff() {
		MainActivity activity = AppDriver.launch();
		ResideMenu menu = activity.getResideMenu();
		ListView headlines = ((TotiPotentListView) activity.findViewById(R.id.headline_list)).getLoadMoreListView();
		// More than three rows are needed so row 2 exists to be touched.
		AppDriver.waitFor(() -> headlines.getChildCount() > 3);
		// A rightward swipe that starts on the banner must not open the menu.
		swipe(activity, 20, top(activity.findViewById(R.id.banner_gallery)) + 10, 150, 0);
		assertFalse(menu.isOpened());
		// The y is 40 px below row 2's top, so later touches land inside that row.
		int y = top(headlines.getChildAt(2)) + 40;
		// A drag on the headlines: the list takes it (a tap is taken by the headline's row instead).
		swipe(activity, 160, y, 0, -60);
		// After the headlines were dragged, the same rightward swipe opens the menu again.
		swipe(activity, 20, y, 150, 0);
		assertTrue(menu.isOpened());
		tap(activity, 250, 235);
		assertFalse(menu.isOpened());
		// The closing tap must not also open a headline.
		assertNull(shadowOf(activity).getNextStartedActivity());
		swipe(activity, 250, y, -150, 0);
		assertFalse(menu.isOpened());
		// A leftward swipe on closed content must not show the right menu.
		assertFalse(activity.findViewById(R.id.sv_right_menu).isShown());
	}

	@Test
	public void backAsksBeforeExitingCancelKeepsTheAppOkFinishesIt() {
		MainActivity activity = AppDriver.launch();
		AlertDialog dialog = pressBack(activity);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppDriver.waitFor(() -> !dialog.isShowing());
		assertFalse(activity.isFinishing());
		AlertDialog again = pressBack(activity);
		// OK is expected to call System.exit. The looper is idled inside the trap so exit calls
		// posted to it are caught too.
		Integer status = exitStatus(() -> {
			again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		});
		assertEquals(Integer.valueOf(0), status);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void updateNowNotifiesDownloadsTheApkAndOpensTheInstaller() throws Exception {
		MainActivity activity = AppDriver.launch();
		AlertDialog dialog = shown("版本更新");
		List<String> texts = new ArrayList<String>();
		AppDriver.texts(dialog.getWindow().getDecorView(), texts);
		assertTrue(texts.toString(), texts.contains("1.1"));
		assertTrue(texts.toString(), texts.contains("更新内容:修复已知问题，优化新闻加载速度。"));
		NotificationManager manager = activity.getSystemService(NotificationManager.class);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// One task at a time, to see the notification before the download finishes and takes it off.
		for (int i = 0; i < 100 && shadowOf(manager).getAllNotifications().isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		Intent[] installer = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the first one found is kept in
		// the array and not fetched again.
		AppDriver.waitFor(() -> installer[0] != null
				|| (installer[0] = shadowOf(activity).getNextStartedActivity()) != null);
		AppDriver.waitFor(() -> "已下载：100%".equals(noticeText(activity, notification)));
		assertFalse(dialog.isShowing());
		File apk = new File(StoragePaths.appDir, "portal.apk");
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/portal/files/app/portal.apk")), Files.readAllBytes(apk.toPath()));
		assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
		assertEquals("application/vnd.android.package-archive", installer[0].getType());
		// Canonical paths are compared so different spellings of the same file still match.
		assertEquals(apk.getCanonicalPath(), new File(installer[0].getData().getPath()).getCanonicalPath());
	}

	// An APK sent without its length is refused: the user is told, and the notice goes.
	@Test
	public void updateOfUnknownLengthFailsAndSaysSo() throws Exception {
		HttpServer chunked = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		chunked.createContext("/portal.apk", exchange -> {
			// Length 0 makes the JDK server send a chunked reply with no Content-Length.
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(new byte[4096]);
			exchange.close();
		});
		chunked.start();
		try {
			MainActivity activity = AppDriver.launch();
			AlertDialog first = shown("版本更新");
			// The dialog shown at launch is dismissed first, so the shown() call below finds the
			// dialog raised by this test.
			first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			AppDriver.waitFor(() -> !first.isShowing());
			// Version 1.1 whose download URL points at the chunked server's port.
			activity.showUpdateDialog(new Gson().fromJson("{\"versionName\":\"1.1\",\"androUrl\":\"http://www.bizschool.example:"
					+ chunked.getAddress().getPort() + "/portal.apk\"}", VersionInfo.class));
			shown("版本更新").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			AppDriver.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
			assertTrue(shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
			assertNull(shadowOf(activity).getNextStartedActivity());
		} finally {
			chunked.stop(0);
		}
	}

	@Test
	public void updateLaterClosesTheDialogAndDownloadsNothing() {
		MainActivity activity = AppDriver.launch();
		AlertDialog dialog = shown("版本更新");
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppDriver.waitFor(() -> !dialog.isShowing());
		assertTrue(shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(new File(StoragePaths.appDir, "portal.apk").exists());
	}

	/**
	 * The view of whichever fragment currently fills main_fragment.
	 */
	private static View screen(MainActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment).getView();
	}

	/**
	 * Open means scaled to 0.6 and moved right. The content's top-left corner mapped through its
	 * matrix must pass half its width, so for a width of 480 it must exceed 240. All eight items
	 * must be shown.
	 */
	private static void assertOpen(ResideMenu menu, View content, ViewGroup items) {
		assertTrue(menu.isOpened());
		assertEquals(0.6f, content.getScaleX(), 0.001f);
		float[] corner = { 0, 0 };
		content.getMatrix().mapPoints(corner);
		assertTrue("content aside at " + corner[0], corner[0] > content.getWidth() / 2);
		assertEquals(8, items.getChildCount());
		for (int i = 0; i < items.getChildCount(); i++) {
			assertTrue(items.getChildAt(i).isShown());
		}
	}

	/**
	 * The view's top edge in window coordinates, the same space the dispatched touch events use.
	 */
	private static int top(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return at[1];
	}

	/**
	 * Every event of a gesture shares the same down time. After each dispatch the main looper is
	 * advanced 20 ms so the menu's handlers and animations run.
	 */
	private static void touch(MainActivity activity, long down, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/**
	 * Five evenly spaced moves between down and up. For x 50 and dx 150 the moves land at 80, 110,
	 * 140, 170 and 200, and the up lands at 200.
	 */
	private static void swipe(MainActivity activity, float x, float y, float dx, float dy) {
		long down = SystemClock.uptimeMillis();
		touch(activity, down, MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= 5; i++) {
			touch(activity, down, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5);
		}
		touch(activity, down, MotionEvent.ACTION_UP, x + dx, y + dy);
	}

	/**
	 * Down and up at the same point, with no move between them.
	 */
	private static void tap(MainActivity activity, float x, float y) {
		long down = SystemClock.uptimeMillis();
		touch(activity, down, MotionEvent.ACTION_DOWN, x, y);
		touch(activity, down, MotionEvent.ACTION_UP, x, y);
	}

	/** The shown alert whose title or message is the text, once it shows. */
	private static AlertDialog shown(String text) {
		AlertDialog[] found = new AlertDialog[1];
		AppDriver.waitFor(() -> {
			// The shown-dialogs list also keeps dialogs that were dismissed, so only those still
			// showing count. String.valueOf turns a missing title into the text null rather than
			// failing.
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (dialog instanceof AlertDialog && dialog.isShowing()
						&& (text.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))
								|| text.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage())))) {
					found[0] = (AlertDialog) dialog;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/**
	 * A full back press (down then up), then a wait for the exit confirmation dialog.
	 */
	private static AlertDialog pressBack(MainActivity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return shown("确定要退出吗？");
	}

	private static String noticeText(MainActivity activity, Notification notification) {
		// The notification's RemoteViews are inflated against the activity to read the progress
		// text.
		View notice = notification.contentView.apply(activity, null);
		return ((TextView) notice.findViewById(R.id.tv_notice)).getText().toString();
	}

	/** System.exit asked for while the action runs: a SecurityManager (allowed on Java 17) turns it into an exception. */
	private static Integer exitStatus(Runnable action) {
		// The status travels in a SecurityException, which is a RuntimeException, so it passes
		// through code that declares no checked exceptions.
		class ExitAsked extends SecurityException {
			final int status;

			ExitAsked(int status) {
				this.status = status;
			}
		}
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Every other permission is allowed, so installing this manager changes nothing except
			// exit.
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkPermission(Permission permission, Object context) {
			}

			@Override
			public void checkExit(int status) {
				throw new ExitAsked(status);
			}
		});
		try {
			action.run();
			// null means the action finished without asking to exit.
			return null;
		} catch (RuntimeException e) {
			// The trap may arrive wrapped by the code that ran the click, so the whole cause chain
			// is searched.
			for (Throwable t = e; t != null; t = t.getCause()) {
				if (t instanceof ExitAsked) {
					return ((ExitAsked) t).status;
				}
			}
			throw e;
		} finally {
			// The previous manager is restored even when the action throws.
			System.setSecurityManager(before);
		}
	}
}

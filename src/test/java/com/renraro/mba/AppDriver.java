package com.renraro.mba;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;

import portal.PortalServer;

/**
 * Does the host's part for the tests and RunApp: starts the portal stand-in, launches the
 * manifest's launcher intent and follows each activity the app starts, while the main looper runs.
 */
public class AppDriver {

	/** Starts the portal stand-in, then opens the app. */
	public static MainActivity launch() {
		PortalServer.start();
		return open();
	}

	/** From the launcher intent to the first MainActivity, by the splash screens' own timers. */
	public static MainActivity open() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.renraro.mba");
		Activity activity = start(intent);
		while (!(activity instanceof MainActivity)) {
			activity = follow(activity);
		}
		return (MainActivity) activity;
	}

	/** Builds, starts and shows the activity that the intent names. */
	public static Activity start(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits for the activity to start another one, then starts that one. */
	public static Activity follow(Activity from) {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return start(next[0]);
	}

	/** Runs the main looper, its clock and the background work until the condition holds. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the shown TextViews under the view, in order. */
	public static void texts(View view, List<String> out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}

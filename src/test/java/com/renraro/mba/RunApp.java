package com.renraro.mba;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.renraro.mba.listview.TotiPotentListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as its host would: `mvn -B -q test -Dtest=RunApp` launches the launcher intent
 * against the portal stand-in, lets the splash screens lead to the main screen, prints the texts
 * on it and saves a screenshot to target/screens/main.png.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	@Test
	public void run() throws Exception {
		MainActivity activity = AppDriver.launch();
		ListView headlines = ((TotiPotentListView) activity.findViewById(R.id.headline_list))
				.getLoadMoreListView();
		// The banner is the list's header and the load-more button its footer.
		AppDriver.waitFor(() -> headlines.getCount() > 2);
		Thread.sleep(500);
		AppDriver.waitFor(() -> true);
		View decor = activity.getWindow().getDecorView();
		List<String> texts = new ArrayList<String>();
		AppDriver.texts(decor, texts);
		System.out.println("Main screen: " + texts);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			texts.clear();
			AppDriver.texts(dialog.getWindow().getDecorView(), texts);
			System.out.println("Dialog over it: " + texts);
		}
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target/screens/main.png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getPath());
	}
}

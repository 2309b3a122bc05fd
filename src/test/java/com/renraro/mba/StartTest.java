/*
 * One Robolectric test that launches the app and checks the first screen's title, then reads the
 * left menu and checks that its eight entries appear in order.
 */
package com.renraro.mba;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherLeadsThroughSplashesToHeadlinesAndTheMenu() {
		MainActivity activity = AppDriver.launch();
		assertEquals("头条", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		ViewGroup menu = (ViewGroup) activity.findViewById(R.id.layout_left_menu);
		List<String> items = new ArrayList<String>();
		// Each menu child carries its label in tv_title, and the labels are read in child order.
		for (int i = 0; i < menu.getChildCount(); i++) {
			items.add(((TextView) menu.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
		}
		assertEquals(Arrays.asList("头条", "资讯", "图集", "专题", "视频", "活动", "设置", "淘活动"), items);
	}
}

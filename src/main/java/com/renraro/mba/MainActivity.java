/*
 * Hosts the main screen: a side menu of eight items, each of which puts a new content fragment
 * into one container and leaves only its own item selected. Every touch passes through the menu
 * first. The back key asks for confirmation before leaving, and startup launches a version check
 * with the update handler. showUpdateDialog offers an update, and downloadApk streams a file to
 * storage. While doing so it updates two byte counters held in fields and posts progress and
 * completion messages to that same handler.
 */
package com.renraro.mba;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.renraro.mba.cache.RequestParams;
import com.renraro.mba.cache.StoragePaths;
import com.renraro.mba.fragment.ActivityFragment;
import com.renraro.mba.fragment.GalleryFragment;
import com.renraro.mba.fragment.InformationFragment;
import com.renraro.mba.fragment.MainFragment;
import com.renraro.mba.fragment.SettingFragment;
import com.renraro.mba.fragment.SpecialFragment;
import com.renraro.mba.fragment.TaoActivityFragment;
import com.renraro.mba.fragment.VideoFragment;
import com.renraro.mba.model.VersionInfo;
import com.renraro.mba.residemenu.ResideMenu;
import com.renraro.mba.residemenu.ResideMenuItem;
import com.renraro.mba.task.VersionCheckTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

	public ResideMenu resideMenu;
	private ResideMenuItem homeItem;
	private ResideMenuItem infoItem;
	private ResideMenuItem galleryItem;
	private ResideMenuItem specialItem;
	private ResideMenuItem videoItem;
	private ResideMenuItem activityItem;
	private ResideMenuItem settingItem;
	private ResideMenuItem taoItem;
	private ResideMenu.OnMenuStateListener menuListener = new ResideMenuListener(this);
	NotificationManager notificationManager;
	Notification notification;
	/**
	 * Shared download counters: contentLength comes from the response and downloadedBytes grows
	 * with each chunk. At any progress message the pair tells how far the download has come, e.g.
	 * 2048 of 8192 bytes.
	 */
	int contentLength;
	int downloadedBytes;
	String apkName = "portal.apk";
	String apkPath = StoragePaths.appDir;
	Handler handler = new UpdateHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		// The menu and its items must exist before switchFragment and clearSelection, which both
		// use them.
		initResideMenu();
		switchFragment(MainFragment.newInstance());
		// Home is marked selected to match the fragment shown first.
		clearSelection(homeItem);
		checkVersion();
	}

	private void initResideMenu() {
		resideMenu = new ResideMenu(this);
		resideMenu.setBackgroundImage(R.drawable.main_bg);
		resideMenu.attachToActivity(this);
		resideMenu.setMenuListener(menuListener);
		resideMenu.setScaleValue(0.6f);
		homeItem = new ResideMenuItem(this, R.drawable.menu_0, "头条");
		infoItem = new ResideMenuItem(this, R.drawable.menu_1, "资讯");
		galleryItem = new ResideMenuItem(this, R.drawable.menu_2, "图集");
		specialItem = new ResideMenuItem(this, R.drawable.menu_3, "专题");
		videoItem = new ResideMenuItem(this, R.drawable.menu_4, "视频");
		activityItem = new ResideMenuItem(this, R.drawable.menu_5, "活动");
		settingItem = new ResideMenuItem(this, R.drawable.menu_6, "设置");
		taoItem = new ResideMenuItem(this, R.drawable.menu_7, "淘活动");
		homeItem.setOnClickListener(this);
		infoItem.setOnClickListener(this);
		galleryItem.setOnClickListener(this);
		specialItem.setOnClickListener(this);
		videoItem.setOnClickListener(this);
		activityItem.setOnClickListener(this);
		settingItem.setOnClickListener(this);
		taoItem.setOnClickListener(this);
		homeItem.setBackgroundResource(R.drawable.left_menu_bg_selector);
		infoItem.setBackgroundResource(R.drawable.left_menu_bg_selector);
		galleryItem.setBackgroundResource(R.drawable.left_menu_bg_selector);
		specialItem.setBackgroundResource(R.drawable.left_menu_bg_selector);
		videoItem.setBackgroundResource(R.drawable.left_menu_bg_selector);
		activityItem.setBackgroundResource(R.drawable.left_menu_bg_selector);
		settingItem.setBackgroundResource(R.drawable.left_menu_bg_selector);
		taoItem.setBackgroundResource(R.drawable.left_menu_bg_selector);
		resideMenu.addMenuItem(homeItem, 0);
		resideMenu.addMenuItem(infoItem, 0);
		resideMenu.addMenuItem(galleryItem, 0);
		resideMenu.addMenuItem(specialItem, 0);
		resideMenu.addMenuItem(videoItem, 0);
		resideMenu.addMenuItem(activityItem, 0);
		resideMenu.addMenuItem(settingItem, 0);
		resideMenu.addMenuItem(taoItem, 0);
		// Every item is added with the same side argument and in this order, which fixes their
		// order in the menu.
		resideMenu.setSwipeDirectionDisable(1);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch goes to the menu, and its return value is used unchanged; this method does
		// not call the superclass itself.
		return resideMenu.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View view) {
		// Items are compared by identity. A click on any other view switches nothing but still
		// closes the menu below.
		if (view == homeItem) {
			switchFragment(MainFragment.newInstance());
			clearSelection(homeItem);
		} else if (view == infoItem) {
			switchFragment(InformationFragment.newInstance());
			clearSelection(infoItem);
		} else if (view == galleryItem) {
			switchFragment(GalleryFragment.newInstance());
			clearSelection(galleryItem);
		} else if (view == specialItem) {
			switchFragment(SpecialFragment.newInstance());
			clearSelection(specialItem);
		} else if (view == videoItem) {
			switchFragment(VideoFragment.newInstance());
			clearSelection(videoItem);
		} else if (view == activityItem) {
			switchFragment(ActivityFragment.newInstance());
			clearSelection(activityItem);
		} else if (view == settingItem) {
			switchFragment(SettingFragment.newInstance());
			clearSelection(settingItem);
		} else if (view == taoItem) {
			switchFragment(TaoActivityFragment.newInstance());
			clearSelection(taoItem);
		}
		resideMenu.closeMenu();
	}

	/**
	 * Clears all eight items and then selects the given one, so exactly one item stays selected;
	 * for example, passing videoItem leaves only videoItem selected.
	 */
	private void clearSelection(View view) {
		homeItem.setSelected(false);
		infoItem.setSelected(false);
		galleryItem.setSelected(false);
		specialItem.setSelected(false);
		videoItem.setSelected(false);
		activityItem.setSelected(false);
		settingItem.setSelected(false);
		taoItem.setSelected(false);
		view.setSelected(true);
	}

	/**
	 * replace removes whatever sits in main_fragment, so each menu tap shows a freshly built
	 * fragment instead of reusing one, and every fragment gets the same tag.
	 */
	private void switchFragment(Fragment fragment) {
		resideMenu.clearIgnoredViews();
		// Replace the content fragment with a fade transition.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.main_fragment, fragment, "fragment")
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
	}

	public ResideMenu getResideMenu() {
		return resideMenu;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a Back key-down opens the dialog and consumes the event; every other key falls
		// through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确定要退出吗？");
			builder.setNegativeButton("取消", new MainDialogNoopListener(this));
			builder.setPositiveButton("确定", new ExitAppClickListener(this));
			builder.create().show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	private void checkVersion() {
		RequestParams params = new RequestParams();
		 // The task gets an empty parameter set and this activity's handler.
		 new VersionCheckTask(MainActivity.this, handler).execute(params);
	}
	
	/**
	 * The version name always goes into the dialog, and the positive button's listener receives
	 * the same info object. The negative button's listener gets only the activity.
	 */
	void showUpdateDialog(VersionInfo info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("版本更新");
        LayoutInflater li = LayoutInflater.from(MainActivity.this);
		View v = li.inflate(R.layout.update_dialog, null);
		TextView tvVer=(TextView) v.findViewById(R.id.tv_ver);
		TextView tvContent=(TextView) v.findViewById(R.id.tv_content);
		tvVer.setText(info.getVersionName());
		// With null or empty content the text view keeps whatever text the layout gives it.
		if(!TextUtils.isEmpty(info.getContent())){
		tvContent.setText("更新内容:"+info.getContent());
		}
        builder.setView(v);
        
        builder.setPositiveButton("现在就去", new UpdateConfirmListener(MainActivity.this,info));
        builder.setNegativeButton("以后再说", new MainDialogCancelListener(MainActivity.this));
        AlertDialog alertDialog = builder.create();
        // A touch outside the dialog does not dismiss it, so a button choice is expected.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
	}
	
	/**
	 * Does blocking network and file I/O, which Android does not allow on the main thread.
	 * savePath and fileName are joined with no separator, so savePath must end with one: "/x/"
	 * plus "portal.apk" gives "/x/portal.apk".
	 */
	public void downloadApk(String apkEncodedUrl, String savePath, String fileName)
			throws IOException {
		URL url = new URL(apkEncodedUrl);
		URLConnection conn = url.openConnection();
		conn.connect();
		InputStream is = conn.getInputStream();
		contentLength = conn.getContentLength();
		// A response whose length is unknown (-1) or zero ends the call before any file is
		// touched, with a RuntimeException instead of the declared IOException.
		if (contentLength <= 0) {
			is.close();
			throw new RuntimeException("无法获知文件大小 ");
		}
		if (is == null) {
			throw new RuntimeException("stream is null");
		}
		File path = new File(savePath);
		if (!path.exists()) {
			path.mkdirs();
		}
		String apk = savePath + fileName;
		File apkFile = new File(apk);
		// An earlier file with the same name is deleted and a new empty one is created, so the
		// data is never appended to old bytes.
		if (apkFile.exists()) {
			apkFile.delete();
		}
		apkFile.createNewFile();
		FileOutputStream fos = new FileOutputStream(apkFile.getAbsolutePath());
		// Reads up to 1024 bytes at a time. A 2500-byte body read in full chunks gives writes of
		// 1024, 1024 and 452 bytes and three progress messages, leaving downloadedBytes at 2500.
		byte[] buf = new byte[1024];
		int ch = -1;
		downloadedBytes = 0;
		// Message 4 reports progress, message 5 reports completion, once the file is closed.
		try {
			while ((ch = is.read(buf)) != -1) {
				fos.write(buf, 0, ch);
				downloadedBytes += ch;
				handler.sendEmptyMessage(4);
			}
		} finally {
			// The file is closed even when a read or write fails; the exception then propagates
			// and message 5 is never sent. An error while closing the input stream is ignored.
			fos.close();
			try {
				is.close();
			} catch (Exception ex) {
			}
		}
		// Sent only once, after the loop, when downloadedBytes holds the total written.
		handler.sendEmptyMessage(5);
	}
}

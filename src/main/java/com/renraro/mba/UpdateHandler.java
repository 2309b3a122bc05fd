/*
 * Drives the in-app update on the main activity's handler. Message 6 checks version JSON and may
 * offer the dialog. Message 4 starts a once-a-second progress loop of message 7, message 8 stops
 * it on failure, and message 5 opens the installer. The loop reads downloadedBytes and
 * contentLength and writes into the activity's notification, so that notification must exist
 * first.
 */
package com.renraro.mba;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.renraro.mba.cache.NetworkUtils;
import com.renraro.mba.json.XpathJson;
import com.renraro.mba.model.VersionInfo;

import java.io.File;

/**
 * 版本更新的Handler
 * 
 */
class UpdateHandler extends Handler {
	final MainActivity activity;
	/**
	 * Cleared after the first message 4, so later 4s cannot start a second loop; nothing shown
	 * resets it.
	 */
	boolean progressSent = true;
	UpdateHandler(MainActivity activity){
		super();
		this.activity=activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 4:
			//进度通知栏
			if(progressSent){
				activity.handler.sendEmptyMessage(7);
				progressSent = false;
			}
			break;
		// 安装新版本
		case 5:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(activity.apkPath+activity.apkName)), "application/vnd.android.package-archive");
			activity.startActivity(intent);
			break;
		// 弹出新版本提示
		case 6:
			String json = (String) msg.obj;
			try {
				VersionInfo ver = XpathJson.getInstance().getVersionInfo(json);
				int currentVersionCode = NetworkUtils.getVersionCode(activity);

				// With version 3 installed, server version 4 opens the dialog; version 3 or an
				// empty URL does nothing.
				if (ver != null
						&& !TextUtils.isEmpty(ver.getAndroUrl())
						&& ver.getVersionCode() > currentVersionCode) {
					activity.showUpdateDialog(ver);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			} catch (com.google.gson.JsonSyntaxException e) {
				e.printStackTrace();
			} catch (com.google.gson.JsonIOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 7:
			//计算下载比例
			String percent=(activity.downloadedBytes*100L)/activity.contentLength+"%";
			activity.notification.contentView.setTextViewText(R.id.tv_notice, "已下载："+percent);
			activity.notification.contentView.setProgressBar(R.id.pb_notice, activity.contentLength, activity.downloadedBytes, false);
			activity.notificationManager.notify(0, activity.notification);
			// The loop ends only when the counts are exactly equal; otherwise it reschedules
			// itself a second later.
			if(activity.contentLength==activity.downloadedBytes){
				activity.handler.removeMessages(7);
				activity.notificationManager.cancel(0);
			}else{
				activity.handler.sendEmptyMessageDelayed(7, 1000);
			}
			break;
		// 下载失败
		case 8:
			activity.handler.removeMessages(7);
			activity.notificationManager.cancel(0);
			Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}

/*
 * Confirm button of the update dialog. When a network is available, it posts a notification under
 * id 0 that uses the custom notice layout, then starts an ApkDownloadThread for the offered
 * version. The dialog is dismissed whether or not a download began.
 */
package com.renraro.mba;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.RemoteViews;

import com.renraro.mba.cache.NetworkUtils;
import com.renraro.mba.model.VersionInfo;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	private final VersionInfo versionInfo;
	UpdateConfirmListener(MainActivity activity,VersionInfo versionInfo){
		this.activity=activity;
		this.versionInfo=versionInfo;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (NetworkUtils.isNetworkAvailable(activity)) {
			// The notification objects live on the activity because UpdateHandler later updates
			// and cancels this same id 0 notification.
			activity.notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
			activity.notification = new Notification();
			activity.notification.icon = R.drawable.logo;
			activity.notification.tickerText="正在更新app";
			activity.notification.contentView= new RemoteViews(activity.getPackageName(), R.layout.notice);
			activity.notificationManager.notify(0, activity.notification);
			
			ApkDownloadThread apkDownloadThread=new ApkDownloadThread(this,versionInfo);
			apkDownloadThread.start();
		}				
		dialog.dismiss();
	}

}

/*
 * Background thread that downloads the offered APK. It takes the URL from VersionInfo and the
 * target path and file name from the main activity, so the network work stays off the UI thread.
 */
package com.renraro.mba;

import com.renraro.mba.model.VersionInfo;

class ApkDownloadThread extends Thread{
	private final VersionInfo versionInfo;
	/**
	 * Listener that started this thread; its activity gives access to the paths and the handler.
	 */
	final UpdateConfirmListener owner;
	
	ApkDownloadThread(UpdateConfirmListener owner,VersionInfo versionInfo){
		this.owner=owner;
		this.versionInfo=versionInfo;
	}
	@Override
	public void run() {
		super.run();
		
		try {
			//下载APK
			owner.activity.downloadApk(versionInfo.getAndroUrl(), owner.activity.apkPath, owner.activity.apkName);
		} catch (Exception e) {
			// A failed or unmeasurable download ends here; message 8 tells the user.
			e.printStackTrace();
			owner.activity.handler.sendEmptyMessage(8);
		}
	}
}

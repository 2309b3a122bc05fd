package com.renraro.mba;

import com.renraro.mba.model.VersionInfo;

import java.io.IOException;

class ApkDownloadThread extends Thread{
	private final VersionInfo versionInfo;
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
		} catch (IOException e) {
			e.printStackTrace();

		}
	}
}

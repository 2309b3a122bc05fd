/*
 * Storage path constants; rootDir, appDir and videoDir stay null until setRootDir runs.
 */
package com.renraro.mba.cache;

import android.os.Environment;

public class StoragePaths {
	public static String rootDir;
	public static String appDir;
	public static String videoDir;
	public static final String externalRoot = Environment
			.getExternalStorageDirectory().getPath();
	public static final String cameraDir = externalRoot + "/" + "DCIM" + "/"
			+ "Camera";

	/**
	 * Derives both subpaths; for example "/sdcard" gives appDir "/sdcard/renraro/apk/".
	 */
	public static void setRootDir(String dir) {
		rootDir = dir;
		appDir = rootDir + "/renraro/apk/";
		videoDir = rootDir + "/" + "renraroAvideo/";
	}

}

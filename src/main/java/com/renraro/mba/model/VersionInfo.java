package com.renraro.mba.model;

/**
 * Latest version on the portal; androUrl is the APK to download. Field names are the server's JSON keys.
 */
public class VersionInfo {
	private String versionName;
	private int versionCode;
	private String content;
	private String androUrl;

	public String getVersionName() {
		return versionName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getContent() {
		return content;
	}

	public String getAndroUrl() {
		return androUrl;
	}
}

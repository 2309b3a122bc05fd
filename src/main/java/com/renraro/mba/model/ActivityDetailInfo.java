package com.renraro.mba.model;

/**
 * Activity detail: title, HTML introduction and the link to share. Field names are the server's JSON keys.
 */
public class ActivityDetailInfo {
	private String title;
	private String introduce;
	private String shareurl;

	public String getTitle() {
		return title;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getShareurl() {
		return shareurl;
	}
}

package com.renraro.mba.model;

/**
 * Tao activity detail: title, HTML content and the link to share. Field names are the server's JSON keys.
 */
public class TaoActivityDetailInfo {
	private String title;
	private String content;
	private String shareurl;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getShareurl() {
		return shareurl;
	}
}

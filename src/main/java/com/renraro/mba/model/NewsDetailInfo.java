package com.renraro.mba.model;

/**
 * News detail: title, HTML body and the link to share. Field names are the server's JSON keys.
 */
public class NewsDetailInfo {
	private String title;
	private String body;
	private String shareurl;

	public String getTitle() {
		return title;
	}

	public String getBody() {
		return body;
	}

	public String getShareurl() {
		return shareurl;
	}
}

package com.renraro.mba.model;

/**
 * Topic row: its page opens from url. Field names are the server's JSON keys.
 */
public class SpecialInfo {
	private String title;
	private String image;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}
}

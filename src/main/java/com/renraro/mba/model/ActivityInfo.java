package com.renraro.mba.model;

/**
 * Activity row; starttime is in seconds. Field names are the server's JSON keys.
 */
public class ActivityInfo {
	private String id;
	private String title;
	private long starttime;
	private String image;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public long getStarttime() {
		return starttime;
	}

	public String getImage() {
		return image;
	}
}

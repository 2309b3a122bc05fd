package com.renraro.mba.model;

/**
 * Tao activity row. Field names are the server's JSON keys.
 */
public class TaoActivityInfo {
	private String id;
	private String title;
	private String image;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}
}

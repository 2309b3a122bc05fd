package com.renraro.mba.model;

/**
 * Video row: url is the video file. Field names are the server's JSON keys.
 */
public class VideoInfo {
	private String title;
	private String litpic;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getLitpic() {
		return litpic;
	}

	public String getUrl() {
		return url;
	}
}

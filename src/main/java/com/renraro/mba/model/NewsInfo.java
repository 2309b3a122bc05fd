package com.renraro.mba.model;

/**
 * News row of a list answer. Field names are the server's JSON keys.
 */
public class NewsInfo {
	private String id;
	private String title;
	private String description;
	private String litpic;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getLitpic() {
		return litpic;
	}
}

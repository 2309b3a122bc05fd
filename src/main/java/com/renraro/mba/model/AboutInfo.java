package com.renraro.mba.model;

/**
 * A page of the portal (about, app remind): title and HTML body. Field names are the server's JSON keys.
 */
public class AboutInfo {
	private String title;
	private String normbody;

	public String getTitle() {
		return title;
	}

	public String getNormbody() {
		return normbody;
	}
}

package com.renraro.mba.model;

/**
 * Banner ad: normbody is the image path, orderby the id of the news it opens. Field names are the server's JSON keys.
 */
public class AdvertisementInfo {
	private String title;
	private String expbody;
	private String normbody;
	private String orderby;

	public String getTitle() {
		return title;
	}

	public String getExpbody() {
		return expbody;
	}

	public String getNormbody() {
		return normbody;
	}

	public String getOrderby() {
		return orderby;
	}
}

package com.renraro.mba.model;

import java.io.Serializable;
import java.util.List;

/**
 * Picture set: one caption per picture. The cover is set from the first picture by GalleryFragment.
 * Serializable, since the whole object travels as an intent extra.
 */
public class GalleryInfo implements Serializable {
	private List<String> pics;
	private List<String> titles;
	private String corverImage;
	private String corverTitle;

	public List<String> getPics() {
		return pics;
	}

	public List<String> getTitles() {
		return titles;
	}

	public String getCorverImage() {
		return corverImage;
	}

	public void setCorverImage(String corverImage) {
		this.corverImage = corverImage;
	}

	public String getCorverTitle() {
		return corverTitle;
	}

	public void setCorverTitle(String corverTitle) {
		this.corverTitle = corverTitle;
	}
}

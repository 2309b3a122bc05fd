/*
 * Ordered string parameters: a Bundle holds the values while a list keeps each key once, in
 * first-put order, for index access.
 */
package com.renraro.mba.cache;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	private Bundle bundle = null;
	private List<String> keys = null;

	public RequestParams() {
		bundle = new Bundle();
		keys = new ArrayList<String>();
	}

	/**
	 * Putting an existing key replaces its value but keeps its position.
	 */
	public void put(String key, String value) {
		if (keys.contains(key)){
			bundle.putString(key, value);
		}else {
			keys.add(key);
			bundle.putString(key, value);
		}
	}

	public void remove(String key) {
		keys.remove(key);
		bundle.remove(key);
	}

	/**
	 * Bad indexes give an empty string; getAt throws instead.
	 */
	public String keyAt(int index) {
		return (index >= 0 && index < keys.size()) ? keys.get(index) : "";
	}

	public String get(String key) {
		return bundle.getString(key);
	}

	public String getAt(int index) {
		String key = keys.get(index);
		return bundle.getString(key);
	}

	public int size() {
		return keys.size();
	}
}

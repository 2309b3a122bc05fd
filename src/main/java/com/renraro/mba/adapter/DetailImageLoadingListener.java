/*
 * Toggles one pager page's ProgressBar from the image loader's callbacks. The bar is shown when
 * loading starts and hidden again on either failure or completion, so a failed picture does not
 * leave the bar running.
 */
package com.renraro.mba.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows a pager page's progress bar while its picture loads, and hides it once it is done or
 * failed.
 */
class DetailImageLoadingListener extends SimpleImageLoadingListener {
	final ViewPageDetailAdapter adapter;
	private final ProgressBar progressBar;

	DetailImageLoadingListener(ViewPageDetailAdapter adapter, ProgressBar progressBar) {
		this.adapter = adapter;
		this.progressBar = progressBar;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// GONE rather than INVISIBLE, so the finished bar no longer takes up room in the page's
		// layout.
		progressBar.setVisibility(View.GONE);
	}
}

/*
 * Runnable that destroys the activity-detail screen's WebView; any exception from destroy is
 * caught and dropped.
 */
package com.renraro.mba;

class ActivityDetailDestroyTask implements Runnable {

	final ActivityDetailActivity activity;
	
	ActivityDetailDestroyTask(ActivityDetailActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void run() {
		try {
			activity.webView.destroy();
		} catch (Exception e) {
		}
	}

}

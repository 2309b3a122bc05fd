/*
 * Runnable that destroys the app-remind screen's WebView and swallows any exception thrown by
 * destroy.
 */
package com.renraro.mba;

class AppRemindDestroyTask implements Runnable {

	final AppRemindActivity activity;
	
	AppRemindDestroyTask(AppRemindActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void run() {
		try {
			activity.webView.destroy();
		} catch (Exception e) {}
	}

}

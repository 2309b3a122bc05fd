/*
 * Runnable that destroys the about screen's WebView and ignores any exception the destroy call
 * throws.
 */
package com.renraro.mba;

class AboutDestroyTask implements Runnable {

	final AboutActivity activity;
	
	AboutDestroyTask(AboutActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void run() {
		try {
			activity.webView.destroy();
		} catch (Exception e) {}
	}

}

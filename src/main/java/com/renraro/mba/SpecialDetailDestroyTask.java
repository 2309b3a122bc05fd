/*
 * Runnable that destroys the special-detail screen's WebView; an exception from destroy is caught
 * and ignored.
 */
package com.renraro.mba;

class SpecialDetailDestroyTask implements Runnable {

	final SpecialDetailActivity activity;
	
	SpecialDetailDestroyTask(SpecialDetailActivity activity){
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

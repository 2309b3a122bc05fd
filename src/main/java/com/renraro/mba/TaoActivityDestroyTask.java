/*
 * Runnable that destroys the Tao activity detail screen's WebView and ignores any exception.
 */
package com.renraro.mba;

class TaoActivityDestroyTask implements Runnable {

	final TaoActivityDetailActivity activity;
	
	TaoActivityDestroyTask(TaoActivityDetailActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void run() {
		try {
			activity.webView.destroy();
		} catch (Exception e) {}
	}

}

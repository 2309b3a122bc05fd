/*
 * Runnable that destroys the news-detail screen's WebView, catching and ignoring any exception.
 */
package com.renraro.mba;

class NewsDetailDestroyTask implements Runnable {

	final NewsDetailActivity activity;
	
	NewsDetailDestroyTask(NewsDetailActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void run() {
		try {
			activity.webView.destroy();
		} catch (Exception e) {}
	}

}

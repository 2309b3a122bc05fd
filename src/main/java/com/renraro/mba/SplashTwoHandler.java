/*
 * On message 1, starts the zoom-in animation on the second splash screen's image view, on the
 * handler's looper thread.
 */
package com.renraro.mba;

import android.os.Handler;
import android.os.Message;

class SplashTwoHandler extends Handler {

	final SplashTwoActivity activity;
	
	SplashTwoHandler(SplashTwoActivity activity) {		
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			activity.imageView.startAnimation(activity.zoomInAnimation);
			break;
		}
	}
}

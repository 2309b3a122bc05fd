/*
 * On message 1 from the delay thread, opens the second splash screen and closes the first.
 */
package com.renraro.mba;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * App欢迎页, 延时结束后跳转到第二个欢迎页
 * 
 */
class SplashOneHandler extends Handler {
	final SplashOneActivity activity;

	SplashOneHandler(SplashOneActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			Intent intent = new Intent(activity, SplashTwoActivity.class);
			activity.startActivity(intent);
			activity.finish();
			// Called after startActivity and finish so the fade/hold pair replaces the default
			// transition.
			activity.overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		}
	}
}

/*
 * Waits one second off the UI thread, then posts message 1 to the first splash screen's handler.
 * An interrupt skips the message.
 */
package com.renraro.mba;

class SplashOneDelayThread extends Thread {

	final SplashOneActivity activity;

	SplashOneDelayThread(SplashOneActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		try {
			sleep(1000);
			activity.handler.sendEmptyMessage(1);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}

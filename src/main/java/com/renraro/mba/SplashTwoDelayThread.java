/*
 * Waits 1.5 seconds in the background, then posts message 1 to the second splash screen's handler.
 * If interrupted, no message is sent.
 */
package com.renraro.mba;

class SplashTwoDelayThread extends Thread {

	final SplashTwoActivity activity;
	
	SplashTwoDelayThread(SplashTwoActivity activity){
		super();
		this.activity=activity;
	}
	
	@Override
	public void run() {
		super.run();
		try {
			sleep(1500);
			activity.handler.sendEmptyMessage(1);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}

/*
 * Shows the first splash layout and starts a SplashOneDelayThread with this activity, beside a
 * SplashOneHandler made for it.
 */
package com.renraro.mba;

import android.os.Bundle;
import android.os.Handler;

/**
 * 封面页面Activity
 * 
 */
public class SplashOneActivity extends BaseActivity {

	Handler handler = new SplashOneHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash1);
		
		Thread thread = new SplashOneDelayThread(this);
		thread.start();
	}
}

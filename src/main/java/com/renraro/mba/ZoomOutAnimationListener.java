package com.renraro.mba;

import android.content.Intent;
import android.view.animation.Animation;

/**
 * When the splash image has zoomed out, the main screen opens and the splash closes.
 */
class ZoomOutAnimationListener implements Animation.AnimationListener {
	final SplashTwoActivity activity;

	ZoomOutAnimationListener(SplashTwoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
		activity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}
}

package com.renraro.mba;

import android.view.animation.Animation;

/**
 * When the splash image has zoomed in, it zooms back out.
 */
class ZoomInAnimationListener implements Animation.AnimationListener {
	final SplashTwoActivity activity;

	ZoomInAnimationListener(SplashTwoActivity activity) {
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
		activity.imageView.startAnimation(activity.zoomOutAnimation);
	}
}

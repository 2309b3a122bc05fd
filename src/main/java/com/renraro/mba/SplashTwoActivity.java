/*
 * Shows the second splash layout with one of two loading images chosen at random. It builds a pair
 * of 2-second zoom animations, starts a SplashTwoDelayThread and attaches a listener to each
 * animation.
 */
package com.renraro.mba;

import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import java.util.Random;

/**
 * 封面页面Activity 显示图片和加载动态图
 * 
 */
public class SplashTwoActivity extends BaseActivity {

	Handler handler = new SplashTwoHandler(this);

	ImageView imageView;
	ScaleAnimation zoomInAnimation;
	ScaleAnimation zoomOutAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash2);
		setupAnimation();
	}

	/**
	 * 设置动画效果
	 */
	private void setupAnimation() {
		imageView = (ImageView) findViewById(R.id.image_anim);
		// 随机选择一张图片
		Random random = new Random();
		// nextInt(10) gives 0 to 9; the five even values pick loading1 and the five odd ones pick
		// loading2, an even split.
		int n = random.nextInt(10);
		if (n % 2 == 0) {
			imageView.setImageResource(R.drawable.loading1);
		} else {
			imageView.setImageResource(R.drawable.loading2);
		}
		// Scales from 100% to 110% on both axes about the image centre; zoomOutAnimation runs the
		// reverse, from 110% back to 100%.
		zoomInAnimation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		zoomOutAnimation = new ScaleAnimation(1.1f, 1f, 1.1f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		zoomInAnimation.setDuration(2000);
		zoomOutAnimation.setDuration(2000);

		Thread thread = new SplashTwoDelayThread(this);
		thread.start();

		zoomInAnimation
				.setAnimationListener(new ZoomInAnimationListener(this));
		zoomOutAnimation.setAnimationListener(new ZoomOutAnimationListener(
				this));
	}
}

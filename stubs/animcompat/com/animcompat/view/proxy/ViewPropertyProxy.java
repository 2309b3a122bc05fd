/*
 * Stand-in for the animcompat view proxy, which cannot be had here: it hands on to
 * nineoldandroids' AnimatorProxy, which sets alpha, pivot and scale on views of Android versions
 * that lack those properties. Where they exist, NEEDED is false and the views are set directly.
 */
package com.animcompat.view.proxy;

import android.view.View;

import com.nineoldandroids.view.animation.AnimatorProxy;

public final class ViewPropertyProxy {
	public static final boolean NEEDED = AnimatorProxy.NEEDS_PROXY;

	public static AnimatorProxy wrap(View view) {
		return AnimatorProxy.wrap(view);
	}
}

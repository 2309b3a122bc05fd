/*
 * Static helpers that set a view's alpha, pivot and scale and read its horizontal scale. Each call
 * picks between NineOldAndroids' AnimatorProxy and the View's own property methods, based on
 * AnimatorProxy.NEEDS_PROXY. Callers never need to check the platform version themselves.
 */
package com.renraro.mba.animcompat;

import android.view.View;

import com.nineoldandroids.view.animation.AnimatorProxy;

public final class ViewPropertyHelper {

	// Each setter goes through the proxy when it is needed, else sets the property on the view directly.
	public static void setAlpha(View view, float value) {
		if (AnimatorProxy.NEEDS_PROXY) {
			AnimatorProxy.wrap(view).setAlpha(value);
		} else {
			LegacyViewProperties.setAlpha(view, value);
		}
	}

	public static void setPivotX(View view, float value) {
		if (AnimatorProxy.NEEDS_PROXY) {
			AnimatorProxy.wrap(view).setPivotX(value);
		} else {
			LegacyViewProperties.setPivotX(view, value);
		}
	}

	public static void setPivotY(View view, float value) {
		if (AnimatorProxy.NEEDS_PROXY) {
			AnimatorProxy.wrap(view).setPivotY(value);
		} else {
			LegacyViewProperties.setPivotY(view, value);
		}
	}

	/**
	 * The only getter. It reads from the same source that setScaleX writes to on that platform, so
	 * a value set there reads back here.
	 */
	public static float getScaleX(View view) {
		if (AnimatorProxy.NEEDS_PROXY) {
			return AnimatorProxy.wrap(view).getScaleX();
		} else {
			return LegacyViewProperties.getScaleX(view);
		}
	}

	public static void setScaleX(View view, float value) {
		if (AnimatorProxy.NEEDS_PROXY) {
			AnimatorProxy.wrap(view).setScaleX(value);
		} else {
			LegacyViewProperties.setScaleX(view, value);
		}
	}

	public static void setScaleY(View view, float value) {
		if (AnimatorProxy.NEEDS_PROXY) {
			AnimatorProxy.wrap(view).setScaleY(value);
		} else {
			LegacyViewProperties.setScaleY(view, value);
		}
	}

	/**
	 * Calls View property methods that exist only from API level 11. The outer class routes here
	 * only when NEEDS_PROXY is false.
	 */
	private static final class LegacyViewProperties {

		static void setAlpha(View view, float value) {
			view.setAlpha(value);
		}

		static void setPivotX(View view, float value) {
			view.setPivotX(value);
		}

		static void setPivotY(View view, float value) {
			view.setPivotY(value);
		}

		static void setScaleX(View view, float value) {
			view.setScaleX(value);
		}

		static float getScaleX(View view) {
			return view.getScaleX();
		}

		static void setScaleY(View view, float value) {
			view.setScaleY(value);
		}
	}
}

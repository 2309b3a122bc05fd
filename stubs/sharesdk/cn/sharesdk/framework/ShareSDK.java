/*
 * Stand-in for the ShareSDK framework, which cannot be had here. Sharing goes through
 * OnekeyShare, which hands the text to Android's own share sheet, so there is nothing to set up:
 * no sign-in, no network.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}

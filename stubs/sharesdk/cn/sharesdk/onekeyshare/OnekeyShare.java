/*
 * Stand-in for ShareSDK's one-key share dialog, which cannot be had here: show() hands the title
 * and text to Android's own share sheet (ACTION_SEND, text/plain). No sign-in, no network.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

public class OnekeyShare {
	private String title;
	private String text;

	/** Single sign-on belongs to the platforms' own apps; the share sheet has none to turn off. */
	public void disableSSOWhenAuthorize() {
	}

	/** The share sheet posts no notification of its own. */
	public void setNotification(int icon, String title) {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void show(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, text);
		context.startActivity(Intent.createChooser(send, title));
	}
}

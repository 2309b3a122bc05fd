/*
 * Dialog button listener that finishes the main activity and then ends the whole process with
 * System.exit(0).
 */
package com.renraro.mba;

import android.content.DialogInterface;

/*判断点击退出App时的点击监听器*/
class ExitAppClickListener implements
		DialogInterface.OnClickListener {
	final MainActivity activity;
	
	ExitAppClickListener(MainActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
		System.exit(0);

	}
}

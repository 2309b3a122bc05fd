/*
 * Dialog button listener whose click does nothing; the stored main activity is never used.
 */
package com.renraro.mba;

import android.content.DialogInterface;

class MainDialogCancelListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	MainDialogCancelListener(MainActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {}
}

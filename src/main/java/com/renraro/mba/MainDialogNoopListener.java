/*
 * Dialog button listener that takes no action when clicked; it keeps the main activity without
 * using it.
 */
package com.renraro.mba;

import android.content.DialogInterface;

class MainDialogNoopListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	
	MainDialogNoopListener(MainActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {}
}

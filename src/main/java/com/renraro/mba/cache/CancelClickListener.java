/*
 * Dialog button handler that cancels the clicked dialog, whatever button fired.
 */
package com.renraro.mba.cache;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

/*
 * Base class for the detail screens. On create it drops the title bar and opens the private
 * preferences store "RENRARO". It also offers a connectivity check and a helper that opens the
 * share dialog.
 */
package com.renraro.mba;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Window;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

public class BaseActivity extends Activity {

	SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView; subclasses call super.onCreate
		// first and set their layout afterwards, which keeps that order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		preferences = this.getSharedPreferences("RENRARO",
				Context.MODE_PRIVATE);
	}

	public boolean isNetworkConnected(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = connectivity.getActiveNetworkInfo();
		// Returns false both when there is no active network and when one exists but is not
		// connected.
		return (networkinfo != null) && (networkinfo.isConnected());
	}

	public void share(String title, String content) {
		// The SDK is initialised again on every share call, before the dialog is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setNotification(R.drawable.logo_sml,
				getString(R.string.app_name));
		oks.setTitle(title);
		oks.setText(content);
		oks.show(this);
	}

}

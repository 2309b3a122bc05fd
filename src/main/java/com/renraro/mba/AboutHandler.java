/*
 * Handles the result of fetching the about information, on the handler's looper thread. Message 1
 * carries a JSON string: it is parsed into the activity's aboutInfo, which is shown only when
 * non-null. Message 2 reports a failed fetch with a toast. Parse and display errors are printed,
 * not rethrown.
 */
package com.renraro.mba;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.renraro.mba.json.XpathJson;

/**
 * 处理关于app的Handler
 * 
 */
class AboutHandler extends Handler {
	final AboutActivity activity;
	
	AboutHandler(AboutActivity activity){
		super();
		this.activity=activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			try {
				String json=(String)msg.obj;
				// If getAboutInfo throws, the assignment is skipped and aboutInfo keeps its
				// earlier value.
				activity.aboutInfo=XpathJson.getInstance().getAboutInfo(json);

				if(activity.aboutInfo!=null)
				activity.showAboutInfo();
				
			} catch (com.google.gson.JsonSyntaxException e) {
				e.printStackTrace();
			} catch (com.google.gson.JsonIOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A reply that does not parse is a failure too.
			if (activity.aboutInfo == null)
				Toast.makeText(activity, "获取失败", Toast.LENGTH_SHORT).show();
			break;

		case 2:
			Toast.makeText(activity, "获取失败", Toast.LENGTH_SHORT).show();

			break;
		}			
	}
}

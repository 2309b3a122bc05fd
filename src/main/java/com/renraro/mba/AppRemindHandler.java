/*
 * Handles the app-remind fetch result on the handler's looper thread. Message 1 parses the JSON
 * string with getAboutInfo into remindInfo and calls showRemindInfo only when the result is
 * non-null. Message 2 shows a failure toast. Errors are printed rather than propagated.
 */
package com.renraro.mba;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.renraro.mba.json.XpathJson;

/**
 * 处理应用提醒App的Handler
 * 
 */
class AppRemindHandler extends Handler {
	final AppRemindActivity activity;
	
	AppRemindHandler(AppRemindActivity activity){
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
				// A thrown exception skips this assignment, so remindInfo retains its previous
				// value.
				activity.remindInfo=XpathJson.getInstance().getAboutInfo(json);

				if(activity.remindInfo!=null)
				activity.showRemindInfo();
				
			} catch (com.google.gson.JsonSyntaxException e) {
				e.printStackTrace();
			} catch (com.google.gson.JsonIOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A reply that does not parse is a failure too.
			if (activity.remindInfo == null)
				Toast.makeText(activity, "获取失败", Toast.LENGTH_SHORT).show();
			break;

		case 2:
			Toast.makeText(activity, "获取失败", Toast.LENGTH_SHORT).show();

			break;
		}			
	}

}

/*
 * Handles the Tao activity detail fetch result on the handler's looper thread. Message 1 parses
 * the JSON string into detailInfo and calls showDetail only for a non-null result. Message 2 shows
 * a failure toast. Parse and display exceptions are printed and swallowed.
 */
package com.renraro.mba;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.renraro.mba.json.XpathJson;

/**
 * 处理淘活动详情 获取数据之后的Handler
 * 
 */
class TaoActivityDetailHandler extends Handler {
	
	final TaoActivityDetailActivity activity;
	
	TaoActivityDetailHandler(TaoActivityDetailActivity activity){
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
				// A throw from getTaoActivityDetailInfo skips the assignment, so detailInfo keeps
				// its prior value.
				activity.detailInfo=XpathJson.getInstance().getTaoActivityDetailInfo(json);
				
				if(activity.detailInfo!=null)
					activity.showDetail();
				
			} catch (com.google.gson.JsonSyntaxException e) {
				e.printStackTrace();
			} catch (com.google.gson.JsonIOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A reply that does not parse is a failure too.
			if (activity.detailInfo == null)
				Toast.makeText(activity, "获取失败", Toast.LENGTH_SHORT).show();
			break;

		case 2:
			Toast.makeText(activity, "获取失败", Toast.LENGTH_SHORT).show();

			break;
		}				
	}

}

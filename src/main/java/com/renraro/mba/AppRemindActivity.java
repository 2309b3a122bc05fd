/*
 * Shows a second single-page text screen and differs from the about screen mainly in the catid it
 * sends (17). When a network is available it starts a PageLoadTask with this activity's handler,
 * and showRemindInfo copies the title and body of remindInfo into the header title and the
 * WebView. remindInfo is never set in this class, so it must be filled before that call. On
 * destroy the WebView is hidden and released later by a posted task.
 */
package com.renraro.mba;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renraro.mba.task.PageLoadTask;
import com.renraro.mba.cache.NetworkUtils;
import com.renraro.mba.cache.RequestParams;
import com.renraro.mba.model.AboutInfo;

public class AppRemindActivity extends BaseActivity implements View.OnClickListener {

	WebView webView;
	private TextView titleView;
	AboutInfo remindInfo;
	Handler handler = new AppRemindHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the about_info layout, so the same view ids are looked up as on the about screen.
		setContentView(R.layout.about_info);
		initViews();
	}

	private void initViews() {
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.iv_back);
		LinearLayout menuLayout = (LinearLayout) findViewById(R.id.iv_menu);
		titleView = (TextView) findViewById(R.id.title);
		backLayout.setVisibility(View.VISIBLE);
		menuLayout.setVisibility(View.GONE);
		backLayout.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.content);
		WebSettings settings = webView.getSettings();
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		loadRemindInfo();
	}

	private void loadRemindInfo() {
		// Without a network only a message is shown and no request is made.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			NetworkUtils.showMessage(this, "网络没有连接！");
		} else {
			RequestParams params = new RequestParams();
			// The same task type and the same handler setup as the about screen; only this value
			// differs (17 here, 16 there).
			params.put("catid", "17");
			PageLoadTask task = new PageLoadTask(this, handler);
			task.execute(params);
		}
	}

	/**
	 * A null remindInfo throws inside the try, so neither the title nor the body is set.
	 */
	final void showRemindInfo() {
		try {
			titleView.setText(remindInfo.getTitle());
			webView.loadDataWithBaseURL("http://m.portal.example",
					remindInfo.getNormbody(), "text/html", "utf-8",
					null);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		try {
			if (webView != null) {
				webView.getSettings().setBuiltInZoomControls(true);
				webView.setVisibility(View.GONE);
				// Release the WebView once the zoom controls have timed out.
				long timeout = ViewConfiguration.getZoomControlsTimeout();
				// Runs 100 ms after the zoom-controls timeout, e.g. 3100 ms for a 3000 ms timeout.
				webView.postDelayed(new AppRemindDestroyTask(this),
						timeout + 100L);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

}

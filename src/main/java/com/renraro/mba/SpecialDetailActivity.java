/*
 * Shows a topic detail page. onCreate reads the url and title extras, and initViews loads that url
 * into a zoomable WebView under the title. Both fields are shared with the share button in
 * onClick. onDestroy hides the WebView and hands further handling to a delayed task.
 */
package com.renraro.mba;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 专题详情页面
 * 
 */
public class SpecialDetailActivity extends BaseActivity implements View.OnClickListener {

	WebView webView;
	private TextView contentTitle;

	private String url;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_detail_info);
		try {
			// getStringExtra gives null when an extra is absent, so url or title may be null; the
			// share check below guards only url.
			url = getIntent().getStringExtra("url");
			title = getIntent().getStringExtra("title");
		} catch (Exception e) {
			e.printStackTrace();
		}
		initViews();
	}

	/**
	 * 初始化 View 控件
	 */
	private void initViews() {
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.iv_back);
		LinearLayout menuLayout = (LinearLayout) findViewById(R.id.iv_menu);
		LinearLayout sharedLayout = (LinearLayout) findViewById(R.id.iv_shared);
		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText("专题详情");
		backLayout.setVisibility(View.VISIBLE);
		sharedLayout.setVisibility(View.VISIBLE);
		menuLayout.setVisibility(View.GONE);
		backLayout.setOnClickListener(this);
		sharedLayout.setOnClickListener(this);

		contentTitle = (TextView) findViewById(R.id.content_title);
		webView = (WebView) findViewById(R.id.content);
		WebSettings webSetting = webView.getSettings();
		webSetting.setSupportZoom(true);
		webSetting.setBuiltInZoomControls(true);
		// Starts the page at 25 percent scale; because zoom is enabled above, the user can enlarge
		// it.
		webView.setInitialScale(25);

		contentTitle.setText(title);
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_shared:
			// Sharing needs a non-empty url; the shared text is the title, a space and the url.
			if (!TextUtils.isEmpty(url)) {
				String content = title + " " + url;
				share(title, content);
			} else {
				Toast.makeText(this, "分享内容不能为空", Toast.LENGTH_SHORT).show();
			}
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
				// 等缩放控件消失后再处理 WebView
				long timeout = ViewConfiguration.getZoomControlsTimeout();
				// Runs the task on the UI thread after the zoom controls timeout plus 100 ms, e.g.
				// 3100 ms if the timeout were 3000; super.onDestroy does not wait for it.
				webView.postDelayed(new SpecialDetailDestroyTask(this), timeout + 100);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}

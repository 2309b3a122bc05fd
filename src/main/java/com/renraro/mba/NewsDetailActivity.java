/*
 * Shows one news article. The "id" extra from the launching intent goes into a NewsDetailTask with
 * this activity's handler, and showNewsDetail puts the title and body HTML from newsDetail into
 * the title view and the WebView. The share button hands BaseActivity.share the title and a text
 * made of the title and share URL, and refuses with a toast while either the detail or its URL is
 * missing. On destroy the WebView is hidden and a delayed release task is posted.
 */
package com.renraro.mba;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renraro.mba.cache.NetworkUtils;
import com.renraro.mba.cache.RequestParams;
import com.renraro.mba.model.NewsDetailInfo;
import com.renraro.mba.task.NewsDetailTask;

public class NewsDetailActivity extends BaseActivity implements View.OnClickListener {

	WebView webView;

	private String newsId;
	private TextView contentTitleView;
	Handler handler = new NewsDetailHandler(this);
	NewsDetailInfo newsDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail_info);

		try {
			// Without the extra, newsId stays null and loadNewsDetail skips the request.
			newsId = getIntent().getStringExtra("id");
		} catch (Exception e) {
			e.printStackTrace();
		}

		initViews();
	}

	private void initViews() {
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.iv_back);
		LinearLayout menuLayout = (LinearLayout) findViewById(R.id.iv_menu);
		LinearLayout sharedLayout = (LinearLayout) findViewById(R.id.iv_shared);
		TextView head = (TextView) findViewById(R.id.title);
		head.setText("新闻详情");
		backLayout.setVisibility(View.VISIBLE);
		sharedLayout.setVisibility(View.VISIBLE);
		menuLayout.setVisibility(View.GONE);
		backLayout.setOnClickListener(this);
		sharedLayout.setOnClickListener(this);
		contentTitleView = (TextView) findViewById(R.id.content_title);
		webView = (WebView) findViewById(R.id.content);
		WebSettings settings = webView.getSettings();
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		loadNewsDetail();
	}

	private void loadNewsDetail() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			NetworkUtils.showMessage(this, "网络没有连接！");
		} else {
			// A null or empty id sends nothing and shows no message, so the page stays empty.
			if (!TextUtils.isEmpty(newsId)) {
				RequestParams params = new RequestParams();
				params.put("id", newsId);
				NewsDetailTask task = new NewsDetailTask(this, handler);
				task.execute(params);
			}
		}
	}

	/**
	 * newsDetail is never assigned in this class and must be set before this runs. If it is null,
	 * the first line throws and the caught exception leaves both views unchanged.
	 */
	final void showNewsDetail() {
		try {
			contentTitleView.setText(newsDetail.getTitle());
			webView.loadDataWithBaseURL("http://m.portal.example",
					newsDetail.getBody(), "text/html", "utf-8",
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
		case R.id.iv_shared:
			// Refuses both before any detail exists and when the detail has no share URL.
			if (newsDetail == null
					|| TextUtils.isEmpty(newsDetail.getShareurl())) {
				Toast.makeText(this, "分享内容不能为空", Toast.LENGTH_SHORT).show();
			} else {
				String title = newsDetail.getTitle();
				// Title T and URL U give the text "T U"; the title is used twice, once as the
				// title and once inside the text.
				String content = newsDetail.getTitle() + " "
						+ newsDetail.getShareurl();
				share(title, content);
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
				// Release the WebView once the zoom controls have timed out.
				long timeout = ViewConfiguration.getZoomControlsTimeout();
				// Posted to the WebView with a delay of timeout + 100 ms, e.g. 3100 ms when the
				// timeout is 3000 ms.
				webView.postDelayed(new NewsDetailDestroyTask(this),
						timeout + 100L);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

}

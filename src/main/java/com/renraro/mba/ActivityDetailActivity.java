/*
 * Shows one activity's detail page. The "id" extra from the launching intent is sent through an
 * ArticleDetailTask together with this activity's handler. showActivityDetail then writes the
 * title and the introduce HTML from activityDetail into the title view and the WebView. The share
 * button passes the title, plus the title joined with the share URL, to BaseActivity.share, but
 * only once a detail with a share URL is present. On destroy the WebView is hidden and a release
 * task is posted after the zoom controls' timeout.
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

import com.renraro.mba.task.ArticleDetailTask;
import com.renraro.mba.cache.NetworkUtils;
import com.renraro.mba.cache.RequestParams;
import com.renraro.mba.model.ActivityDetailInfo;

public class ActivityDetailActivity extends BaseActivity implements
		View.OnClickListener {

	WebView webView;

	private String activityId;
	private TextView contentTitleView;
	Handler handler = new ActivityDetailHandler(this);
	ActivityDetailInfo activityDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail_info);

		try {
			// A missing extra leaves activityId null, which loadActivityDetail treats like an
			// empty id.
			activityId = getIntent().getStringExtra("id");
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
		head.setText("活动详情");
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
		loadActivityDetail();
	}

	private void loadActivityDetail() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			NetworkUtils.showMessage(this, "网络没有连接！");
		} else {
			// A null or empty id sends no request and shows no message, so the page stays blank.
			if (!TextUtils.isEmpty(activityId)) {
				RequestParams params = new RequestParams();
				params.put("id", activityId);
				ArticleDetailTask task = new ArticleDetailTask(this, handler);
				task.execute(params);
			}
		}
	}

	/**
	 * activityDetail is not assigned in this class and must be set before this call. If it is
	 * null, the caught exception skips both the title and the body.
	 */
	final void showActivityDetail() {
		try {
			contentTitleView.setText(activityDetail.getTitle());
			webView.loadDataWithBaseURL("http://m.portal.example",
					activityDetail.getIntroduce(), "text/html", "utf-8",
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
			// Covers a tap before any detail has arrived as well as a detail without a share URL;
			// both cases only show a toast.
			if (activityDetail == null
					|| TextUtils.isEmpty(activityDetail.getShareurl())) {
				Toast.makeText(this, "分享内容不能为空", Toast.LENGTH_SHORT).show();
			} else {
				String title = activityDetail.getTitle();
				// For title T and URL U the shared text is "T U", with a single space between
				// them.
				String content = activityDetail.getTitle() + " "
						+ activityDetail.getShareurl();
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
				// The padding is 100 ms past the timeout, e.g. 3100 ms for a 3000 ms timeout.
				webView.postDelayed(new ActivityDetailDestroyTask(this),
						timeout + 100L);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

}

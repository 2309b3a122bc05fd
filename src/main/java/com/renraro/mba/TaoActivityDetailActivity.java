/*
 * Shows an activity's detail page. onCreate reads the id extra, and loadDetail sends it through a
 * ThreadDetailTask built with this activity and its TaoActivityDetailHandler. showDetail fills the
 * title and WebView from detailInfo, which this class reads but never assigns, so detailInfo must
 * be set before showDetail runs. Sharing also depends on detailInfo.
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
import com.renraro.mba.model.TaoActivityDetailInfo;
import com.renraro.mba.task.ThreadDetailTask;

/**
 * 淘活动 详情
 * 
 */
public class TaoActivityDetailActivity extends BaseActivity implements View.OnClickListener {

	Handler handler = new TaoActivityDetailHandler(this);

	WebView webView;
	private TextView titleView;

	private String activityId;
	TaoActivityDetailInfo detailInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail_info);
		try {
			activityId = getIntent().getStringExtra("id");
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
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("淘活动详情");
		backLayout.setVisibility(View.VISIBLE);
		sharedLayout.setVisibility(View.VISIBLE);
		menuLayout.setVisibility(View.GONE);
		backLayout.setOnClickListener(this);
		sharedLayout.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.content_title);
		webView = (WebView) findViewById(R.id.content);
		WebSettings webSetting = webView.getSettings();
		webSetting.setSupportZoom(true);
		webSetting.setBuiltInZoomControls(true);
		loadDetail();
	}

	/**
	 * 加载内容
	 */
	private void loadDetail() {
		// Without a network only a message is shown; with a network but an empty id nothing is
		// requested and the page stays blank.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			NetworkUtils.showMessage(this, "网络没有连接！");
		} else {
			if (!TextUtils.isEmpty(activityId)) {
				RequestParams params = new RequestParams();
				params.put("id", activityId);
				ThreadDetailTask task = new ThreadDetailTask(this, handler);
				task.execute(params);
			}
		}
	}

	/**
	 * 显示详情内容
	 */
	final void showDetail() {
		try {
			titleView.setText(detailInfo.getTitle());
			// The HTML string is loaded with a fixed base URL, so relative links in it resolve
			// against that base; the history URL is null.
			webView.loadDataWithBaseURL("http://m.portal.example", detailInfo.getContent(), "text/html",
					"utf-8", null);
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
			// Sharing needs a detailInfo with a non-empty share url; while detailInfo is still
			// null the toast is shown.
			if (detailInfo != null && !TextUtils.isEmpty(detailInfo.getShareurl())) {
				String content = detailInfo.getTitle() + " " + detailInfo.getShareurl();
				share(detailInfo.getTitle(), content);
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
				// Posted with the zoom controls timeout plus 100 ms, so it runs on the UI thread
				// after super.onDestroy has already returned.
				webView.postDelayed(new TaoActivityDestroyTask(this), timeout + 100);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}

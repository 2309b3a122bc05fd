/*
 * Collects feedback text and sends it. A click on submit runs submitSuggestion, which checks the
 * input and then the network before starting a FeedbackTask with the request parameters. The back
 * button closes the page.
 */
package com.renraro.mba;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renraro.mba.cache.RequestParams;
import com.renraro.mba.task.FeedbackTask;

/**
 * 意见反馈
 * 
 */
public class SuggestActivity extends BaseActivity implements View.OnClickListener {

	private EditText suggestInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggest);
		initViews();
	}

	/**
	 * 初始化 View 控件
	 */
	private void initViews() {
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.iv_back);
		LinearLayout menuLayout = (LinearLayout) findViewById(R.id.iv_menu);
		TextView titleView = (TextView) findViewById(R.id.title);
		backLayout.setVisibility(View.VISIBLE);
		menuLayout.setVisibility(View.GONE);
		backLayout.setOnClickListener(this);
		titleView.setText("意见反馈");

		Button submitButton = (Button) findViewById(R.id.submit);

		suggestInput = (EditText) findViewById(R.id.et_suggest);

		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.submit:
			submitSuggestion();
			break;

		default:
			break;
		}
	}

	/**
	 * 提交意见
	 */
	private void submitSuggestion() {
		String content = suggestInput.getText().toString();
		// Empty text stops here with a toast; TextUtils.isEmpty treats null and the zero-length
		// string alike, but text made only of spaces still passes.
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
			return;
		} else {
			// Without a network the user only sees a toast, and the text stays in the field for
			// another try.
			if (!isNetworkConnected(this)) {
				Toast.makeText(this, "没有连接网络！",
						Toast.LENGTH_SHORT).show();
			} else {
				RequestParams params = new RequestParams();
				params.put("content", content);
				// The name parameter carries the device's Android release string from
				// Build.VERSION.RELEASE rather than any user name.
				params.put("name", Build.VERSION.RELEASE);
				FeedbackTask task = new FeedbackTask(this);
				task.execute(params);
			}
		}
	}
}

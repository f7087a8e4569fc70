/*
 * Collects feedback text and a contact phone and submits them through an ApiClient tagged
 * "feedback". When onSuccess(type, obj) receives that tag, it shows a confirmation toast and
 * closes the screen. The client is created in onSuccess(), which BaseActivity.onCreate calls right
 * after initLayout, before any click can arrive.
 */
package com.dratavik.hhmusic.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dratavik.hhmusic.response.ApiClient;

public class FeedbackActivity extends BaseActivity implements OnClickListener {

	private ApiClient apiClient;
	private ImageButton submitButton;
	private ImageView backButton;
	private EditText feedbackInput;
	private EditText phoneInput;
	
	@Override
	public void initLayout() {
		setContentView(R.layout.sliding_feedback);
		initViews();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.feedback_topbackbar_back_iv);
		feedbackInput = (EditText) findViewById(R.id.feedback_et);
		phoneInput = (EditText) findViewById(R.id.feedback_phone_et);
		submitButton = (ImageButton) findViewById(R.id.feedback_submit_ib);
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onSuccess() {
		apiClient = new ApiClient(this, this);
	}

	@Override
	public void onSuccess(String type, Object obj) {
		super.onSuccess(type, obj);
		if ("feedback".equals(type)) {
			showToast("反馈成功");
			finish();
		}
	}

	@Override
	public void onFailure() {
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_topbackbar_back_iv:
			finish();
			break;
		case R.id.feedback_submit_ib:
			String feedbackInfo = feedbackInput.getText().toString().trim();
			String phone = phoneInput.getText().toString().trim();
			// Both inputs are trimmed, so whitespace alone counts as empty. The feedback text is
			// checked first, so with both empty only the feedback prompt shows.
			if(TextUtils.isEmpty(feedbackInfo)){
				showToast("意见反馈还没写喔！");
			}else if(TextUtils.isEmpty(phone)){
				showToast("请留下您的联系方式！");
			}else{
			// The screen closes only when the "feedback" success callback arrives, so an
			// unsuccessful submit leaves the typed text in place.
			apiClient.submitFeedback(feedbackInfo, phone, "feedback");
			}
			break;
		default:
			break;
		}
	}
}

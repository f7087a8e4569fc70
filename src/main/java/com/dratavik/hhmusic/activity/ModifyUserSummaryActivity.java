/*
 * Lets the user write a profile summary and returns it as "content" with RESULT_OK. The field
 * starts empty, because no extra is read, and empty text shows a toast and keeps the screen open.
 */
package com.dratavik.hhmusic.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;


public class ModifyUserSummaryActivity extends BaseActivity implements View.OnClickListener{

	private EditText summaryEdit;
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_modifysummary);
		summaryEdit = (EditText) findViewById(R.id.et_content);
	}

	@Override
	public void initData() {
	}

	@Override
	public void setupViews() {
	}

	@Override
	public void setListeners() {
		findViewById(R.id.titlebar_back_view).setOnClickListener(this);
		findViewById(R.id.titlebar_right_view).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_back_view:
			finish();
			break;
		case R.id.titlebar_right_view:
			// As with the name screen, only zero-length text is rejected.
			if(TextUtils.isEmpty(summaryEdit.getText().toString())){
				showToast("简介内容为空");
			}else{
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
				Intent intent = new Intent();
				intent.putExtra("content", summaryEdit.getText().toString());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}
}

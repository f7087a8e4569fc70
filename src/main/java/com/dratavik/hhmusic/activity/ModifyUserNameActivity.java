/*
 * Lets the user edit the username. The text starts from the caller's "name" extra and is returned
 * as "username" with RESULT_OK. Empty input shows a toast and keeps the screen open.
 */
package com.dratavik.hhmusic.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;


public class ModifyUserNameActivity extends BaseActivity implements View.OnClickListener {
	private EditText nameEdit;
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_modifyname);
		nameEdit = (EditText) findViewById(R.id.et_content);
	}

	@Override
	public void initData() {
	}

	@Override
	public void setupViews() {
		nameEdit.setText(getIntent().getStringExtra("name")+"");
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
			// Only zero-length text is rejected, so a name made only of spaces is accepted.
			if(TextUtils.isEmpty(nameEdit.getText().toString())){
				showToast("姓名为空");
			}else{
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
				Intent intent = new Intent();
				intent.putExtra("username", nameEdit.getText().toString());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}
}

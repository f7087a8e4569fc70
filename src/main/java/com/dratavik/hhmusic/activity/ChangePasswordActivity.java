/*
 * Sets a new password for the phone number passed in the "phone" extra. The ApiClient is created
 * in onSuccess, which BaseActivity.onCreate runs right after initLayout, so it exists before the
 * user can press anything. changePsw validates the two fields and sends an update tagged
 * "updatePwd". When onSuccess(type, obj) receives that tag, it finishes every activity through
 * AppManager and opens LoginActivity.
 */
package com.dratavik.hhmusic.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dratavik.hhmusic.util.AppManager;
import com.dratavik.hhmusic.response.ApiClient;

public class ChangePasswordActivity extends BaseActivity implements
		OnClickListener {
	private ImageView backButton;
	private LinearLayout passwordLayout;
	EditText passwordInput;
	ImageView clearPasswordButton;
	private LinearLayout againLayout;
	EditText againPasswordInput;
	ImageView clearAgainButton;
	private Animation shakeAnim;
	private String phone;
	private String password;
	private String passwordAgain;
	private ApiClient apiClient;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_change_password);
		phone = getIntent().getStringExtra("phone");
		// Loaded once and reused for every shake in changePsw.
		shakeAnim = AnimationUtils
				.loadAnimation(this, R.anim.register_shake_anim);
		initViews();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.change_password_topbackbar_back_iv);
		passwordLayout = (LinearLayout) findViewById(R.id.change_password_ll);
		passwordInput = (EditText) findViewById(R.id.change_password_et);
		clearPasswordButton = (ImageView) findViewById(R.id.change_password_clear_iv);
		againLayout = (LinearLayout) findViewById(R.id.change_password_again_ll);
		againPasswordInput = (EditText) findViewById(R.id.change_password_again_et);
		clearAgainButton = (ImageView) findViewById(R.id.change_password_again_clear_iv);
		backButton.setOnClickListener(this);
		clearPasswordButton.setOnClickListener(this);
		clearAgainButton.setOnClickListener(this);
		addWatchers();
	}

	
	private void addWatchers() {
		passwordInput.addTextChangedListener(new PasswordWatcher(this));
		againPasswordInput.addTextChangedListener(new AgainPasswordWatcher(this));
	}

	public void changePsw(View view) {
		// Both values are trimmed, so spaces alone count as empty and outer spaces are ignored
		// when comparing; for example " abc" and "abc" match.
		password = passwordInput.getText().toString().trim();
		passwordAgain = againPasswordInput.getText().toString().trim();
		// Checks run in order: first field empty, then second field empty, then equality. Only one
		// message is shown per press, and a mismatch shakes both rows.
		if (TextUtils.isEmpty(password)) {
			passwordLayout.startAnimation(shakeAnim);
			showToast("密码不能为空");
		}else if(TextUtils.isEmpty(passwordAgain)){
			againLayout.startAnimation(shakeAnim);
			showToast("请重复密码");
		} else if (password.equals(passwordAgain)) {
			// The "updatePwd" tag is what onSuccess(type, obj) matches to react to this request.
			apiClient.updatePassword(phone, password, "updatePwd");
		} else {
			passwordLayout.startAnimation(shakeAnim);
			againLayout.startAnimation(shakeAnim);
			showToast("两次密码不一致");
		}
	}

	@Override
	public void onSuccess() {
		apiClient = new ApiClient(this, this);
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
		case R.id.change_password_topbackbar_back_iv:
			finish();
			break;
		case R.id.change_password_clear_iv:
			passwordInput.setText("");
			clearPasswordButton.setVisibility(View.GONE);
			break;
		case R.id.change_password_again_clear_iv:
			againPasswordInput.setText("");
			clearAgainButton.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onSuccess(String type, Object obj) {
		super.onSuccess(type, obj);
		if ("updatePwd".equals(type)) {
			// All activities, this one included, are finished before LoginActivity is started.
			AppManager.getAppManager().finishAllActivity();
			navigateTo(LoginActivity.class);
		} 
	}
	
}

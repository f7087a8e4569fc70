/*
 * Shows the phone and password login form and, when a result flagged "login" arrives, saves the
 * returned user's id, nickname and photo to preferences and opens HotActivity. initLayout finds
 * the views that onFinish() later hands, with this activity, to the submit, forgotten-password and
 * register click listeners, so initLayout has to run first. onSuccess() creates the ApiClient that
 * sends requests with this activity as the receiver of their results.
 */
package com.dratavik.hhmusic.activity;

import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import com.dratavik.hhmusic.bean.PersonBean;
import com.dratavik.hhmusic.util.AppManager;
import com.dratavik.hhmusic.util.PrefsUtil;
import com.dratavik.hhmusic.response.ApiClient;

public class LoginActivity extends BaseActivity {

	Button loginButton;
	private Button forgetPasswordButton;
	private Button registerButton;
	EditText phoneInput;
	EditText passwordInput;
	Animation shakeAnim;
	ApiClient apiClient;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_login);
		loginButton = (Button) findViewById(R.id.login_login_btn);
		forgetPasswordButton = (Button) findViewById(R.id.login_mima_btn);
		registerButton = (Button) findViewById(R.id.login__btn_register);
		phoneInput = (EditText) findViewById(R.id.login_import_phone_et);
		passwordInput = (EditText) findViewById(R.id.login_import_mima_et);
		shakeAnim = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.register_shake_anim);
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

		loginButton.setOnClickListener(new LoginSubmitListener(this));
		forgetPasswordButton.setOnClickListener(new ForgetPasswordClickListener(this));
		registerButton.setOnClickListener(new RegisterClickListener(this));
	}

	@Override
	public void onSuccess(String flagId, Object object) {
		super.onSuccess(flagId, object);
		// Only the "login" result is handled here. Errors go to onError and are shown as a toast.
		if ("login".equals(flagId)) {
			Log.v("tag", "login_object:====" + object);
			AppManager.getInstance().finishActivity();
			PersonBean loginBean = (PersonBean) object;

			// Appending "" turns the id into the string the preference needs, whatever type getId
			// returns.
			PrefsUtil.putString("userid", loginBean.getId() + "");
			PrefsUtil.putString("usernickname", loginBean.getUsername());
			PrefsUtil.putString("userphoto", loginBean.getAvator());

			navigateTo(HotActivity.class);

		}

	}

	@Override
	public void onError(String flagId, Object object) {
		// String concatenation turns a null object into the text "null" instead of throwing.
		showToast(object + "");
	}

	@Override
	public void onFinish(String flagId, Object object) {
		super.onFinish(flagId, object);
		// There is no flag check, so the loading indicator is dismissed for any finished request.
		dismissLoading();
	}

}

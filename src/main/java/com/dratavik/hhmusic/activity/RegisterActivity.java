/*
 * Runs the phone-and-captcha step shared by sign-up and password recovery. The launching intent's
 * extras pick the mode: they set the title, the type sent with the captcha request, and which
 * screen follows a verified code. Sending checks the number, sets a resend flag and posts a
 * delayed message to a countdown handler. The message id from the captcha reply is later sent back
 * with the typed code. Every request goes through requestManager, which onSuccess() creates, so
 * that hook must run before any button is used.
 */
package com.dratavik.hhmusic.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavik.hhmusic.response.ApiClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private ImageView register_topbackbar_back_iv;
	private TextView register_topbackbar_headname_tv;
	private LinearLayout register_phone_num_ll, register_captcha_ll;
	EditText register_phone_number_et;
	EditText register_captcha_et;
	ImageView register_phone_clear_iv;
	ImageView register_captcha_clear_iv;
	private ImageButton register_send_captcha_ib;
	private ImageButton register_enter_ib;
	private ImageButton register_send_again_ib;
	private ApiClient requestManager;
	private Animation animation;
	private String messageId;

	private TextView register_topbackbar_headname_tv2;
	private String phoneNumber;

	private String captcha;
	/**
	 * Once a send sets isClick, both send methods refuse with a wait toast instead of calling the
	 * server.
	 */
	boolean isClick;
	int countdown = 60;

	private String forgetPsw;

	private String forRegister;

	/**
	 * Defaults to "1"; initLayout switches it to "2" whenever any forgetPsw extra is present, and
	 * it is passed as-is to requestCaptcha.
	 */
	private String type = "1";

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_register);
		forgetPsw = getIntent().getStringExtra("forgetPsw");
		forRegister = getIntent().getStringExtra("forRegister");
		// The mode test here is only a null check, while the title and next-screen choices compare
		// the exact strings "forgetPsw" and "forRegister". An extra with any other value gives
		// type 2 but no title and no next screen.
		if (forgetPsw == null) {
			type = "1";
		} else {
			type = "2";
		}
		Log.i("RegisterActivity", "forgetPsw|forRegister===" + forgetPsw + "|"
				+ forRegister);
		animation = AnimationUtils.loadAnimation(this, R.anim.register_shake_anim);
		Log.i("RegisterActivity", "type==" + type);
		initView();
	}

	private void initView() {
		register_topbackbar_back_iv = (ImageView) findViewById(R.id.register_topbackbar_back_iv);
		register_topbackbar_headname_tv = (TextView) findViewById(R.id.register_topbackbar_headname_tv);
		register_phone_num_ll = (LinearLayout) findViewById(R.id.register_phone_num_ll);
		register_captcha_ll = (LinearLayout) findViewById(R.id.register_captcha_ll);
		register_phone_number_et = (EditText) findViewById(R.id.register_phone_number_et);
		register_phone_clear_iv = (ImageView) findViewById(R.id.register_phone_clear_iv);
		register_send_captcha_ib = (ImageButton) findViewById(R.id.register_send_captcha_ib);
		register_captcha_et = (EditText) findViewById(R.id.register_captcha_et);
		register_captcha_clear_iv = (ImageView) findViewById(R.id.register_captcha_clear_iv);
		register_enter_ib = (ImageButton) findViewById(R.id.register_enter_ib);
		register_send_again_ib = (ImageButton) findViewById(R.id.register_send_again_ib);

		register_topbackbar_headname_tv2 = (TextView) findViewById(R.id.register_topbackbar_headname_tv);

		register_topbackbar_back_iv.setOnClickListener(this);
		register_phone_clear_iv.setOnClickListener(this);
		register_captcha_clear_iv.setOnClickListener(this);
		setTopBarTitle();
		setEditTextListener();
	}

	private void setTopBarTitle() {
		if ("forgetPsw".equals(forgetPsw)) {
			register_topbackbar_headname_tv2.setText("找回密码");
		} else if ("forRegister".equals(forRegister)) {
			register_topbackbar_headname_tv2.setText("手机号注册");
		}
	}

	private void setEditTextListener() {
		register_phone_number_et.addTextChangedListener(new PhoneWatcher(this));
		register_captcha_et.addTextChangedListener(new CaptchaWatcher(this));
	}

	/**
	 * Accepts exactly 11 digits starting 13x, 15x except 154, or 180, 182, 185 to 189. For example
	 * 13812345678 matches, while 15412345678 and the 10-digit 1381234567 do not.
	 */
	private static boolean isPhone(String phone) {
		Pattern pattern = Pattern
				.compile("^1(3[0-9]|5[0-35-9]|8[025-9])\\d{8}$");
		Matcher matcher = pattern.matcher(phone);
		return matcher.matches();
	}

	public void sendCaptcha(View v) {
		phoneNumber = register_phone_number_et.getText().toString().trim();
		// Checks run in order: empty, then format, then the resend flag. So the shake animation
		// marks only a bad number, and a valid number during the wait just gets a toast.
		if (TextUtils.isEmpty(phoneNumber)) {
			register_phone_num_ll.startAnimation(animation);
			showToast("电话号码不能为空");
		} else if (!isPhone(phoneNumber)) {
			register_phone_num_ll.startAnimation(animation);
			showToast("请输入正确格式的手机号码");
		} else if(isClick) {
			showToast("请在1分钟之后，再次发送验证码。");
		} else {
			isClick = true;
			requestManager.requestCaptcha(phoneNumber, type,
					"getCaptcha");
			// Message code 1 reaches CaptchaCountdownHandler one second later; the flag is set
			// before the request, so a quick second tap is already refused.
			handler.sendEmptyMessageDelayed(1, 1000);
		}
	}

	final Handler handler = new CaptchaCountdownHandler(this);

	public void enterRegister(View v) {
		captcha = register_captcha_et.getText().toString().trim();
		if (TextUtils.isEmpty(captcha)) {
			register_captcha_ll.startAnimation(animation);
			showToast("验证码不能为空");
		} else {
			phoneNumber = register_phone_number_et.getText().toString().trim();
			if (TextUtils.isEmpty(phoneNumber)) {
				register_phone_num_ll.startAnimation(animation);
				showToast("电话号码不能为空");
			} else {
				Log.i("RegisterActivity", "captcha===" + captcha);
				// messageId comes from the last getCaptcha reply; without a prior successful send
				// it is still null when passed here.
				requestManager.verifyCaptcha(messageId, phoneNumber, captcha,
						"verifyCode");
			}
		}
	}

	@Override
	public void onSuccess() {
		requestManager = new ApiClient(this, this);
	}

	@Override
	public void onSuccess(String tag, Object obj) {
		super.onSuccess(tag, obj);
		if ("getCaptcha".equals(tag)) {
			messageId = (String) obj;
			Log.i("RegisterActivity", "msgID===" + messageId);
			showToast("验证码发送成功，请注意查收。");
		}
		if ("verifyCode".equals(tag)) {
			String result = (String) obj;
			Log.i("RegisterActivity", "result===" + result);
			if ("forgetPsw".equals(forgetPsw)) {
				Intent intent = new Intent(RegisterActivity.this,
						ChangePasswordActivity.class);
				// The next screen receives the number read at verify time as the "phone" extra.
				intent.putExtra("phone", phoneNumber);
				startActivity(intent);
			} else if ("forRegister".equals(forRegister)) {
				// 手机号注册，进入到设置昵称和密码界面。
				Intent intent = new Intent(RegisterActivity.this,
						RegisterSetPasswordActivity.class);
				intent.putExtra("phone", phoneNumber);
				startActivity(intent);
			}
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
		case R.id.register_topbackbar_back_iv:
			finish();
			break;
		case R.id.register_phone_clear_iv:
			// Setting empty text also fires the field's text watcher before the clear icon is
			// hidden.
			register_phone_number_et.setText("");
			register_phone_clear_iv.setVisibility(View.GONE);
			break;
		case R.id.register_captcha_clear_iv:
			register_captcha_et.setText("");
			register_captcha_clear_iv.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 验证码框中按钮再次发送验证码
	 * 
	 * @param v
	 */
	public void sendCaptchaAgain(View v) {
		// Same checks and flag as sendCaptcha, so a resend from the captcha box is blocked by the
		// same isClick flag as the first send.
		phoneNumber = register_phone_number_et.getText().toString().trim();
		if (TextUtils.isEmpty(phoneNumber)) {
			register_phone_num_ll.startAnimation(animation);
			showToast("电话号码不能为空");
		} else if (!isPhone(phoneNumber)) {
			register_phone_num_ll.startAnimation(animation);
			showToast("请输入正确格式的手机号码");
		} else if(isClick){
			showToast("请在1分钟之后，再次发送验证码。");
		}else {
			isClick = true;
			requestManager.requestCaptcha(phoneNumber, type,
					"getCaptcha");
			handler.sendEmptyMessageDelayed(1, 1000);
		}
	}

}

/*
 * Final sign-up step: collects a nickname and password for the number passed in the "phone" extra,
 * checks them locally and sends a register request. A successful reply stores the user's id,
 * nickname and avatar path in preferences, closes this screen and opens HotActivity. Errors only
 * close the loading view. requestManager is created in onSuccess(), so that hook must run before
 * finishRegister is tapped.
 */
package com.dratavik.hhmusic.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dratavik.hhmusic.bean.PersonBean;
import com.dratavik.hhmusic.util.AppManager;
import com.dratavik.hhmusic.util.PrefsUtil;
import com.dratavik.hhmusic.response.ApiClient;

public class RegisterSetPasswordActivity extends BaseActivity implements View.OnClickListener {

	private ImageView register_password_topbackbar_back_iv;
	EditText register_nickname_et;
	ImageView register_nickname_clear_iv;
	EditText register_password_et;
	ImageView register_password_clear_iv;
	EditText register_repeatPsw_et;
	ImageView register_repeatPsw_clear_iv;
	private ImageButton register_finish_ib;
	private String phoneNumber;
	private String nickname;
	private String password;
	private String repeatPassword;
	private LinearLayout register_nickname_ll;
	private LinearLayout register_password_ll;
	private LinearLayout register_repeatPsw_ll;
	private Animation animation;
	private ApiClient requestManager;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_register_password);
		initView();
		animation = AnimationUtils.loadAnimation(this, R.anim.register_shake_anim);
		// This is null if the activity starts without the extra, and it is sent as-is in the
		// register request.
		phoneNumber = getIntent().getStringExtra("phone");
	}

	private void initView() {
		register_password_topbackbar_back_iv = (ImageView) findViewById(R.id.register_password_topbackbar_back_iv);
		register_nickname_et = (EditText) findViewById(R.id.register_nickname_et);
		register_nickname_clear_iv = (ImageView) findViewById(R.id.register_nickname_clear_iv);
		register_password_et = (EditText) findViewById(R.id.register_password_et);
		register_password_clear_iv = (ImageView) findViewById(R.id.register_password_clear_iv);
		register_repeatPsw_et = (EditText) findViewById(R.id.register_repeatPsw_et);
		register_repeatPsw_clear_iv = (ImageView) findViewById(R.id.register_repeatPsw_clear_iv);
		register_finish_ib = (ImageButton) findViewById(R.id.register_finish_ib);
		register_nickname_ll = (LinearLayout) findViewById(R.id.register_nickname_ll);
		register_password_ll = (LinearLayout) findViewById(R.id.register_password_ll);
		register_repeatPsw_ll = (LinearLayout) findViewById(R.id.register_repeatPsw_ll);
		
		register_password_topbackbar_back_iv.setOnClickListener(this);
		register_nickname_clear_iv.setOnClickListener(this);
		register_password_clear_iv.setOnClickListener(this);
		register_repeatPsw_clear_iv.setOnClickListener(this);
		setTextWatcher();
	}

	private void setTextWatcher() {
		register_nickname_et.addTextChangedListener(new NicknameWatcher(this));
		register_password_et.addTextChangedListener(new SetPasswordWatcher(this));
		register_repeatPsw_et.addTextChangedListener(new RepeatPasswordWatcher(this));
	}

	/**
	 * All three fields are trimmed before the checks, so leading or trailing spaces never count
	 * toward the length.
	 */
	public void finishRegister(View v) {
		nickname = register_nickname_et.getText().toString().trim();
		password = register_password_et.getText().toString().trim();
		repeatPassword = register_repeatPsw_et.getText().toString().trim();
		if (TextUtils.isEmpty(nickname)) {
			register_nickname_ll.startAnimation(animation);
			showToast("昵称不能为空");
		} else if (TextUtils.isEmpty(password) || password.length()<6) {
			register_password_ll.startAnimation(animation);
			showToast("请输入6位以上的密码");
		} else {
			// This is an exact, case-sensitive match of the trimmed strings; a mismatch shows a
			// toast but no shake animation.
			if (password.equals(repeatPassword)) {
				// The loading view shown here is dismissed in onSuccess or onError.
				showLoading();
				requestManager.register(phoneNumber, password, nickname, "finishRegister");
				Log.i("RegisterSetPasswordActivity", "phone,password,nickname===10000000000,***," + nickname);
			} else {
				showToast("两次输入密码不一致");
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
		dismissLoading();
		if ("finishRegister".equals(tag)) {
			//注册成功后保存用户信息，分别是用户id，用户昵称，头像地址
			Log.i("RegisterSetPasswordActivity", "obj==" + obj);
			PersonBean person = (PersonBean) obj;
			if(person != null) {
				// The id becomes a string by concatenation with an empty string, so it can be
				// stored with putString.
				PrefsUtil.putString("userid", person.getId() + "");
				PrefsUtil.putString("usernickname", person.getUsername());
				PrefsUtil.putString("userphoto", person.getAvator());
				Log.i("RegisterSetPasswordActivity", "person-id==" + person.getId());
				Log.i("RegisterSetPasswordActivity", "person_nickname==" + person.getUsername());
				Log.i("RegisterSetPasswordActivity", "person_avator==" + person.getAvator());
				// Finishing happens only when a PersonBean came back, but the navigation below
				// runs in either case. So a null reply still opens HotActivity, with no user data
				// saved.
				AppManager.getInstance().finishCurrentActivity();
			}
			
			dismissLoading();
			navigateTo(HotActivity.class);
		}
	}

	@Override
	public void onError(String tag, Object obj) {
		// Any failed request ends the loading view shown by finishRegister; nothing else is reset,
		// so the user can tap finish again.
		super.onError(tag, obj);
		dismissLoading();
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
		case R.id.register_password_topbackbar_back_iv:
			finish();
			break;
		case R.id.register_nickname_clear_iv:
			// Each clear button empties its field and hides itself; setText also fires that
			// field's watcher.
			register_nickname_et.setText("");
			register_nickname_clear_iv.setVisibility(View.GONE);
			break;
		case R.id.register_password_clear_iv:
			register_password_et.setText("");
			register_password_clear_iv.setVisibility(View.GONE);
			break;
		case R.id.register_repeatPsw_clear_iv:
			register_repeatPsw_et.setText("");
			register_repeatPsw_clear_iv.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	
}

/*
 * Sends invitations from a message screen, either as an SMS draft to contacts or through the
 * server to users. onClick reads the typed text and the intent extras. fromPhoneNumber 1 joins the
 * chosen numbers and opens an SMS app, while fromUsersID 2 sends the ids through ApiClient and
 * closes the screen. An empty text field falls back to a fixed default message in both paths. The
 * server's reply, tagged "usersID_list", is shown as a toast.
 */
package com.dratavik.hhmusic.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratavik.hhmusic.response.ApiClient;

import java.util.ArrayList;

/**
 * 通讯录邀请好友发送短信
 */
public class InviteFriendsSendMsg extends BaseActivity implements OnClickListener {
	/**
	 * Assigned in the no-argument onSuccess; only the user-id path of onClick uses it.
	 */
	private ApiClient request;
	private EditText messageEdit;
	private ImageView sendButton;
	private String currentNumber;
	/**
	 * Kept as a field but reset to null before each join, so a second send does not append to the
	 * first.
	 */
	private String recipients;
	private String resultMessage;
	// 顶部导航栏的控件
	private ImageView backImage;
	private TextView titleText;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_invite_friends_sendmsg);
		initViews();

	}

	/** 初始化控件 */
	private void initViews() {
		backImage = (ImageView) findViewById(R.id.topbackbar_back_iv);
		titleText = (TextView) findViewById(R.id.topbackbar_headname_tv);
		messageEdit = (EditText) findViewById(R.id.invite_friends_sendmsg_et);
		sendButton = (ImageView) findViewById(R.id.invite_friends_sendmsg_send);
		titleText.setText("邀请好友");
		titleText.setTextColor(Color.parseColor("#ffffff"));
		titleText.setTextSize(23F);
		backImage.setOnClickListener(this);
		sendButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String messageString = null;
		String smsString = null;
		switch (v.getId()) {
		case R.id.topbackbar_back_iv:
			finish();
			break;
		case R.id.invite_friends_sendmsg_send:
			// 得到EditText中的文本
			smsString = messageEdit.getText().toString().trim();
			// 得到从上一个activity传过来的picknumbers中选择的电话号码
			Intent intent = getIntent();
			ArrayList<String> phoneNumbers = intent
					.getStringArrayListExtra("phoneNumberList");
			int fromPhoneNumber = intent.getIntExtra("fromPhoneNumber", 0);

			ArrayList<String> userIds = intent
					.getStringArrayListExtra("usersID_list");
			// Both flags default to 0, so a screen opened with neither extra does nothing when
			// send is tapped.
			int fromUsersID = intent.getIntExtra("fromUsersID", 0);

			if (fromPhoneNumber == 1) { // 从手机通讯录点过来的
				recipients = null;
				// Joins the numbers with ";", the separator SMS apps split smsto: recipients on,
				// and adds none after the last one: ["a","b","c"] gives "a;b;c".
				for (int i = 0; i < phoneNumbers.size(); i++) {
					// With a single number, the last-item branch runs first and recipients becomes
					// just that number.
					currentNumber = phoneNumbers.get(i);
					if (i == phoneNumbers.size() - 1) { // 最后一个Item
						if (recipients == null) {
							recipients = currentNumber;
						} else {
							recipients = recipients + currentNumber;
						}
					} else {
						if (recipients == null) {
							recipients = currentNumber + ";";
						} else {
							recipients = recipients + currentNumber + ";";
						}
					}
				}
				if (!TextUtils.isEmpty(smsString)) {
					messageString = smsString;
					sendSms(this, recipients, messageString);
				} else {
					// 默认的一条短信
					messageString = "我正在使用哼哼音乐创作歌曲，你也来试试吧：http://app.example/pins/";
					sendSms(this, recipients, messageString);
				}

			} else { // 从好友等框点击过来的
				if (fromUsersID == 2) {
					if (!TextUtils.isEmpty(smsString)) {
						request.sendInviteMessage("userid", userIds, smsString, "2",
								"usersID_list");
					} else {
						String defaultMessage = "我正在使用哼哼音乐创作歌曲，你也来试试吧：http://app.example/pins/";
						request.sendInviteMessage("userid", userIds, defaultMessage, "2",
								"usersID_list");
					}
					// finish() runs right after the request is issued, without waiting for its
					// answer.
					finish();
				}

			}

			break;

		default:
			break;
		}

	}

	/**
	 * 激活系统发送短信
	 * 
	 * @param context
	 * @param phoneNumber
	 * @param messageText
	 */
	public void sendSms(Context context, String phoneNumber, String messageText) {
		// context only starts the intent; phoneNumber may hold several numbers joined by ";" as
		// built in onClick.
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO); // 来发送一个全新的消息吧
		sendIntent.setData(Uri.parse("smsto:" + phoneNumber)); // 目标的号码
		sendIntent.putExtra("sms_body", messageText); // 短信内容，设置给用户的一个初始值
		context.startActivity(sendIntent); // 与用户交互来发短信
	}

	@Override
	public void onSuccess(String key, Object result) {
		super.onSuccess(key, result);
		if ("usersID_list".equals(key)) {
			resultMessage = (String) result;
			Toast.makeText(this, resultMessage, Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onSuccess() {
		request = new ApiClient(this, this);
	}

	@Override
	public void onFailure() {

	}

	@Override
	public void onFinish() {

	}

}

/*
 * Shows the signed-in user's profile (avatar, summary, username, gender, area) and saves edits
 * through ApiClient.editUserInfo. Each text row opens a child screen with request code 3 to 6, and
 * onActivityResult writes that screen's returned extra into the matching view. The avatar goes
 * from the camera (code 1) or the gallery (code 0) through a crop (code 2), and the static
 * HHApplication.picturePath carries the working file path between these steps. On save, if the
 * file at picturePath exists, it is uploaded with FileUploadTask first and
 * AvatarUploadListener.onUploadSuccess sends the edit. Server replies reach onSuccess and are told
 * apart by the tags "userinfo" and "UserEdit".
 */
package com.dratavik.hhmusic.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratavik.hhmusic.bean.UserInfoBean;
import com.dratavik.hhmusic.response.ApiClient;
import com.dratavik.hhmusic.util.AppConfig;
import com.dratavik.hhmusic.util.FileUploadTask;
import com.dratavik.hhmusic.util.FileUtil;
import com.dratavik.hhmusic.util.ImageLoader;
import com.dratavik.hhmusic.util.PrefsUtil;
import com.dratavik.hhmusic.util.UploadCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ModifyPersonalInfoActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * The views are the form's working state: save reads every field back from them, and the
	 * avatar view's tag holds the avatar URL that is sent.
	 */
	private ImageView		avatarView;
	private TextView 		summaryView;
	private TextView 		usernameView;
	private TextView 		genderView;
	private TextView 		districtView;

	private ApiClient requester;
	/**
	 * Holds the open picture-source dialog, or null when none is shown; dismissPickerDialog resets
	 * it.
	 */
	private Dialog bottomDialog;
	
	private UserInfoBean userInfo;
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_modificationpersonalinfo);
		avatarView = (ImageView) findViewById(R.id.iv_header);
		summaryView = (TextView) findViewById(R.id.tv_summary);
		usernameView = (TextView) findViewById(R.id.tv_username);
		genderView = (TextView) findViewById(R.id.tv_usersex);
		districtView = (TextView) findViewById(R.id.tv_modifydistrict);
	}

	@Override
	public void initData() {
		requester = new ApiClient(this, this);

		// If the caller passes no "userinfo" extra, the profile is fetched by the stored user id.
		// It arrives later in onSuccess under the tag "userinfo".
		userInfo = (UserInfoBean) getIntent().getSerializableExtra("userinfo");
		if (userInfo == null) {
			requester.getUserInfo(PrefsUtil.getString("userid", ""),"userinfo");
		}
	}

	@Override
	public void setupViews() {
		// When the profile has not arrived yet, the views stay empty until onSuccess
		// calls this again.
		if (userInfo != null) {
			if (!TextUtils.isEmpty(userInfo.getAvator())) {
				// The tag is set only for a non-empty URL. A profile without an avatar leaves the
				// tag null, and the direct save then sends no "avator" key.
				avatarView.setTag(userInfo.getAvator());
				Log.v("lgs","headUrl:"+userInfo.getAvator());
				ImageLoader.getInstance(this.getApplicationContext()).displayImage(avatarView, userInfo.getAvator(), R.drawable.modify_default_header);
			}
			summaryView.setText(userInfo.getSummary());
			usernameView.setText(userInfo.getUsername());
			genderView.setText(userInfo.getGender());
			districtView.setText(userInfo.getArea());
		}
	}

	@Override
	public void setListeners() {
		findViewById(R.id.ll_header).setOnClickListener(this);
		findViewById(R.id.ll_summary).setOnClickListener(this);
		findViewById(R.id.ll_username).setOnClickListener(this);
		findViewById(R.id.ll_usersex).setOnClickListener(this);
		findViewById(R.id.ll_modifydistrict).setOnClickListener(this);
		findViewById(R.id.titlebar_right_view).setOnClickListener(this);
		findViewById(R.id.titlebar_back_view).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Handles both the page's rows and the picker dialog's three buttons, because
		// showPickerDialog registers this activity as their listener.
		switch (v.getId()) {
		case R.id.titlebar_back_view:
			finish();
			break;
		case R.id.ll_header:
			showPickerDialog();
			break;
		case R.id.titlebar_right_view:
			// HHApplication.picturePath holds the path of the latest camera or crop output. With no
			// such file, the fields are saved directly. Otherwise the picture is uploaded first
			// and the save happens in onUploadSuccess.
			if (TextUtils.isEmpty(HHApplication.picturePath)
					|| !new File(HHApplication.picturePath).exists()) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("userId", PrefsUtil.getString("userid", ""));

				// the avatar is sent as a path relative to the server
				if (avatarView.getTag() != null) {
					params.put("avator", (""+avatarView.getTag()).replace("http://app.example:8080/app/",""));
				}
				
				// Every field is sent on each save as the views currently show it, so unchanged
				// fields are sent again with their old text.
				params.put("username", usernameView.getText().toString());
				params.put("gender", genderView.getText().toString());
				params.put("area", districtView.getText().toString());			
				params.put("summary", summaryView.getText().toString());

				// The "UserEdit" tag makes onSuccess close this screen with RESULT_OK.
				requester.editUserInfo(params, "UserEdit");
			}else{
				// a new picture was taken: upload it first, then save the info
				showLoading();
				File file = new File(HHApplication.picturePath);
				new FileUploadTask(file,"head",new AvatarUploadListener()).start();
				}
			break;
		case R.id.ll_username:
			// Request codes 3 to 6 tell onActivityResult which field returned and which extra to
			// read ("username", "sex", "city", "content"). The current name is passed so the edit
			// screen opens prefilled.
			Intent namIntent = new Intent(this, ModifyUserNameActivity.class);
			namIntent.putExtra("name", usernameView.getText().toString());
			startActivityForResult(namIntent, 3);
			break;
		case R.id.ll_usersex:
			startActivityForResult(new Intent(this,ModifyUserSexActivity.class), 4);
			break;
		case R.id.ll_modifydistrict:
			startActivityForResult(new Intent(this,ModifyUserDistrictActivity.class),5);
			break;
		case R.id.ll_summary:
			startActivityForResult(new Intent(this,ModifyUserSummaryActivity.class),6);
			break;
		case R.id.iv_select_cancle:
			dismissPickerDialog();
			break;
		case R.id.iv_camera:
			dismissPickerDialog();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Without mounted storage no capture starts, and picturePath keeps whatever it held
			// before.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// The camera writes to a new timestamped file. Its path is kept in picturePath so
				// request code 1 can find it when the camera returns.
				HHApplication.picturePath = AppConfig.PICTURE_DIR
						+ System.currentTimeMillis() + ".jpg";
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File( HHApplication.picturePath)));
				startActivityForResult(intent, 1);
			} else {
				Toast.makeText(this, "请检查内存卡",
						1500).show();
			}
			break;
		case R.id.iv_picture:
			dismissPickerDialog();
			Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
			galleryIntent.setType("image/*");
			// The picked image returns under request code 0 as a content URI, which
			// onActivityResult resolves to a file path.
			startActivityForResult(galleryIntent, 0);
			break;
		default:
			break;
		}
	}
	/**
	 * Dismisses any previous sheet before building a new one, so bottomDialog only ever refers to
	 * the one being shown.
	 */
	private void showPickerDialog() {
		dismissPickerDialog();
		View contentView = View.inflate(this, R.layout.view_selectpic_bottom_dialog,null);
		contentView.findViewById(R.id.iv_select_cancle).setOnClickListener(this);
		contentView.findViewById(R.id.iv_camera).setOnClickListener(this);
		contentView.findViewById(R.id.iv_picture).setOnClickListener(this);

		bottomDialog = new Dialog(this, R.style.Dialog);
		bottomDialog.setContentView(contentView);
		bottomDialog.setCanceledOnTouchOutside(true);
		Window window = bottomDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Makes the sheet's window 85% opaque.
		lp.alpha = 0.85f;
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
		bottomDialog.show();
	}
	/**
	 * Does nothing when no dialog is open. Clearing the field lets the next showPickerDialog start
	 * fresh.
	 */
	final void dismissPickerDialog() {
		if (bottomDialog != null) {
			bottomDialog.dismiss();
			bottomDialog = null;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored. For example, backing out of the crop leaves
		// picturePath at the crop's unwritten output path, so a later save finds no file and takes
		// the direct path.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 3:
				if (data != null) {
					usernameView.setText(data.getStringExtra("username") + "");
				}
				break;
			case 4:
				if (data != null) {
					// A missing extra gives -1, which matches no case and leaves the gender text
					// as it was. Codes 0 and 1 follow ModifyUserSexActivity's encoding.
					switch (data.getIntExtra("sex", -1)) {
					case 0:
						genderView.setText("男");
						break;
					case 1:
						genderView.setText("女");
						break;
					}
				}
				break;
			case 5:
				if (data != null) {
					districtView.setText(data.getStringExtra("city") + "");
				}
				break;
			case 6:
				if (data != null) {
					summaryView.setText(data.getStringExtra("content") + "");
				}
				break;
			case 1:
				// The camera wrote to the path stored before it was launched. That file is handed
				// to the crop, which then replaces picturePath with its own output path.
				String picName = HHApplication.picturePath;
				if (picName != null && FileUtil.fileExists(picName)) {
					Uri uri = Uri.fromFile(new File(picName));
					startCrop(uri,2);
				}
				break;
			case 0:
				if (data != null) {
					// Asks MediaStore for the DATA column of the returned URI to get an absolute
					// file path that can be cropped.
					Cursor cursor = managedQuery(data.getData(), new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					// A file URI gets no cursor; that and an empty result leave imgPath null.
					String imgPath = null; // 图片在的绝对路径
					if (cursor != null && cursor.moveToFirst()) {
						int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						imgPath = cursor.getString(column_index);
					}

					if (imgPath != null) {
						Uri uri = Uri.fromFile(new File(imgPath));
						startCrop(uri,2);
	        		}else{
	        			showToast("未获取到图片");
	        		}
	        	}else{
	        		showToast("未获取到图片");
	        	}
                break;
			case 2:
				// The crop wrote to the path that startCrop put in picturePath. The avatar tag is
				// not changed here; it gets the new URL only after upload.
				if ( HHApplication.picturePath != null && data != null && FileUtil.fileExists(HHApplication.picturePath)) {
					ImageLoader.getInstance(this.getApplicationContext()).displayImage(avatarView,
							"file://" + HHApplication.picturePath , R.drawable.modify_default_header);
					}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Receives FileUploadTask's callbacks. The start and finish callbacks post their UI work to
	 * uiHandler. On success it stores the returned URL and sends the same edit request as the
	 * direct save, so onSuccess's "UserEdit" branch closes the screen on either path.
	 */
	class AvatarUploadListener implements UploadCallback{
		final ModifyPersonalInfoActivity activity = ModifyPersonalInfoActivity.this;

		@Override
		public void onUploadStart() {
			uiHandler.post(new AvatarUploadStartTask(this));
		}
		@Override
		public void onUploadFinish() {
			uiHandler.post(new AvatarUploadFinishTask(this));
		}
		@Override
		public void onUploadError(String error) {

		}
		@Override
		public void onUploadProgress(long uploadedBytes, long totalBytes) {

		}
		@Override
		public void onUploadSuccess(String remoteUrl) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", PrefsUtil.getString("userid", ""));

			// The returned URL goes into both the tag and the request exactly as received.
			avatarView.setTag(remoteUrl+"");
			params.put("avator", remoteUrl+"");
			
			params.put("username", usernameView.getText().toString());
			params.put("gender", genderView.getText().toString());
			params.put("area", districtView.getText().toString());			
			params.put("summary", summaryView.getText().toString());

			requester.editUserInfo(params, "UserEdit");
		}
	}

	/**
	 * Aspect and output sizes come from the same two prefs. With the 300 defaults, the aspect is
	 * 300:300, which is a square, and the output is a 300x300 JPEG. Setting return-data to false
	 * asks for the result in the output file rather than in the returned Intent.
	 */
	public void startCrop(Uri uri,int requestCode) {
		// picturePath is replaced by a new output path before the crop starts. From then on,
		// request code 2 and save refer to the cropped file, not the source.
		HHApplication.picturePath = AppConfig.PICTURE_DIR + System.currentTimeMillis()
				+ ".jpg";
		int outputX = PrefsUtil.getInt("pictureWidth", 300);
		int outputY = PrefsUtil.getInt("pictureHeight", 300);
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", outputX);
		intent.putExtra("aspectY", outputY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());

		intent.putExtra("output",
				Uri.fromFile(new File( HHApplication.picturePath)));
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", false);
		startActivityForResult(intent,requestCode );
	}

	@Override
	public void onSuccess(String string, Object obj) {
		super.onSuccess(string, obj);	
		if ("userinfo".equals(string)) {
			// A "userinfo" reply fills the profile that was missing at start and redraws the views
			// with it.
			userInfo = (UserInfoBean) obj;
			setupViews();
		} else if ("UserEdit".equals(string)) {
			showToast("保存成功");
			// RESULT_OK tells the screen that opened this one that the profile was saved.
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	@Override
	public void onStart(String string, Object obj) {
		super.onStart(string, obj);
		// The loading indicator is shown and hidden for every tagged request, including the save
		// that follows an upload.
		uiHandler.post(new ShowLoadingTask(this));
	}

	@Override
	public void onFinish(String string, Object obj) {
		super.onFinish(string, obj);
		uiHandler.post(new DismissLoadingTask(this));
	}
}

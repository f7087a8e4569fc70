/*
 * Lets the user write lyrics, save them to temp.txt in AppConfig.LYRIC_DIR, pick a label and give
 * a name and author, then uploads that file and registers the lyric on the server. The chain runs
 * from the done button through checkInput, startUpload, FileUploadTask, onUploadSuccess and
 * addLyric to onSuccess with "addlrc", which returns the result to the caller with code 3000.
 * startUpload reads temp.txt, which only saveTemp writes here, so saving must come before done.
 */
package com.dratavik.hhmusic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.dratavik.hhmusic.bean.LyricsSecond;
import com.dratavik.hhmusic.util.AppConfig;
import com.dratavik.hhmusic.util.AppManager;
import com.dratavik.hhmusic.util.FileUploadTask;
import com.dratavik.hhmusic.util.FileUtil;
import com.dratavik.hhmusic.util.UploadCallback;
import com.dratavik.hhmusic.response.ApiClient;

/**
 * 编辑和上传歌词的页面
 */
public class LyricsEditActivity extends BaseActivity implements View.OnClickListener, UploadCallback {

	RelativeLayout saveLayout;

	EditText lyricsEditor;
	EditText labelInput;
	EditText nameInput;
	EditText authorInput;

	/**
	 * Stays 0 until one of the five label views is tapped, and is sent to addLyric unchecked.
	 */
	int labelIndex;
	String songName;
	String authorName;
	String lyricsText;

	FileUploadTask uploadTask;

	private ApiClient apiClient;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_lrcedit);
		lyricsEditor = (EditText) findViewById(R.id.lrc_editer_et);
		labelInput = (EditText) findViewById(R.id.lrc_save_label_et);
		nameInput = (EditText) findViewById(R.id.lrc_save_name_et);
		authorInput = (EditText) findViewById(R.id.lrc_save_author_et);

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

		findViewById(R.id.lrc_edit_save_btn).setOnClickListener(this);
		findViewById(R.id.topbackbar_back_iv).setOnClickListener(this);
		saveLayout = (RelativeLayout) findViewById(R.id.lrc_save_rl);
		findViewById(R.id.lrc_done_btn).setOnClickListener(this);
		findViewById(R.id.lrc_save_backib).setOnClickListener(this);
		findViewById(R.id.lrc_label1_tv).setOnClickListener(this);
		findViewById(R.id.lrc_label2_tv).setOnClickListener(this);
		findViewById(R.id.lrc_label3_tv).setOnClickListener(this);
		findViewById(R.id.lrc_label4_tv).setOnClickListener(this);
		findViewById(R.id.lrc_label5_tv).setOnClickListener(this);

	}

	// 暂存
	public void saveTemp() {
		String text = lyricsEditor.getText().toString();
		// isEmpty does not trim, so text made only of spaces is still saved.
		if (TextUtils.isEmpty(text)) {
			showToast("请输入歌词内容");
		} else {
			FileUtil.writeFile(AppConfig.LYRIC_DIR, "temp.txt", text);
			saveLayout.setVisibility(View.VISIBLE);
		}
	}
	// 校验用户输入
	public void checkInput() {
		// Only name and author are checked; the label may be unset, leaving labelIndex at 0.
		songName = nameInput.getText().toString();
		if (TextUtils.isEmpty(songName)) {
			showToast("请输入歌词名称");
		} else {
			authorName = authorInput.getText().toString();
			if (TextUtils.isEmpty(authorName)) {
				showToast("请输入歌词作者");
			} else {
				// upload
				startUpload();
			}
		}
	}

	//开始上传
	public void startUpload() {
		// This activity is the callback, so the chain continues in onUploadSuccess.
		uploadTask = new FileUploadTask(AppConfig.LYRIC_DIR + "temp.txt", "lyrics", this);
		uploadTask.start();
	}

	@Override
	public void onSuccess(String flagId, Object object) {
		super.onSuccess(flagId, object);
		if ("addlrc".equals(flagId)) {
			LyricsSecond info = (LyricsSecond) object;
			Intent data = getIntent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("lrc", info);
			data.putExtras(bundle);
			// The back button also returns 3000 with the launching intent, so callers tell a new
			// lyric apart by the "lrc" extra, not by the code.
			setResult(3000, data);
			AppManager.getInstance().finishActivity();

		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.lrc_edit_save_btn) {
			saveTemp();
		} else if (v.getId() == R.id.lrc_done_btn) {
			checkInput();
		} else if (v.getId() == R.id.lrc_save_backib) {
			saveLayout.setVisibility(View.GONE);
		} else if (v.getId() == R.id.topbackbar_back_iv) {
			setResult(3000, getIntent());
			AppManager.getInstance().finishActivity();
		} else if (v.getId() == R.id.lrc_label1_tv) {
			labelIndex = 1;
			labelInput.setText("流行");
		} else if (v.getId() == R.id.lrc_label2_tv) {
			labelIndex = 2;
			labelInput.setText("中国风");
		} else if (v.getId() == R.id.lrc_label3_tv) {
			labelIndex = 3;
			labelInput.setText("说唱");
		} else if (v.getId() == R.id.lrc_label4_tv) {
			labelIndex = 4;
			labelInput.setText("摇滚");
		} else if (v.getId() == R.id.lrc_label5_tv) {
			labelIndex = 5;
			labelInput.setText("童谣");
		}
	}

	@Override
	public void onUploadStart() {

	}

	@Override
	public void onUploadProgress(long uploaded, long total) {
	}

	/**
	 * Upload errors show nothing, so the save panel stays open and done can be tapped again.
	 */
	@Override
	public void onUploadError(String message) {
		//do nothing
	}

	@Override
	public void onUploadFinish() {

	}

	@Override
	public void onUploadSuccess(String url) {
		// The uploaded file's URL, not the typed text, goes to addLyric as the lyric content; its
		// "addlrc" result closes this screen.
		lyricsText = url;
		apiClient.addLyric(labelIndex, songName, authorName, lyricsText, "addlrc");
	}
}

/*
 * Shows a mood question over a semi-transparent background and routes the answer. Two answers
 * store a song id on the application object and move on to recording. The third opens a music
 * picker, and close just finishes the screen.
 */
package com.dratavik.hhmusic.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.dratavik.hhmusic.util.AppManager;

public class RecordQuestionActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout ll_bg;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_question);
		ll_bg = (LinearLayout) findViewById(R.id.question_ll_bg);
		// Alpha 230 of 255 keeps the background about 90% opaque, so the screen behind shows
		// faintly.
		ll_bg.getBackground().setAlpha(230);
	}

	@Override
	public void onSuccess() {

	}

	@Override
	public void onFailure() {

	}

	@Override
	public void onFinish() {
		findViewById(R.id.question_happy_ib).setOnClickListener(this);
		findViewById(R.id.question_unhappy_ib).setOnClickListener(this);
		findViewById(R.id.question_indifferent_ib).setOnClickListener(this);
		findViewById(R.id.close_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(this, RecordActivity.class);
		HHApplication application = (HHApplication) this
				.getApplication();
		// The one intent starts out aimed at RecordActivity and only the indifferent case
		// retargets it; only the two recording cases and close finish this screen.
		switch (v.getId()) {
		case R.id.question_happy_ib:
			application.currentSongId = "1";
			startActivity(intent);
			AppManager.getInstance().finishCurrentActivity();
			break;
		case R.id.question_unhappy_ib:
			application.currentSongId = "2";
			startActivity(intent);
			AppManager.getInstance().finishCurrentActivity();
			break;
		case R.id.question_indifferent_ib:
			intent.setClass(this, OptionalMusicActivity.class);
			startActivity(intent);
			break;
		case R.id.close_btn:
			AppManager.getInstance().finishCurrentActivity();
			break;
		}
	}

}

/*
 * Shows the finished-recording page. The no-argument onSuccess copies the song name, singer,
 * credits and summary from the starting intent into the text views and keeps the hid extra for
 * sharing. onFinish wires the home and share buttons, and onClick routes them. onFailure posts a
 * delayed empty message to LastPageHandler.
 */
package com.dratavik.hhmusic.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.dratavik.hhmusic.util.AppManager;

/**
 * 录制完成后的页面
 */
public class LastPageActivity extends BaseActivity implements OnClickListener {

	private Button homeButton;
	private TextView songNameText;
	private TextView singerText;
	private TextView introText;
	private TextView summaryText;

	TextView noticeText;
	private String hid;
	/**
	 * LastPageHandler receives this activity; onFailure sends it message 0 after 3000 ms.
	 */
	Handler handler = new LastPageHandler(this);

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_last_page);
		homeButton = (Button) findViewById(R.id.a_last_page_home_btn);
		singerText = (TextView) findViewById(R.id.a_last_page_special_singer);
		songNameText = (TextView) findViewById(R.id.a_last_page_special_song_name);
		introText = (TextView) findViewById(R.id.a_last_page_special_song_intro);
		summaryText = (TextView) findViewById(R.id.a_last_page_intro_tv);
		noticeText = (TextView) findViewById(R.id.alpi_show_tv);
	}

	@Override
	public void onSuccess() {
		// 传递歌名
		String songName = getIntent().getStringExtra("name");
		songNameText.setText("《" + songName + "》");
		// 传递演唱者
		String singer = getIntent().getStringExtra("singer");
		singerText.setText("演唱：" + singer);
		// 传递词曲信息
		String intro = getIntent().getStringExtra("ciqu");
		introText.setText(intro + "");
		// 传递简介
		String summary = getIntent().getStringExtra("summary");
		summaryText.setText(summary + "");
		// 设置自己的标题
		noticeText.setText("您的原创大碟《" + songName + "》正式发行!");

		// 获取hid
		hid = getIntent().getStringExtra("hid");
	}

	@Override
	public void onFailure() {
		handler.sendEmptyMessageDelayed(0, 3000);
	}

	@Override
	public void onFinish() {
		findViewById(R.id.a_last_page_home_btn).setOnClickListener(this);
		findViewById(R.id.a_last_page_share_btn).setOnClickListener(this);
	}

	// 分享
	public void openShare() {
		// hid is set only in onSuccess, so the share screen receives whatever value that method
		// stored.
		Intent shareIntent = new Intent(LastPageActivity.this, ShareActivity.class);
		shareIntent.putExtra("hid", hid + "");
		shareIntent.putExtra("shareType", "1");
		startActivity(shareIntent);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.a_last_page_home_btn) {
			// Home passes this page's name and three recording screen names to
			// AppManager.finishActivities; no new screen is started here.
			AppManager.getInstance().finishActivities("LastPageActivity", "RecordDoneActivity",
					"RecordActivity", "RecordQuestionActivity");
		} else if (v.getId() == R.id.a_last_page_share_btn) {
			openShare();
		}
	}

}

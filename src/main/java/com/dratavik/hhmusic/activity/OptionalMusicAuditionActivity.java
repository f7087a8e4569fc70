package com.dratavik.hhmusic.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavik.hhmusic.view.AudioTrackView;

/**
 * Previews the accompaniment at the "url" extra with a waveform view. "Use" marks the song and
 * opens recording.
 */
public class OptionalMusicAuditionActivity extends BaseActivity implements
		OnClickListener {

	private TextView titleTv; // 标题
	private ImageView playIv; // 播放
	private TextView cancelTv; // 取消
	private TextView useTv; // 使用
	private String url; // url
	private String title; // title
	private AudioTrackView audioTrackView; // 音波图
	private MediaPlayer mediaPlayer; // 播放器

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_optional_music_audition);
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		mediaPlayer = new MediaPlayer();
		bindViews();
	}

	/**
	 * 绑定控件监听
	 */
	private void bindViews() {
		titleTv = (TextView) findViewById(R.id.optional_music_tree_level_audition_title_tv);
		playIv = (ImageView) findViewById(R.id.optional_music_tree_level_audition_play_iv);
		cancelTv = (TextView) findViewById(R.id.optional_music_tree_level_audition_cancel_tv);
		useTv = (TextView) findViewById(R.id.optional_music_tree_level_audition_use_tv);
		audioTrackView = (AudioTrackView) findViewById(R.id.optional_music_tree_level_audition_play_atv);
		playIv.setOnClickListener(this);
		cancelTv.setOnClickListener(this);
		useTv.setOnClickListener(this);
		titleTv.setText(title);
		audioTrackView.setOnClickListener(this);
	}

	@Override
	public void onSuccess() {
		 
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
		case R.id.optional_music_tree_level_audition_play_iv: // 播放
			// The play icon stays hidden while playing. Tapping the waveform stops playback and
			// shows the icon again.
			playIv.setVisibility(View.GONE);
			audioTrackView.start();
			// 停止后再次播放时需要新的播放器
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			}
			// prepareAsync returns at once, and playback starts in PreparedListener once the
			// source is ready. If the source cannot be set, the waveform stops and the play icon
			// shows again.
			try {
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setDataSource(url);
				mediaPlayer.prepareAsync();
				mediaPlayer
						.setOnPreparedListener(new PreparedListener());
			} catch (Exception e) {
				e.printStackTrace();
				audioTrackView.cancle();
				playIv.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.optional_music_tree_level_audition_cancel_tv: // 取消
			finish();
			releasePlayer();
			break;
		case R.id.optional_music_tree_level_audition_use_tv: // 使用
			((HHApplication)getApplication()).currentSongId="5";
			startActivity(new Intent(this, RecordActivity.class));
			releasePlayer();
			audioTrackView.cancle();
			break;
		case R.id.optional_music_tree_level_audition_play_atv: // 点击音波图
			// Stops the waveform and releases the player. The next play tap creates a new player
			// because the field is then null.
			audioTrackView.cancle();
			playIv.setVisibility(View.VISIBLE); // 播放图片显示
			releasePlayer();
			break;
		}
	}

	private class PreparedListener implements OnPreparedListener {
		@Override
		public void onPrepared(MediaPlayer mp) {
			mediaPlayer.start();
			mediaPlayer
					.setOnCompletionListener(new CompletionListener());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releasePlayer();
		audioTrackView.cancle();
	}

	/**
	 * 资源释放方法
	 */
	public void releasePlayer() {
		// After the first call the field is null, so later calls from cancel, use, the waveform
		// tap or onDestroy do nothing. Only a playing player is stopped: stop on one that never
		// played throws IllegalStateException.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	private class CompletionListener implements OnCompletionListener {
		@Override
		public void onCompletion(MediaPlayer mp) {
		}
	}
}

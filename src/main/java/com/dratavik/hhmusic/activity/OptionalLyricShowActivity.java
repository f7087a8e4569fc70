/*
 * Shows one song's lyric text and lets the user either leave or go on to recording with it.
 * initLayout reads the title, lyric URL and lyric id from the starting Intent, then bindViews
 * looks for a file named after the lyric id under AppConfig.LYRIC_PATH. If that file exists its
 * text is shown at once; otherwise a LyricShowDownloadTask is started on a new thread to fetch the
 * lyric into that file name.
 */
package com.dratavik.hhmusic.activity;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.dratavik.hhmusic.download.MultiThreadDownloader;
import com.dratavik.hhmusic.util.AppConfig;
import com.dratavik.hhmusic.util.FileUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OptionalLyricShowActivity extends BaseActivity implements OnClickListener {

	private TextView titleTv; // 歌曲名称
	TextView lyricTv; // 歌词内容TextView
	private String songTitle; // 歌曲名称
	private String lyricUrl; // 歌词下载链接

	private TextView cancelTv; // 取消按钮TextView
	private TextView useTv; // 使用按钮TextView
	MultiThreadDownloader downloader;
	private String lyricId;
	Thread downloadThread;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_optional_lyric_show);
		// The extras must be read before bindViews, which uses songTitle for the header and
		// lyricId for the file name.
		songTitle = getIntent().getStringExtra("title");
		lyricUrl = getIntent().getStringExtra("lyricUrl");
		Log.i("OptionalLyricShowActivity", "url=="+lyricUrl);
		lyricId = getIntent().getStringExtra("lyricId");
		
		bindViews();
	}

	/*
	 * 绑定控件监听
	 */
	private void bindViews() {
		titleTv = (TextView) findViewById(R.id.optional_lyric_show_tittle_tv);
		lyricTv = (TextView) findViewById(R.id.optional_lyric_show_data_tv);
		cancelTv = (TextView) findViewById(R.id.optional_lyric_show_cancel_tv);
		useTv = (TextView) findViewById(R.id.optional_lyric_show_use_tv);
		titleTv.setText(songTitle);
		cancelTv.setOnClickListener(this);
		useTv.setOnClickListener(this);
		
		// The file name is the lyric id plus ".txt", so every song with the same lyric id reads
		// the same file.
		if(!FileUtil.fileExists(AppConfig.LYRIC_PATH+lyricId+".txt")){
			downloadLyric(encodeUrl(lyricUrl), new File(AppConfig.LYRIC_PATH), lyricId+".txt");
		}else{
			lyricTv.setText(""+FileUtil.readFile(AppConfig.LYRIC_PATH, lyricId+".txt"));
		}
	}
	
	public String encodeUrl(String lyricUrl){
		String newUrl="";
		try {
			newUrl = URLEncoder.encode(lyricUrl, "utf-8").replaceAll("\\+", "%20")
					.replaceAll("%3A", ":").replaceAll("%2F", "/");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return newUrl;
	}

	protected void downloadLyric(String lyricUrl, File dir, String fileName) {
		// 下载歌词
		downloadThread=new Thread( new LyricShowDownloadTask(this, lyricUrl, dir, fileName) );
		downloadThread.start();
	}	

	/*
	 * Handler处理从网上获取歌词内容
	 */
	Handler handler = new LyricShowHandler(this);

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
		Intent intent = null;
		switch (v.getId()) {
		case R.id.optional_lyric_show_cancel_tv: // 点击
			finish();
			break;
		case R.id.optional_lyric_show_use_tv: // 使用该歌词
			 // Before RecordActivity starts, the next line sets the application-wide current song
			 // id to "4". This screen is not finished, so it stays on the back stack.
			 intent = new Intent(OptionalLyricShowActivity.this, RecordActivity.class); 
			((HHApplication)getApplication()).currentSongId="4";
			startActivity(intent);
			break;
		}
	}
}

/*
 * Shows one song's detail screen: a list whose header holds a three-page pager (song info, cover,
 * lyrics), play controls, like/dislike/collect toggles, share, record and comment input, with
 * comments as the list rows. initLayout binds PlayService and builds the views; onFailure sends
 * the detail request, and onSuccess dispatches every response by its flag string. bindSongDetail
 * fills the header, loads or downloads the lyrics and seeds the toggle flags and counts. Toggles
 * change only local state while the screen is open; onDestroy sends one request per toggle whose
 * final flag differs from the server state. A daemon timer drives playback progress while a song
 * plays.
 */
package com.dratavik.hhmusic.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dratavik.hhmusic.adapter.CommentAdapter;
import com.dratavik.hhmusic.bean.CommentBean;
import com.dratavik.hhmusic.bean.SongDetailBean;
import com.dratavik.hhmusic.download.MultiThreadDownloader;
import com.dratavik.hhmusic.util.AppConfig;
import com.dratavik.hhmusic.util.FileUtil;
import com.dratavik.hhmusic.util.ImageLoader;
import com.dratavik.hhmusic.util.PrefsUtil;
import com.dratavik.hhmusic.listview.LoadMoreListView;
import com.dratavik.hhmusic.response.ApiClient;
import com.dratavik.hhmusic.service.PlayService;
import com.dratavik.hhmusic.view.LoadingDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 单曲详情
 */
public class SongDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds the most recently started lyric download thread; downloadLrc replaces it on each call.
	 */
	Thread loadThread;

	/**
	 * Read from the "songId" intent extra in initLayout and reused by every request this screen
	 * sends.
	 */
	String songId;

	/**
	 * These flags start true when the server state is "0". A tap while true shows the checked icon
	 * and adds one; a tap while false reverts. onDestroy compares each flag with its saved state
	 * string.
	 */
	Boolean zanChecked = false;
	Boolean caiChecked = false;
	Boolean collectChecked = false;

	Boolean isLoading = false, isRefreshing = false, isLoggedOut = false;

	Boolean isPaused = false;

	TextView timeTv, lrcTv;

	private TextView headerSongNameTv, songIdTv, lyricerTv, accerTv,
			introduceTv, middleSongNameTv;

	SeekBar seekBar;

	MultiThreadDownloader downloader;

	Timer timer;

	TimerTask timerTask;

	SimpleDateFormat timeFormat;

	private ViewPager headerViewPager;

	private ViewGroup indicatorContainer;

	private ImageView[] pageIndicators;

	private ImageButton backButton, playButton, letMeSingButton, sendButton;

	private TextView zanTv, caiTv, shareTv, markTv, commentCountTv;

	private ImageView avatarIv, coverIv, reportIv;

	private Drawable zanNormalIcon, zanCheckedIcon, caiNormalIcon,
			caiCheckedIcon, markCheckedIcon, markNormalIcon;

	private LoadingDialog waitingDialog;

	LoadMoreListView commentListView;

	private EditText commentInput;

	private Animation rotateAnim;

	private View headerView;

	private ScrollView lrcScrollView;

	/**
	 * Starts at 10, the size of the first comment request, and grows by one for each comment added
	 * on this screen.
	 */
	int pageSize = 10;

	/**
	 * The state strings are kept exactly as the server returned them so onDestroy can tell whether
	 * a toggle ended changed.
	 */
	private String songUrl,zanState,caiState,collectState;

	private boolean isFirstPage = true;

	PlayService playService;

	private CommentAdapter commentAdapter;

	private List<CommentBean> comments;

	private List<CommentBean> newComments;

	/**
	 * Report dialog items in display order; the chosen index refers into this array.
	 */
	String[] reportOptions = { "版权", "色情", "政治", "暴力", "取消" };

	/**
	 * Local counters shown beside the toggles; the decrement paths never take them below zero.
	 */
	private int zanCount, caiCount, favCount, commentCount, shareCount;

	Handler handler = new SongDetailHandler(this);

	/**
	 * Trimmed text of the last comment sent, read when the songComAdd response arrives to build
	 * the local row.
	 */
	private String commentText;

	/**
	 * Checked on every play-button tap; while false the tap does nothing.
	 */
	Boolean serviceBound = false;

	ApiClient songRequest;

	SongDetailBean songDetail;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_song_detail_listview);
		// Appending "" turns a missing extra into the text "null", so songId is never a null
		// reference.
		songId=getIntent().getStringExtra("songId") + "";
		loadDrawables();
		Intent playIntent = new Intent(this, PlayService.class);
		// serviceConnection is a field initializer, so it is already set here; BIND_AUTO_CREATE
		// starts the service if needed, and the binder arrives asynchronously through that
		// connection.
		bindService(playIntent, serviceConnection,
				Context.BIND_AUTO_CREATE);
		
		Log.i("SongDetailActivity", "songId=="+songId);

		waitingDialog = new LoadingDialog(SongDetailActivity.this,
				android.R.style.Theme_NoTitleBar, "正在加载请稍后");
		timeFormat = new SimpleDateFormat("mm:ss");
		rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_cover);
		LinearInterpolator interpolator = new LinearInterpolator();
		// Overrides the animation's interpolator so the cover turns at a constant speed.
		rotateAnim.setInterpolator(interpolator);
		
		// initTouchListeners uses lrcScrollView and commentListView, which initHeaderViews
		// assigns, so this order is required.
		initHeaderViews();
		initTouchListeners();
	}

	private void initTouchListeners() {

		lrcScrollView.setOnTouchListener(new LrcTouchListener(this));

		commentListView.setOnTouchListener(new SongCommentTouchListener(this));

	}

	private void initHeaderViews() {
		commentListView = (LoadMoreListView) findViewById(R.id.song_detail_lv);
		headerView = View.inflate(this, R.layout.listview_songdetail_header,
				null);
		headerViewPager = (ViewPager) headerView.findViewById(R.id.songdetail_header_viewpager);

		backButton = (ImageButton) headerView.findViewById(R.id.song_detal_back_ib);
		avatarIv = (ImageView) headerView.findViewById(R.id.song_detail_phone_iv);
		headerSongNameTv = (TextView) headerView.findViewById(R.id.song_detail_name_tv);
		playButton = (ImageButton) headerView.findViewById(R.id.songdetail_play_ib);

		timeTv = (TextView) headerView.findViewById(R.id.song_detail_time);
		seekBar = (SeekBar) headerView.findViewById(R.id.song_detail_seekbar);

		zanTv = (TextView) headerView.findViewById(R.id.song_zan_tv);
		caiTv = (TextView) headerView.findViewById(R.id.song_cai_tv);
		shareTv = (TextView) headerView.findViewById(R.id.song_share_tv);
		markTv = (TextView) headerView.findViewById(R.id.song_mark_tv);
		commentInput = (EditText) headerView.findViewById(R.id.song_send_et);
		commentCountTv = (TextView) headerView.findViewById(R.id.song_comment_tv);
		letMeSingButton = (ImageButton) headerView.findViewById(R.id.song_letmesing_ib);
		sendButton = (ImageButton) headerView.findViewById(R.id.song_detal_send_ib);
		indicatorContainer = (ViewGroup) headerView.findViewById(R.id.song_detail_viewGroup);
		reportIv = (ImageView) headerView.findViewById(R.id.song_detail_report);
		// The header becomes list position 0 before any adapter is set in onSuccess, which is why
		// scroll positions for comment rows add one.
		commentListView.addHeaderView(headerView);

		reportIv.setOnClickListener(new ReportClickListener());

		backButton.setOnClickListener(this);
		avatarIv.setOnClickListener(this);
		playButton.setOnClickListener(this);
		zanTv.setOnClickListener(this);
		caiTv.setOnClickListener(this);
		shareTv.setOnClickListener(this);
		markTv.setOnClickListener(this);
		letMeSingButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);

		LayoutInflater inflater = LayoutInflater.from(this);
		View pageLeft = inflater.inflate(R.layout.viewpager_songdetail_left,
				null);
		View pageMiddle = inflater.inflate(
				R.layout.viewpager_songdetail_middle, null);
		View pageRight = inflater.inflate(R.layout.viewpater_songdetail_right,
				null);

		songIdTv = (TextView) pageLeft
				.findViewById(R.id.song_detail_songid_data_tv);
		lyricerTv = (TextView) pageLeft
				.findViewById(R.id.song_detail_lyricer_data_tv);
		accerTv = (TextView) pageLeft
				.findViewById(R.id.song_detail_accer_data_tv);
		introduceTv = (TextView) pageLeft
				.findViewById(R.id.song_detail_introduce_data_tv);
		coverIv = (ImageView) pageMiddle
				.findViewById(R.id.song_ditail_middle_cover_iv);
		middleSongNameTv = (TextView) pageMiddle
				.findViewById(R.id.song_detail_middle_songname_tv);
		lrcTv = (TextView) pageRight
				.findViewById(R.id.lrc_detail_content_tv);
		lrcScrollView = (ScrollView) pageRight
				.findViewById(R.id.lrc_detail_sv);

		ArrayList<View> pages = new ArrayList<View>();
		pages.add(pageLeft);
		pages.add(pageMiddle);
		pages.add(pageRight);

		ArrayList<String> tabTitles = new ArrayList<String>();
		tabTitles.add("tab1");
		tabTitles.add("tab2");
		tabTitles.add("tab3");

		// One indicator per page; index 1 starts focused to match setCurrentItem(1) below.
		pageIndicators = new ImageView[3];
		for (int i = 0; i < pageIndicators.length; i++) {
			ImageView imageView = new ImageView(this);

			imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			pageIndicators[i] = imageView;
			if (i == 1) {
				pageIndicators[i]
						.setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				pageIndicators[i]
						.setBackgroundResource(R.drawable.page_indicator_unfocused);
			}

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;
			// The LinearLayout params passed here are the ones the container applies to each
			// indicator.
			indicatorContainer.addView(imageView, layoutParams);
		}

		SongDetailPagerAdapter pagerAdapter = new SongDetailPagerAdapter(this,
				pages, tabTitles);
		headerViewPager.setAdapter(pagerAdapter);
		// Opens on the middle page, which shows the cover and song name.
		headerViewPager.setCurrentItem(1);
		headerViewPager.setOnPageChangeListener(new PageChangeListener());

	}

	@Override
	public void onFailure() {
		
		// Runs once from onCreate (BaseActivity): builds the client and asks for the song detail. The
		// comment request follows from that call's success; a failed request only shows its message.
		songRequest = new ApiClient(this, this);
		songRequest.getSongDetail(songId, "songDetail");		
		
	}

	@Override
	public void onSuccess(String resultFlag, Object resultObject) {
		super.onSuccess(resultFlag, resultObject);
		// Each branch matches one request flag; flags not listed, such as the ones onDestroy
		// sends, pass through with no effect.
		if ("songDetail".equals(resultFlag)) {
			songDetail = (SongDetailBean) resultObject;
			Log.i("SongDetailActivity", "songDetailBean=="+songDetail);

			bindSongDetail();
			
			// Comments are asked for only after the header is bound, and the answer returns under
			// the songComList flag; the 10 matches pageSize's starting value.
			songRequest.getCommentList(1, songId, 0, 10, "songComList");
			
		}

		if ("songComList".equals(resultFlag)) {
			// Replaces the whole list; later pages are appended to this same list.
			comments = (List<CommentBean>) resultObject;
			
			refreshCommentAdapter();

		}

		if ("songComAdd".equals(resultFlag)) {
			commentInput.setText("");
			commentCount++;
			// The server lists it first, so the next page starts one row further on.
			pageSize++;
			commentCountTv.setText(String.valueOf(commentCount));
			CommentBean addComment = new CommentBean();
			addComment.setContent(commentText);
			addComment.setAvator(PrefsUtil.getString("userphoto",""));
			addComment.setUsername(PrefsUtil.getString("usernickname",""));
			addComment.setSaveTime("刚刚");
			
			// The new comment goes to the adapter beside comments, not into it, so a later
			// refreshCommentAdapter rebuilds from comments alone.
			CommentAdapter newCommentAdapter = new CommentAdapter(SongDetailActivity.this, comments,addComment);
			commentListView.setAdapter(newCommentAdapter);
			
		}

		if ("songComList1".equals(resultFlag)) {
			newComments = (List<CommentBean>) resultObject;

			// An empty page leaves the list and scroll position unchanged.
			if (newComments.size() > 0) {
				comments.addAll(newComments);
				refreshCommentAdapter();
				// Scrolls to the first new comment: the header is position 0, so 10 loaded plus 10
				// new gives position 11.
				commentListView.setSelection(comments.size()-newComments.size()+1);//选中那条
			}

		}

		if ("feedback".equals(resultFlag)) {
			showToast("举报成功");
		}

	}

	private void refreshCommentAdapter() {
		commentAdapter = new CommentAdapter(SongDetailActivity.this, comments);
		commentListView.setAdapter(commentAdapter);
	}

	private void bindSongDetail() {
		songUrl=songDetail.getData().getSongurl();
		headerSongNameTv.setText(songDetail.getData().getSinger());
		float headImgSize = getResources().getDimension(R.dimen.song_detail_headimg);
		ImageLoader.getInstance(SongDetailActivity.this).displayImage(avatarIv,
				songDetail.getData().getAvator(),
				R.drawable.hotrank_default, (int) headImgSize);

		float coverImgSize = getResources().getDimension(
				R.dimen.song_detail_cover);
		ImageLoader.getInstance(SongDetailActivity.this).displayImage(coverIv,
				songDetail.getData().getCoverurl(),
				R.drawable.song_detail_default_headimg, (int) coverImgSize);
		Log.i("SongDetailActivity", "songDetailBean.getData().getCoverurl()=="+songDetail.getData().getCoverurl());
		middleSongNameTv.setText(songDetail.getData().getName());
		// The shown id is "HM000000" followed by the server id, so id 42 shows as HM00000042.
		songIdTv.setText("HM000000" + songDetail.getRel().getSongid());
		lyricerTv.setText(songDetail.getData().getAuthor());
		accerTv.setText(songDetail.getData().getCompose());
		introduceTv.setText(songDetail.getData().getSummary());

        //如果歌词文件不存在，下载歌词
		if (!FileUtil.exists(AppConfig.lrcDir + songDetail.getL().getId() + ".txt")) {

			// Lyrics are cached as <lyric id>.txt under AppConfig.lrcDir; the URL is encoded first
			// and the download runs on its own thread.
			downloadLrc(encodeUrl(songDetail.getData().getLrcurl()),
					new File(AppConfig.lrcDir), songDetail.getL().getId() + ".txt");
			
		} else {
			String lrcText = FileUtil.readText(AppConfig.lrcDir,
					songDetail.getL().getId() + ".txt");
			// Concatenating with "" shows the text "null" if readText returns null.
			lrcTv.setText("" + lrcText);
		}
		

	// Kept unchanged for onDestroy; only the flags below change on taps.
	zanState=songDetail.getRel().getIsZan();
	caiState=songDetail.getRel().getIsCai();
	collectState=songDetail.getRel().getIsCollect();
	
	// "0" keeps the default icon and sets the flag true; any other value shows the checked icon
	// with the flag false.
	if(zanState.equals("0")){
		
		zanChecked=true;
	}else{
		
		zanTv.setCompoundDrawables(null, zanCheckedIcon, null, null);
		zanChecked=false;

	}
	
	if(caiState.equals("0")){
		
		caiChecked=true;

	}else{
		caiTv.setCompoundDrawables(null, caiCheckedIcon, null, null);
		caiChecked=false;
	}
	
		if(collectState.equals("0")){
			
			
			collectChecked=true;
		}else{
			markTv.setCompoundDrawables(null, markCheckedIcon, null, null);
			collectChecked=false;
		}
	
		
		zanTv.setText(String.valueOf(songDetail.getData().getZanc()));
		caiTv.setText(String.valueOf(songDetail.getData().getCaic()));
		markTv.setText(String.valueOf(songDetail.getData().getFavc()));
		commentCountTv.setText(String.valueOf(songDetail.getData().getCommentc()));
		// Seeds the counter that the songComAdd branch increments.
		commentCount=songDetail.getData().getCommentc();
		shareTv.setText(songDetail.getData().getSharec());

		zanCount=songDetail.getData().getZanc();
		caiCount=songDetail.getData().getCaic();
		favCount=songDetail.getData().getFavc();
		shareCount=Integer.valueOf(songDetail.getData().getSharec());

	}

	public String encodeUrl(String urlStr) {

		String newUrl = "";
		try {
			newUrl = URLEncoder.encode(urlStr, "utf-8").replaceAll("\\+",
					"%20").replaceAll("%3A", ":").replaceAll("%2F", "/");
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}

		// Stays "" only if UTF-8 were unsupported, which Java's guaranteed charsets rule out.
		return newUrl;
	}

	protected void downloadLrc(String url, File dir, String fileName) {

		// The download work runs in LrcDownloadTask, which receives this activity, so the caller
		// returns at once.
		loadThread = new Thread(new LrcDownloadTask(this,url,dir,fileName));
		loadThread.start();

	}

	@Override
	public void onFinish() {
	}

	@Override
	public void setListeners() {
		
		seekBar.setOnSeekBarChangeListener(new  SeekBarListener());
		// Progress runs from 0 to 100 and is handed unchanged to playService.seekTo when dragging
		// ends.
		seekBar.setMax(100);
		// Paging is handled by SongLoadMoreListener, which receives this activity.
		commentListView.setOnLoadMoreListener(new SongLoadMoreListener(this));	
    }
	
	

	public void startProgressTimer() {

		// The daemon timer runs ProgressTimerTask at once and then every 1000 ms on the timer's
		// own thread, not the main thread.
		timer = new Timer(true);
		timerTask = new ProgressTimerTask(this);
		timer.schedule(timerTask, 0, 1000);

	}

	/**
	 * The null checks let pause, completion and onDestroy all call this, whether or not a timer is
	 * running.
	 */
	public void stopProgressTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		//如果点击此按钮进行个人中心
		case R.id.song_detail_phone_iv:
			Intent intent = new Intent(this, OtherMyPersonalCenterActivity.class);

			// "0" sends false; any other value, including null, sends true.
			intent.putExtra("isAttention", "0".equals(songDetail.getData().getIsAttention()) ? Boolean.FALSE : Boolean.TRUE);
			intent.putExtra("userid", "" + songDetail.getData().getUploadid());
			startActivity(intent);
			break;
			
        //如果点击此按钮进行音乐的播放
		case R.id.songdetail_play_ib:
			if (serviceBound) {
				if (playService.isPlaying()) {
					stopProgressTimer();
					playButton.setBackgroundResource(R.drawable.song_detail_play_btn);
					playService.pause();
					coverIv.clearAnimation();
				} else {
					playButton.setBackgroundResource(R.drawable.song_detail_pause_btn);
					// The source is set and both listeners are attached before start, so prepare
					// and completion callbacks reach this screen.
					playService.setSongUrl(songDetail.getData().getSongurl());// 播放音乐
					playService.getMediaPlayer()
							.setOnPreparedListener(new PlayPreparedListener());
					playService.getMediaPlayer().setOnCompletionListener(
							new PlayCompletionListener());
					playService.start();

					startProgressTimer();
					handler.sendEmptyMessage(9);
					if (rotateAnim != null) {
						coverIv.startAnimation(rotateAnim);
					}
				}
			}

			break;
			
		//如果点赞按钮
		case R.id.song_zan_tv://先判断选中与否，如果没选，直接选中，然后加加，点到组件就加加，如果选中了就减减，点到就减减
			
			//如果登陆成功了
			if (isLoggedIn()) {

				//如果未选中
				if (zanChecked) {
					// Worked case: server state "0" and count 7 make the flag true; the first tap
					// shows the checked icon and 8, and a second tap shows 7 again.
					zanTv.setCompoundDrawables(null, zanCheckedIcon, null, null);
					zanChecked = false;
					zanCount++;
					zanTv.setText(String.valueOf(zanCount));
				}else {//如果选中后再次点击取消选中
					zanTv.setCompoundDrawables(null, zanNormalIcon, null, null);
					zanChecked = true;
					// At zero the tap still switches icon and flag but leaves the count shown.
					if(zanCount>0){
					zanCount--;
					zanTv.setText(String.valueOf(zanCount));
					}
				}

			} else {
				showToast("请先登录");
				navigateTo(LoginActivity.class);
			}

			break;
			
			//如果点击踩的按钮
		case R.id.song_cai_tv:
			

			if (isLoggedIn()) {
				
				if (caiChecked) {
					// Same scheme as the zan toggle, using caiCount and the cai icons.
					caiTv.setCompoundDrawables(null, caiCheckedIcon, null, null);
					caiChecked = false;
					caiCount++;
					caiTv.setText(String.valueOf(caiCount));
				} else {
					caiTv.setCompoundDrawables(null, caiNormalIcon, null, null);
					caiChecked = true;
					if(caiCount>0){
					caiCount--;
					caiTv.setText(String.valueOf(caiCount));
					}
				}

			} else {
				showToast("请先登录");
				navigateTo(LoginActivity.class);
			}
			break;
			
			//如果点击分享按钮
		case R.id.song_share_tv:
			if (isLoggedIn()) {
				
			    Intent shareIntent = new Intent(SongDetailActivity.this, ShareActivity.class);
				// These extras tell ShareActivity which item to share.
				shareIntent.putExtra("hid", "" + songId);
				shareIntent.putExtra("shareType", "1");
				startActivity(shareIntent);
				
			} else {
				showToast("请先登录");
				navigateTo(LoginActivity.class);
			}
			break;
			
			//如果点击按钮标记
		case R.id.song_mark_tv:
			if (isLoggedIn()) {
				
				if (collectChecked) {

					markTv.setCompoundDrawables(null, markCheckedIcon, null, null);
					collectChecked = false;
					favCount++;
					markTv.setText(String.valueOf(favCount));
				} else {
					markTv.setCompoundDrawables(null, markNormalIcon, null, null);
					collectChecked = true;
					if(favCount>0){
					favCount--;
					markTv.setText(String.valueOf(favCount));
					}
				}

			} else {
				showToast("请先登录");
				navigateTo(LoginActivity.class);
			}
			break;
			
			//如果点击我来唱按钮
		case R.id.song_letmesing_ib:
			if (isLoggedIn()) {
				// 传递伴奏和歌词
				HHApplication application = (HHApplication) this.getApplication();
				// Accompaniment and lyrics travel through application fields, set before
				// RecordActivity is started.
				application.accompaniment = songDetail.getA();
				application.lyricsSecond = songDetail.getL();
				
				Intent recordIntent = new Intent(this, RecordActivity.class);
				application.currentSongId = "3";
				
				startActivity(recordIntent);

			} else {
				showToast("请先登录");
				navigateTo(LoginActivity.class);
			}
			break;

		//点击按钮进行评论
		case R.id.song_detal_send_ib:
			
			if (isLoggedIn()) {
				commentText = commentInput.getText().toString().trim();
				// Whitespace-only input trims to empty and is rejected without a request.
				if (TextUtils.isEmpty(commentText)) {
					showToast("请输入评论内容");
				} else {
					// The response returns under the songComAdd flag, handled in onSuccess.
					songRequest.addComment(1, songId, commentText,"songComAdd");
				}

			} else {
				showToast("请先登录");
				navigateTo(LoginActivity.class);
			}
			break;

		case R.id.song_detal_back_ib:

           // Finishing leads to onDestroy, which sends any changed toggles to the server.
           finish();


			break;

		}
	}

	@SuppressWarnings("deprecation")
	private void loadDrawables() {

		zanCheckedIcon = getResources().getDrawable(R.drawable.song_detail_zan_checked);
		// setCompoundDrawables draws each icon within its own bounds, so bounds are set here; an
		// icon without bounds would have zero size.
		zanCheckedIcon.setBounds(0, 0, zanCheckedIcon.getMinimumWidth(),zanCheckedIcon.getMinimumHeight());

		zanNormalIcon = getResources().getDrawable(R.drawable.song_detail_zan_nomal);
		// Takes the checked icon's size, so both zan icons share one box.
		zanNormalIcon.setBounds(0, 0, zanCheckedIcon.getMinimumWidth(),zanCheckedIcon.getMinimumHeight());

		caiNormalIcon = getResources().getDrawable(R.drawable.song_detail_cai_nomal);
		caiNormalIcon.setBounds(0, 0, caiNormalIcon.getMinimumWidth(),caiNormalIcon.getMinimumHeight());

		caiCheckedIcon = getResources().getDrawable(R.drawable.song_detail_cai_checked);
		caiCheckedIcon.setBounds(0, 0, caiCheckedIcon.getMinimumWidth(),caiCheckedIcon.getMinimumHeight());

		markCheckedIcon = getResources().getDrawable(R.drawable.song_detail_mark_checked);
		markCheckedIcon.setBounds(0, 0, markCheckedIcon.getMinimumWidth(),markCheckedIcon.getMinimumHeight());

		markNormalIcon = getResources().getDrawable(R.drawable.song_detail_mark_nomal);
		markNormalIcon.setBounds(0, 0, markNormalIcon.getMinimumWidth(),markNormalIcon.getMinimumHeight());
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// The progress timer is cancelled before the player service is stopped. The binding made in
		// initLayout is released even if its connection has not been delivered yet.
		stopProgressTimer();
		// playService is still null if the service connection never arrived.
		if (playService != null) {
			playService.stop();
		}
		unbindService(serviceConnection);
		
		//赞状态不为空，且赞状态与选中状态不相等
		if(zanState!=null&&(zanState.equals("0")!=zanChecked)){
		
		if(zanState.equals("0")){
			songRequest.setZan(1, songId, "1", "isZan");
		}else{
			songRequest.setZan(1, songId, "0", "isZan");
		}
		}
		
		
		if(caiState!=null&&(caiState.equals("0")!=caiChecked)){
			
			if(caiState.equals("0")){
				songRequest.setCai(1, songId, "1", "isCai");
			}else{
				songRequest.setCai(1, songId, "0", "isCai");
			}
		}
		
		
		if(collectState!=null&&(collectState.equals("0")!=collectChecked)){
			
			if(collectState.equals("0")){
				songRequest.setCollect(1, songId, "1", "isCollect");
			}else{
				songRequest.setCollect(1, songId, "0", "isCollect");
			}
		
		}
		
	}
	
	private class PlayPreparedListener implements MediaPlayer.OnPreparedListener {

		@Override
		public void onPrepared(MediaPlayer mp) {
			// Reports readiness through SongDetailHandler and shows the pause icon once the player
			// is prepared.
			handler.sendEmptyMessage(10);

			playButton.setBackgroundResource(R.drawable.song_detail_pause_btn);

		}
	}

	private class PlayCompletionListener implements MediaPlayer.OnCompletionListener {

		@Override
		public void onCompletion(MediaPlayer mp) {
			// Completion resets the bar, time label and button and stops the cover rotation, the
			// same look as a pause.
			seekBar.setProgress(0);
			stopProgressTimer();
			timeTv.setText("00:00");
			playButton.setBackgroundResource(R.drawable.song_detail_play_btn);
			coverIv.clearAnimation();

		}
	}
	
	//头标类
	class PageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Only page selection is handled; the scroll callbacks are left empty.
		 */
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// position is the selected page. Every other indicator is reset, so exactly one shows as
			// focused.
			for (int i = 0; i < pageIndicators.length; i++) {
				pageIndicators[position]
						.setBackgroundResource(R.drawable.page_indicator_focused);
				if (position != i) {
					pageIndicators[i]
							.setBackgroundResource(R.drawable.page_indicator_unfocused);
				}
			}

		}

	}
	
	//举报类
	class ReportClickListener implements View.OnClickListener{
		/**
		 * Refers to the enclosing activity; the dialog listener receives this ReportClickListener
		 * rather than the activity.
		 */
		final SongDetailActivity activity = SongDetailActivity.this;

		@Override
		public void onClick(View v) {
			
			// The items are reportOptions in order, so the clicked index maps straight into that
			// array.
			new AlertDialog.Builder(SongDetailActivity.this)
	         .setTitle("举报类型")
	         .setItems(reportOptions, new SongReportDialogListener(this))
	         .show();
			
		}
		
	}
	
	//滑动进度条
	private class SeekBarListener implements SeekBar.OnSeekBarChangeListener{

		@Override
		public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
			
		}

		@Override
		public void onStartTrackingTouch(SeekBar arg0) {
			
            
			
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			
			// Seeks to the raw 0–100 progress value of the bar.
			playService.seekTo(seekBar.getProgress());
		
		

			
		}
		
	}

	/**
	 * Initialized at construction, before initLayout passes it to bindService; onDestroy unbinds
	 * with the same instance.
	 */
	public ServiceConnection serviceConnection = new SongServiceConnection(this);
	
	

}

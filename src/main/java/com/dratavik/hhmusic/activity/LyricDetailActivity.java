/*
 * Shows one lyric: a header with the uploader, the lyric text, zan, cai and collect counts and a
 * comment box, above a load-more comment list. Loading is chained by flag id: onSuccess() requests
 * the detail ("lyric_details"), whose result fills the header and requests the first ten comments
 * ("LrcComList"), which attach the header and bind the list. Taps on zan, cai and collect only
 * change icons, counts and the Checked flags; onDestroy compares those flags with the server
 * states and sends one request per changed item. Lyric text comes from a cached file in
 * AppConfig.LYRIC_DIR or a download on its own thread.
 */
package com.dratavik.hhmusic.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dratavik.hhmusic.adapter.CommentAdapter;
import com.dratavik.hhmusic.bean.CommentBean;
import com.dratavik.hhmusic.bean.LyricsDetailBean;
import com.dratavik.hhmusic.download.MultiThreadDownloader;
import com.dratavik.hhmusic.util.AppConfig;
import com.dratavik.hhmusic.util.FileUtil;
import com.dratavik.hhmusic.util.ImageLoader;
import com.dratavik.hhmusic.util.PrefsUtil;
import com.dratavik.hhmusic.listview.LoadMoreListView;
import com.dratavik.hhmusic.response.ApiClient;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class LyricDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageButton backButton;
	private ImageButton reportButton;
	private ImageButton sendButton;
	private ImageView avatarView;
	private TextView nameView;
	TextView contentView;
	private TextView zanView;
	private TextView caiView;
	private TextView markView;
	private TextView commentCountView;
	private EditText commentInput;
	private Drawable zanPressedIcon;
	private Drawable zanNormalIcon;
	private Drawable caiNormalIcon;
	private Drawable caiPressedIcon;
	private Drawable markNormalIcon;
	private Drawable markPressedIcon;
	private View headerView;
	//lrc_detail_sv
	private ScrollView scrollView;


	LoadMoreListView listView;


	private LyricsDetailBean detail;

	private CommentAdapter commentAdapter;

	private List<CommentBean> comments;

	private String commentText;

	/**
	 * Shown comment total; it starts from the detail's commentc and rises by one for each comment
	 * posted here.
	 */
	private int commentTotal;
	/**
	 * "0" pairs with the normal icon and anything else with the pressed one; these stay null until
	 * the detail arrives, which onDestroy checks before comparing.
	 */
	private String zanState;
	private String caiState;
	private String collectState;

	private Integer zanCount;

	private Integer caiCount;

	private Integer collectCount;

	Thread downloadThread;

	MultiThreadDownloader downloader;

	String lyricId;

	/**
	 * Inverted flags: true means the item currently shows the normal icon, so the next tap sets
	 * it; false means it shows the pressed icon.
	 */
	Boolean zanChecked = false;
	Boolean caiChecked = false;
	Boolean collectChecked = false;
	Boolean commentFlag = false;
	Boolean shareFlag = false;
	Boolean loadFlag = false;


	/**
	 * Starts at 10, the count asked for in the first comment request, and gains one for each
	 * comment posted here.
	 */
	int pageSize = 10;

	private List<CommentBean> newComments;

	ApiClient requester;

	/**
	 * Items of the report dialog opened by ReportClickListener; the last one is the cancel label.
	 */
	String[] reportTypes = { "版权", "色情", "政治", "暴力", "取消" };

	Handler handler = new LyricDetailHandler(this);

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_lyric_details_listview);
		Intent intent = getIntent();
		// Appending "" turns a missing extra into the text "null", so lyricId is never null.
		lyricId = intent.getStringExtra("lyric_id") + "";
		Log.i("LyricDetailActivity", "lyricId==" + lyricId);
		// initHeader must come first: it assigns scrollView and listView, which setTouchListeners
		// uses.
		initHeader();
		loadDrawables();
		setTouchListeners();
	}

	private void setTouchListeners() {
		scrollView.setOnTouchListener(new LyricHeaderTouchListener(this));
		listView.setOnTouchListener(new LyricCommentTouchListener(this));
	}

	/**
	 * Bounds must be set because setCompoundDrawables draws with the drawable's own bounds;
	 * without them the icons would have zero size.
	 */
	private void loadDrawables() {
		zanPressedIcon = getResources().getDrawable(R.drawable.lrc_zan_pressed);
		zanPressedIcon.setBounds(0, 0, zanPressedIcon.getMinimumWidth(), zanPressedIcon.getMinimumHeight());
		zanNormalIcon = getResources().getDrawable(R.drawable.lrc_zan_nomal);
		zanNormalIcon.setBounds(0, 0, zanPressedIcon.getMinimumWidth(), zanPressedIcon.getMinimumHeight());
		caiNormalIcon = getResources().getDrawable(R.drawable.lrc_cai_nomal);
		caiNormalIcon.setBounds(0, 0, caiNormalIcon.getMinimumWidth(), caiNormalIcon.getMinimumHeight());
		caiPressedIcon = getResources().getDrawable(R.drawable.lrc_cai_pressed);
		caiPressedIcon.setBounds(0, 0, caiPressedIcon.getMinimumWidth(), caiPressedIcon.getMinimumHeight());
		markNormalIcon = getResources().getDrawable(R.drawable.lrc_mark_nomal);
		markNormalIcon.setBounds(0, 0, markNormalIcon.getMinimumWidth(), markNormalIcon.getMinimumHeight());
		markPressedIcon = getResources().getDrawable(R.drawable.lrc_mark_pressed);
		markPressedIcon.setBounds(0, 0, markPressedIcon.getMinimumWidth(), markPressedIcon.getMinimumHeight());
	}

	private void initHeader() {

		// Inflated with no parent; it joins the list only as a header view when the first comment
		// page arrives.
		headerView = View.inflate(this, R.layout.listview_lrcdetail_header, null);
		listView = (LoadMoreListView) findViewById(R.id.lyric_details_lv);
		backButton = (ImageButton) headerView.findViewById(R.id.lrc_detal_back_ib);
		avatarView = (ImageView) headerView.findViewById(R.id.lrc_detail_phone_iv);
		nameView = (TextView) headerView.findViewById(R.id.lrc_detail_name_tv);
		contentView = (TextView) headerView.findViewById(R.id.lrc_detail_content_tv);
		zanView = (TextView) headerView.findViewById(R.id.lrc_zan_tv);
		caiView = (TextView) headerView.findViewById(R.id.lrc_cai_tv);
		markView = (TextView) headerView.findViewById(R.id.lrc_mark_tv);
		reportButton = (ImageButton) headerView.findViewById(R.id.lrc_report_ib);
		commentCountView = (TextView) headerView.findViewById(R.id.lrc_comment_tv);
		commentInput = (EditText) headerView.findViewById(R.id.lrc_send_et);
		sendButton = (ImageButton) headerView.findViewById(R.id.lrc_detal_send_ib);
		scrollView = (ScrollView) headerView.findViewById(R.id.lrc_detail_sv);
		backButton.setOnClickListener(this);
		reportButton.setOnClickListener(new ReportClickListener());
		avatarView.setOnClickListener(this);
		zanView.setOnClickListener(this);
		caiView.setOnClickListener(this);
		markView.setOnClickListener(this);
		sendButton.setOnClickListener(this);

	}

	@Override
	public void onSuccess() {
		requester = new ApiClient(this, this);
		// The tag string comes back as flagId in onSuccess, which dispatches on it.
		requester.getLyricDetail(lyricId, "lyric_details");
	}

	@Override
	public void onSuccess(String flagId, Object object) {
		super.onSuccess(flagId, object);
		if ("lyric_details".equals(flagId)) {
			detail = (LyricsDetailBean)object;
			fillHeader();
			// Comments are requested only after the detail, so the header is filled before it is
			// attached; the 10 matches pageSize's starting value.
			requester.getCommentList(2, lyricId, 0, 10, "LrcComList");
		}
		if ("LrcComList".equals(flagId)) {

			comments = (List<CommentBean>)object;
			// 添加一个列表头部视图到当前的lv中
			listView.addHeaderView(headerView);

			bindComments();

		}

		if ("lrcComAdd".equals(flagId)) {
			String result = (String)object;
			Log.i("LyricDetailActivity", "lrcComAdd_result=" + result);
			commentInput.setText(""); // 清空文本
			commentTotal = commentTotal + 1;
			// The server lists it first, so the next page starts one row further on.
			pageSize++;

			commentCountView.setText(commentTotal + "");

			// Built from the trimmed input and the profile stored at login, so the new comment
			// shows without reloading. The adapter puts it at the top of comments, above those sent
			// before it.
			CommentBean newAdd = new CommentBean();
			// commentText holds the trimmed text captured when send was tapped, not the input that
			// was just cleared.
			newAdd.setContent(commentText);

			newAdd.setAvator(PrefsUtil.getString("userphoto", ""));
			newAdd.setUsername(PrefsUtil.getString("usernickname", ""));
			newAdd.setSaveTime("刚刚");

			///添加新添加的评论内容
			CommentAdapter newCommentAdapter = new CommentAdapter(LyricDetailActivity.this, comments, newAdd);
			listView.setAdapter(newCommentAdapter);

		}

		if ("LrcComList1".equals(flagId)) {
			newComments = (List<CommentBean>)object;
			// An empty page changes nothing, so the list and its position stay as they were.
			if (newComments.size() > 0) {
				comments.addAll(newComments);
				// Builds a fresh adapter over the whole grown list rather than notifying the old
				// one.
				bindComments();
				// Jumps to the first new comment, after the header and the old rows, e.g.
				// 20 - 10 + 1 = 11 when ten comments were already shown.
				listView.setSelection(comments.size() - newComments.size() + 1);
			}
		}

		// The server's replies to the zan, cai and collect updates sent from onDestroy are only
		// logged.
		if ("isZan".equals(flagId)) {
			String result_zan = (String)object;
			Log.i("LyricDetailActivity", "result_zan===" + result_zan);
		}

		if ("isCai".equals(flagId)) {
			String result_cai = (String)object;
			Log.i("LyricDetailActivity", "result_cai===" + result_cai);
		}

		if ("isCollect".equals(flagId)) {
			String result_collect = (String)object;
			Log.i("LyricDetailActivity", "result_isCollect===" + result_collect);
		}

		if ("feedback".equals(flagId)) {
			showToast("举报成功");
		}

	}



	private void fillHeader() {
		ImageLoader.getInstance(this).loadImage(avatarView, detail.getData().getAvator(), R.drawable.hotrank_default, 50);
		nameView.setText(detail.getData().getUsername());

		zanState = detail.getRel().getIsZan();
		caiState = detail.getRel().getIsCai();
		collectState = detail.getRel().getIsCollect();


		// A "0" state keeps the icon as it is and arms the item for a tap; any other state shows
		// the pressed icon.
		if (zanState.equals("0")) {
			zanChecked = true;
		} else {
			zanView.setCompoundDrawables(null, zanPressedIcon, null, null);
			zanChecked = false;
		}
		if (caiState.equals("0")) {
			caiChecked = true;
		} else {
			caiView.setCompoundDrawables(null, caiPressedIcon, null, null);
			caiChecked = false;
		}
		if (collectState.equals("0")) {
			collectChecked = true;
		} else {
			markView.setCompoundDrawables(null, markPressedIcon, null, null);
			collectChecked = false;
		}

		///检查缓存有没有歌词，没有就下载，有就读取
		if (!FileUtil.isFileExist(AppConfig.LYRIC_DIR + detail.getData().getId() + ".txt")) {

			// In this branch contentView is not set here; the download runs on its own thread via
			// downloadFile.
			downloadFile(encodeUrl(detail.getData().getUrl()), new File(AppConfig.LYRIC_DIR), detail.getData().getId() + ".txt");
		} else {

			String lyricsContent = FileUtil.readFile(AppConfig.LYRIC_DIR, detail.getData().getId()+".txt");
			// Appending "" shows "null" rather than throwing if readFile yields null.
			contentView.setText(lyricsContent + "");
		}

		zanView.setText(detail.getData().getZanc());
		caiView.setText(detail.getData().getCaic());
		markView.setText(detail.getData().getFavc());
		commentCountView.setText(detail.getData().getCommentc());

		// 记录总评论数
		commentTotal = Integer.parseInt(detail.getData().getCommentc());

		zanCount = Integer.valueOf(detail.getData().getZanc());
		caiCount = Integer.valueOf(detail.getData().getCaic());
		collectCount = Integer.valueOf(detail.getData().getFavc());
	}

	// 初始化评论
	private void bindComments() {
		commentAdapter = new CommentAdapter(LyricDetailActivity.this, comments);
		listView.setAdapter(commentAdapter);

	}

	@Override
	public void onFailure() {

	}

	@Override
	public void onFinish() {

		listView.setOnLoadMoreListener(new LyricLoadMoreListener(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onClick(View v) {
		final Intent intent;
		switch (v.getId()) {

			case R.id.lrc_detail_phone_iv : {
				intent = new Intent(LyricDetailActivity.this, OtherMyPersonalCenterActivity.class);
				// Only "0" gives false; any other value, null included, gives true.
				intent.putExtra("isAttention", "0".equals(detail.getData().getIsAttention()) ? false : true);
				intent.putExtra("userid", detail.getData().getUploadid());
				startActivity(intent);
			}
			break;

			case R.id.lrc_zan_tv : {
				// No request is sent here; onDestroy sends the net change. For example, with a
				// count of 5 and the item unset, one tap shows the pressed icon and 6, and a
				// second tap shows the normal icon and 5 again. At 0 the count stays at 0 when
				// unset.
				if (isLoggedIn()) {
					if (zanChecked) {
						zanView.setCompoundDrawables(null, zanPressedIcon, null, null);
						zanChecked = false;
						zanCount = zanCount+1;
						zanView.setText(String.valueOf(zanCount));
					} else {
						zanView.setCompoundDrawables(null, zanNormalIcon, null, null);
						zanChecked = true;
						if (zanCount > 0) {
							zanCount = zanCount - 1;
							zanView.setText(String.valueOf(zanCount));
						}
					}

				} else {
					showToast("请先登录");
					navigateTo(LoginActivity.class);
				}
			}
			break;
			// Same toggle as zan but kept independently, so zan and cai can both be set at once.
			case R.id.lrc_cai_tv : {
				if (isLoggedIn()) {

					if (caiChecked) {
						caiView.setCompoundDrawables(null, caiPressedIcon, null, null);
						caiChecked = false;
						caiCount = caiCount+1;
						caiView.setText(String.valueOf(caiCount));
					} else {
						caiView.setCompoundDrawables(null, caiNormalIcon, null, null);
						caiChecked = true;
						if (caiCount > 0) {
							caiCount = caiCount - 1;
							caiView.setText(String.valueOf(caiCount));
						}
					}

				} else {
					showToast("请先登录");
					navigateTo(LoginActivity.class);
				}

			}
			break;
			// Same toggle for collect, shown on markView.
			case R.id.lrc_mark_tv : {
				if (isLoggedIn()) {

					if (collectChecked) {
						markView.setCompoundDrawables(null, markPressedIcon, null, null);
						collectChecked = false;
						collectCount = collectCount+1;
						markView.setText(String.valueOf(collectCount));
					} else {
						markView.setCompoundDrawables(null, markNormalIcon, null, null);
						collectChecked = true;
						if (collectCount > 0) {
							collectCount = collectCount - 1;
							markView.setText(String.valueOf(collectCount));
						}
					}

				} else {
					showToast("请先登录");
					navigateTo(LoginActivity.class);
				}
			}
			break;
			case R.id.lrc_detal_send_ib : {
				if (isLoggedIn()) {
					// Kept in a field because the lrcComAdd result builds the local comment from
					// it.
					commentText = commentInput.getText().toString().trim();
					if (TextUtils.isEmpty(commentText)) {
						showToast("请输入评论内容");
					} else {
						// 提交评论
						requester.addComment(2, lyricId, commentText, "lrcComAdd");
					}
				} else {
					showToast("请先登录");
					navigateTo(LoginActivity.class);

				}
			}
			break;
			case R.id.lrc_detal_back_ib : {
				// Finishing leads to onDestroy, which sends any changed zan, cai or collect state.
				finish();
			}
			break;
			default :
			break;
		}
	}

	// 类内部类
	class ReportClickListener implements View.OnClickListener {
		final LyricDetailActivity activity = LyricDetailActivity.this;

		@Override
		public void onClick(final android.view.View v) {

			// The chosen item is handled by LyricReportDialogListener, which receives this
			// listener.
			new AlertDialog.Builder(LyricDetailActivity.this).setTitle("举报类型")
					.setItems(reportTypes, new LyricReportDialogListener(this)).show();
		}

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 详情尚未加载时没有可提交的状态
		if (zanState == null || caiState == null || collectState == null) {
			return;
		}
		// Sends only when the flag no longer matches the server state. For example, with state "0"
		// and one tap, zanChecked is false, "0".equals gives true, and true == false is false, so
		// setZan sends "1". A second tap restores true and nothing is sent.
		if ((zanState.equals("0") == zanChecked)==false) {
			if (zanState.equals("0")) {
				requester.setZan(2, lyricId, "1", "isZan");
			} else {
				requester.setZan(2, lyricId, "0", "isZan");
			}
		}
		if ((caiState.equals("0") == caiChecked)==false) {
			if (caiState.equals("0")) {
				requester.setCai(2, lyricId, "1", "isCai");
			} else {
				requester.setCai(2, lyricId, "0", "isCai");
			}
		}
		if ((collectState.equals("0") == collectChecked)==false) {
			if (collectState.equals("0")) {
				requester.setCollect(2, lyricId, "1", "isCollect");
			} else {
				requester.setCollect(2, lyricId, "0", "isCollect");
			}
		}
	}



		// 转码url
		public String encodeUrl(String url) {
			String encodeUrl = "";
			try {
				encodeUrl = URLEncoder.encode(url, "utf-8").replaceAll("\\+", "%20").replaceAll("%3A", ":").replaceAll(
						"%2F", "/");

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return encodeUrl;
		}


		// 在新线程中下载歌词
		protected void downloadFile(String url, File dir, String fileName) {

			// Runs LyricDownloadTask off the main thread, where Android forbids network access;
			// the thread is kept in downloadThread.
			downloadThread = new Thread(new LyricDownloadTask(this, url, dir, fileName));
			downloadThread.start();
		}

	}

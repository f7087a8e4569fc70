/*
 * Lists the lyrics in one category chosen on the previous grid. The incoming fromWhat picks a
 * title background and a request type string, onSuccess() requests the list under the tag
 * "lyriclist", and each response refills one shared list that the adapter displays. onFinish()
 * attaches the pull-to-refresh and load-more listeners, and a row tap maps the list position past
 * any header rows to open the chosen lyric.
 */
package com.dratavik.hhmusic.activity;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dratavik.hhmusic.adapter.LyricsAdapter;
import com.dratavik.hhmusic.bean.LyricsSecond;
import com.dratavik.hhmusic.listview.PullRefreshAndLoadMoreListView;
import com.dratavik.hhmusic.response.ApiClient;

import java.util.List;

/**
 * 可选歌词二级页面，主要是ListView
 */
public class OptionalLyricSecondLevelActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private RelativeLayout titleLayout;
	private ImageView backButton;
	/**
	 * Package-private, like netRequest, requestType and handler, so classes in this package that
	 * are given this activity, such as its list listeners, can reach it.
	 */
	PullRefreshAndLoadMoreListView listView;

	private List<LyricsSecond> lyricList;
	private LyricsAdapter lyricAdapter;

	ApiClient netRequest;

	private int fromWhat;
	/**
	 * Stays 0 for an unknown fromWhat, and setBackgroundResource(0) then removes the title
	 * background.
	 */
	private int bgRes;
	String requestType;

	@Override
	public void initLayout() {
		// -1 when the extra is missing, which falls to default and leaves requestType null.
		fromWhat = getIntent().getIntExtra("fromWhat", -1);
		// Request codes are the labels that LyricsEditActivity uploads: 1 流行, 2 中国风, 3 说唱,
		// 4 摇滚, 5 童谣. Keep this table in step with the grid order in OptionalLyricActivity.
		switch (fromWhat) {
		case 0:// 时尚版
			bgRes = R.drawable.optional_word_fashion_tittle_bg;
			requestType = "1";
			break;
		case 1:// 中国风
			bgRes = R.drawable.optional_word_chinese_style_tittle_bg;
			requestType = "2";
			break;
		case 2:// 说唱版
			bgRes = R.drawable.optional_word_talksing_tittle_bg;
			requestType = "3";
			break;
		case 3:// 摇滚版
			bgRes = R.drawable.optional_word_rock_tittle_bg;
			requestType = "4";
			break;
		case 4:// 儿歌版
			bgRes = R.drawable.optional_word_rhyme_tittle_bg;
			requestType = "5";
			break;

		default:
			break;
		}
		setContentView(R.layout.activity_optional_lyric_template);
		initViews();
	}

	private void initViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.optional_word_template_tittle_bg_rl);
		backButton = (ImageView) findViewById(R.id.optional_word_template_back_iv);
		listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.optional_word_listview_template);

		titleLayout.setBackgroundResource(bgRes);// 改变标题布局背景
		backButton.setOnClickListener(this);// 返回事件
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onSuccess() {
		netRequest = new ApiClient(this, this);
		Log.i("OptionalLyricSecondLevelActivity", "fromWaht==" + fromWhat);
		Log.i("OptionalLyricSecondLevelActivity", "requestWhat==" + requestType);
		// The request type is sent as a string; it is still null here if fromWhat was not 0 to 4.
		netRequest.getLyricList(requestType, "lyriclist");
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(String methodTag, Object obj) {
		super.onSuccess(methodTag, obj);
		if ("lyriclist".equals(methodTag)) {
			// 更新歌词list (in place: the adapter keeps the first list)
			if (lyricList == null) {
				lyricList = (List<LyricsSecond>) obj;
			} else {
				lyricList.clear();
				lyricList.addAll((List<LyricsSecond>) obj);
			}
			refreshList();
		}
	}

	private void refreshList() {
		if (lyricAdapter == null) {
			lyricAdapter = new LyricsAdapter(this, lyricList);
			listView.setAdapter(lyricAdapter);
		} else {
			lyricAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFailure() {
	}

	@Override
	public void onFinish() {
		// 初始化listView上下滑动监听
		listView.setOnRefreshListener(new LyricListRefreshListener(this));
		listView.setOnLoadMoreListener(new LyricListLoadMoreListener(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, OptionalLyricShowActivity.class);
		// Positions count header rows such as a pull-refresh header; with one header, a tap on
		// position 3 maps to lyricList index 2.
		position -= listView.getHeaderViewsCount();
		((HHApplication)getApplication()).lyricsSecond = lyricList.get(position);
		// 获取到的歌词的信息
		 intent.putExtra("title", lyricList.get(position).getName());
		 intent.putExtra("lyricUrl", lyricList.get(position).getUrl());
		 intent.putExtra("lyricId", lyricList.get(position).getId());
		startActivity(intent);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.optional_word_template_back_iv:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Created when the activity is constructed, before initLayout runs, with a reference back to
	 * this activity.
	 */
	Handler handler = new LyricListHandler(this);

}

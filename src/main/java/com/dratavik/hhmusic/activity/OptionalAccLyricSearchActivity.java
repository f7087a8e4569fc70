/*
 * Shows search results for either an accompaniment name or a lyric name, taken from the extras
 * "namefromacc" and "namefromlyric". onSuccess() starts exactly one search, with arguments 0 and
 * 10, and the response tag decides which list is filled, which title is shown and which adapter is
 * attached. Tapping a result stores the chosen bean in an HHApplication field and opens either the
 * audition screen or the lyric display screen.
 */
package com.dratavik.hhmusic.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratavik.hhmusic.adapter.AccompanimentAdapter;
import com.dratavik.hhmusic.adapter.LyricsAdapter;
import com.dratavik.hhmusic.bean.AccompanimentThree;
import com.dratavik.hhmusic.bean.LyricsSecond;
import com.dratavik.hhmusic.response.ApiClient;

import java.util.List;

/**
 * 搜索歌词或者伴奏列表
 */
public class OptionalAccLyricSearchActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView backButton;
	private TextView titleText;// 标题内容
	private ListView resultList;

	private List<AccompanimentThree> accList;
	private AccompanimentAdapter accAdapter;
	private List<LyricsSecond> lyricList;
	private LyricsAdapter lyricAdapter;
	
	private Intent intent ;

	private String accName;
	private String lyricName;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_optional_music_search);
		// Both extras are read, but an accompaniment name takes priority when both are present.
		accName = getIntent().getStringExtra("namefromacc");
		lyricName = getIntent().getStringExtra("namefromlyric");
		Log.i("OptionalMusicSearchActivity", "name=="+accName);
		Log.i("OptionalMusicSearchActivity", "name=="+lyricName);
		
		initViews();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.optional_search_topbackbar_back_iv);
		titleText = (TextView) findViewById(R.id.optional_search_topbackbar_headname_tv);
		resultList = (ListView) findViewById(R.id.optional_music_search_lv);

		backButton.setOnClickListener(this);
		resultList.setOnItemClickListener(this);
	}

	@Override
	public void onSuccess() {
		ApiClient apiClient = new ApiClient(this, this);
		// With neither extra present no search is sent and the list stays empty.
		if (accName != null) {
			apiClient.searchAccompaniment(accName, 0, 10, "searchacc");
		} else if (lyricName != null) {
			apiClient.searchLyric(lyricName, 0, 10, "searchlyric");
		}
	}

	@Override
	public void onFailure() {

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(String methodTag, Object obj) {
		super.onSuccess(methodTag, obj);
		if ("searchacc".equals(methodTag)) {
			accList = (List<AccompanimentThree>) obj;
			Log.i("OptionalMusicSearchActivity", "search_acc_list=="+accList.size());
			titleText.setText(accName);
			refreshAdapter("fromacc");
		}
		if ("searchlyric".equals(methodTag)) {
			lyricList = (List<LyricsSecond>) obj;
			titleText.setText(lyricName);
			refreshAdapter("fromlyric");
		}
	}

	private void refreshAdapter(String method) {
		// The non-short-circuit | tests both sides; the condition holds while either adapter is
		// null, which is the case after a single kind of search, so each response sets a freshly
		// built adapter.
		if (accAdapter == null | lyricAdapter == null) {
			if ("fromacc".equals(method)) {
				accAdapter = new AccompanimentAdapter(this, accList);
				resultList.setAdapter(accAdapter);
			} else {
				lyricAdapter = new LyricsAdapter(this, lyricList);
				resultList.setAdapter(lyricAdapter);
			}
		} else {
			if ("fromacc".equals(method)) {
				accAdapter.notifyDataSetChanged();
			} else {
				lyricAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list that is non-null shows which kind of search answered, and accList is checked
		// first; position indexes the list directly because this ListView adds no header rows.
		if (accList != null) {
			//从歌曲跳进的
			intent = new Intent(this, OptionalMusicAuditionActivity.class);
			((HHApplication)getApplication()).accompaniment = accList.get(position);
			intent.putExtra("url", accList.get(position).getUrl());
			intent.putExtra("title", accList.get(position).getName());
			Log.i("OptionalMusicSearchActivity", "search_acc_list.get(position).getUrl()=="+accList.get(position).getUrl());
			startActivity(intent);
		} else if (lyricList != null) {
			//从歌词进的
			intent = new Intent(this, OptionalLyricShowActivity.class);
			((HHApplication)getApplication()).lyricsSecond = lyricList.get(position);
			intent.putExtra("title", lyricList.get(position).getName());
			intent.putExtra("lyricUrl", lyricList.get(position).getUrl());
			intent.putExtra("lyricId", lyricList.get(position).getId());
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.optional_search_topbackbar_back_iv:
			finish();
			break;

		default:
			break;
		}

	}

}

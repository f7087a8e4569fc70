/*
 * Shows one ranking list that holds either lyrics or songs, chosen by the index extra: 2 and 3
 * select lyrics, and any other value selects songs. The no-argument onSuccess requests the first
 * ten entries under "xingeList". That answer fills the list for the current mode and creates the
 * adapter on first use. Pull-to-refresh and load-more reuse the same request with other keys, and
 * their answers replace the selected list's contents in place. Tapping a row opens the lyric or
 * song detail page for that entry.
 */
package com.dratavik.hhmusic.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavik.hhmusic.adapter.HotRankListAdapter;
import com.dratavik.hhmusic.bean.HotRankListBean;
import com.dratavik.hhmusic.bean.HotRankLrcBean;
import com.dratavik.hhmusic.listview.PullRefreshAndLoadMoreListView;
import com.dratavik.hhmusic.response.ApiClient;

import java.util.List;

public class HotRankActivity extends BaseActivity implements OnItemClickListener {
	TextView titleText;
	List<HotRankListBean> rankSongs;
	List<HotRankLrcBean> rankLyrics;
	ApiClient request;
	String title;
	ImageView backImage;
	HotRankListAdapter rankAdapter;
	PullRefreshAndLoadMoreListView listView;
	private List<HotRankListBean> moreSongs;
	private List<HotRankLrcBean> moreLyrics;
	int index;
	int pageSize = 10;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_hotrank);
		// Without an index extra, 0 is used, which puts the screen in song mode.
		index = getIntent().getIntExtra("index", 0);
		title = getIntent().getStringExtra("title");
		initViews();
	}

	final void initViews() {
		titleText = (TextView) findViewById(R.id.topbackbar_headname_tv);
		titleText.setText(title);
		listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.hotrank_lv);
		listView.setOnItemClickListener(this);
		backImage = (ImageView) findViewById(R.id.topbackbar_back_iv);
	}

	@Override
	public void onSuccess() {
		request = new ApiClient(this, this);
		request.loadRankList(index, 0, 10, "xingeList");
	}

	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {

		}
	};

	@Override
	public void onSuccess(String key, Object result) {
		super.onSuccess(key, result);
		if ("xingeList".equals(key)) {
			// Only the list for the current mode is assigned; the other stays null and is passed
			// to the adapter that way.
			if (index == 2 || index == 3) {
				rankLyrics = (List<HotRankLrcBean>) result;

			} else {
				rankSongs = (List<HotRankListBean>) result;

			}
			// The adapter is created on the first answer only; later "xingeList" answers just
			// notify it.
			if (rankAdapter == null) {
				rankAdapter = new HotRankListAdapter(this, rankSongs, rankLyrics, index);
				listView.setAdapter(rankAdapter);
			} else {
				rankAdapter.notifyDataSetChanged();
			}
		}
		// Load-more answers use "xingeList1" in both modes, refresh answers "xingeList2"/"xingeList3".
		// They hold the whole window, which replaces the list the index selects; an empty page
		// changes nothing.
		if ("xingeList1".equals(key) || "xingeList2".equals(key) || "xingeList3".equals(key)) {
			if (index == 2 || index == 3) {
				moreLyrics = (List<HotRankLrcBean>) result;
				if (moreLyrics.size() > 0) {
					rankLyrics.clear();
					rankLyrics.addAll(moreLyrics);
					// initViews finds the views again, sets the title and re-registers this
					// activity as item listener before the adapter is notified.
					initViews();
					rankAdapter.notifyDataSetChanged();
				}
			} else {
				moreSongs = (List<HotRankListBean>) result;
				if (moreSongs.size() > 0) {
					rankSongs.clear();
					rankSongs.addAll(moreSongs);
					initViews();
					rankAdapter.notifyDataSetChanged();
				}
			}

		}
	}

	@Override
	public void onFailure() {

	}

	@Override
	public void onFinish() {
		// 刷新数据
		listView.setOnRefreshListener(new PullRefreshAndLoadMoreListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				new AsyncTask<String, Void, String>() {

					protected String doInBackground(String... params) {
						// Refresh reloads the first page, which the reset of pageSize below matches.
						request.loadRankList(index, 0, 10, index == 2 || index == 3 ? "xingeList2" : "xingeList3");
						return null;
					}

					protected void onPostExecute(String result) {
						super.onPostExecute(result);
						// Refresh swaps in a new adapter over the current lists and then sets
						// pageSize back to 10.
						rankAdapter = new HotRankListAdapter(HotRankActivity.this, rankSongs, rankLyrics, index);
						listView.setAdapter(rankAdapter);
						listView.onRefreshComplete();
						pageSize = 10;
					}
				}.execute();
			}

		});
		// 加载更多数据
		listView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				new AsyncTask<String, Void, String>() {

					@Override
					protected String doInBackground(String... params) {
						// pageSize climbs to 20, 30, 40 across successive load-mores, and every
						// request starts at offset 0, so each answer carries the whole window.
						pageSize = pageSize + 10;
						request.loadRankList(index, 0, pageSize,
								index == 2 || index == 3 ? "xingeList1" : "xingeList1");
						return null;
					}

					@Override
					protected void onPostExecute(String result) {
						super.onPostExecute(result);
						listView.onLoadMoreComplete();
					}
				}.execute();
			}

		});

		backImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The same index test as in onSuccess picks both the list and the detail screen; position
		// - 1 maps row 1 to entry 0.
		if (index == 2 || index == 3) {
			Intent i = new Intent(this, LyricDetailActivity.class);
			i.putExtra("lyric_id", rankLyrics.get(position - 1).getId() + "");
			startActivity(i);
		} else {
			Intent i = new Intent(this, SongDetailActivity.class);
			i.putExtra("songId", rankSongs.get(position - 1).getId() + "");
			startActivity(i);
		}
	}
}

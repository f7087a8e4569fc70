/*
 * Shows a ranked list of singers in a pull-to-refresh, load-more list and opens a singer's
 * personal page when a row is tapped. The no-argument onSuccess creates the ApiClient and asks for
 * the first ten entries. The key string given with each request is the one onSuccess(key, result)
 * tests to store the answer. Load-more widens pageSize by ten and asks again from offset 0, while
 * refresh asks for ten again. The adapter receives handler, whose messages become follow or
 * unfollow requests behind a loading dialog.
 */
package com.dratavik.hhmusic.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavik.hhmusic.adapter.PopularSingerAdapter;
import com.dratavik.hhmusic.bean.RelevantFriendsBean;
import com.dratavik.hhmusic.util.PrefsUtil;
import com.dratavik.hhmusic.listview.PullRefreshAndLoadMoreListView;
import com.dratavik.hhmusic.response.ApiClient;

import java.util.List;

public class HotPopularSingerActivity extends BaseActivity implements OnClickListener, OnItemClickListener {

	private LinearLayout backLayout;
	private TextView titleText;
	PullRefreshAndLoadMoreListView singerListView;
	private String title;
	ApiClient request;
	private String userId;
	int index;
	private PopularSingerAdapter singerAdapter;

	List<RelevantFriendsBean> singers;
	private List<RelevantFriendsBean> moreSingers;
	int pageSize = 10;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_hot_popularity_singer);
		title = getIntent().getStringExtra("title");
		// index is the first argument of every loadRankList call here, and is 5 when the starting
		// intent carries none. userId falls back to "-1" when no id is stored.
		index = getIntent().getIntExtra("index", 5);
		userId = PrefsUtil.getString("userid", "-1");
		initViews();
	}

	// 初始化控件
	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.popularity_singer_topbackbar_back_ll);// 返回
		titleText = (TextView) findViewById(R.id.popularity_singer_topbackbar_headname_tv);// 标题
		singerListView = (PullRefreshAndLoadMoreListView) findViewById(R.id.popularity_singer_hotrank_lv);
		singerListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent i = new Intent(HotPopularSingerActivity.this, OtherMyPersonalCenterActivity.class);
				// position - 1 shifts list rows by one to reach the bean, so row 1 opens
				// singers.get(0).
				i.putExtra("userid", singers.get(position - 1).getId() + "");
				i.putExtra("isAttention", singers.get(position - 1).isAttention());
				startActivity(i);
			}
		});
		backLayout.setOnClickListener(this);

		titleText.setText(title);
	}

	@Override
	public void onSuccess() {
		request = new ApiClient(this, this);
		request.loadRankList(index, 0, 10, "popularsingerList");
	}

	@Override
	public void onSuccess(String key, Object result) {
		super.onSuccess(key, result);
		if ("popularsingerList".equals(key)) {
			singers = (List<RelevantFriendsBean>) result;
			showAdapter();
		}
		// Load-more and refresh results hold the whole window and replace singers. An empty page
		// leaves both the list and the views unchanged.
		if ("popularsingerList2".equals(key) || "popularsingerList3".equals(key)) {
			moreSingers = (List<RelevantFriendsBean>) result;
			if (moreSingers.size() > 0) {
				singers.clear();
				singers.addAll(moreSingers);
				// initViews runs again here, looking the views up afresh, re-attaching both click
				// listeners and resetting the title before the adapter is notified.
				initViews();
				singerAdapter.notifyDataSetChanged();
			}
		}
		if ("attention_userid".equals(key)) {
			dismissLoading();
		}
		if ("cancel_userid".equals(key)) {
			dismissLoading();
		}
	}

	private void showAdapter() {
		// A new adapter is built on each call over the current singers list, and handler is passed
		// in so that handleMessage can react to what values 1 and 2.
		singerAdapter = new PopularSingerAdapter(this, singers, userId, handler);
		singerListView.setAdapter(singerAdapter);
	}

	@Override
	public void onFailure() {

	}

	public Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// In both cases msg.obj holds an Integer id that is sent as a string, and msg.arg1 is
			// passed through unchanged as the last argument.
			case 1:
				// 电台id 取消/关注
				if (userId != "-1") {
					showLoadingDialog("正在加载");
					request.toggleRadioFollow(userId, "" + (Integer) msg.obj, msg.arg1);
				}
				break;
			case 2:
				// 用户id 取消/关注
				if (userId != "-1") {
					showLoadingDialog("正在加载");
					// The user follow call is tagged "attention_userid", one of the keys whose
					// answer dismisses the loading dialog in onSuccess(key, result).
					request.toggleUserFollow("userid", "" + (Integer) msg.obj, msg.arg1, "1", "attention_userid");
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Both listeners use request, which the no-argument onSuccess assigns, and issue the call from
	 * AsyncTask.doInBackground. onPostExecute then closes the list's refresh or load-more
	 * indicator.
	 */
	@Override
	public void onFinish() {
		// 刷新数据
		singerListView.setOnRefreshListener(new PullRefreshAndLoadMoreListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				new AsyncTask<String, Void, String>() {

					protected String doInBackground(String... params) {
						// Refresh reloads the first page, which the reset of pageSize below matches.
						request.loadRankList(index, 0, 10, "popularsingerList3");
						return null;
					}

					protected void onPostExecute(String result) {
						super.onPostExecute(result);
						// Refresh rebuilds the adapter over singers instead of only notifying the
						// existing one.
						showAdapter();
						singerListView.onRefreshComplete();
						pageSize = 10;
					}
				}.execute();
			}

		});
		// 加载更多数据
		singerListView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				new AsyncTask<String, Void, String>() {

					@Override
					protected String doInBackground(String... params) {
						// Each load-more grows the window by ten and starts at offset 0. The first
						// load-more asks for 20 entries and the second for 30, until a refresh
						// sets pageSize back to 10.
						pageSize = pageSize + 10;
						request.loadRankList(index, 0, pageSize, "popularsingerList2");
						return null;
					}

					@Override
					protected void onPostExecute(String result) {
						super.onPostExecute(result);
						singerListView.onLoadMoreComplete();
					}
				}.execute();
			}

		});

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.popularity_singer_topbackbar_back_ll:
			finish();
			break;
		}

	}
}

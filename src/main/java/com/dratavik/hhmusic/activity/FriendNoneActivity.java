/*
 * Shows recommended users to someone who follows nobody yet and lets them follow the whole list at
 * once. loadData creates the ApiClient and asks for the list under the tag "tuijianList".
 * onSuccess takes the answer, rebuilds the list view and marks every recommended id as selected.
 * The refresh button clears the selection and asks again. The follow button sends the selected
 * ids, finishes all tracked activities and opens FriendsHaveActivity. selectedIds is created in
 * initLayout and has to exist before a list response arrives.
 */
package com.dratavik.hhmusic.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratavik.hhmusic.adapter.FriendsNoneAdapter;
import com.dratavik.hhmusic.bean.FriendsNoneBean;
import com.dratavik.hhmusic.response.ApiClient;
import com.dratavik.hhmusic.util.AppManager;

import java.util.LinkedList;
import java.util.List;

public class FriendNoneActivity extends BaseActivity implements OnClickListener {
	private ApiClient requestHelper;
	private FriendsNoneAdapter adapter;

	private ImageView refreshButton, attentionButton;
	private TextView hotTab, huodongTab, friendsTab;
	private ListView friendsListView;
	Boolean hasMoreHot = true;
	Boolean hasMoreHuodong = true;
	Boolean hasMoreFriends = true;
	List<FriendsNoneBean> recommendList;
	/**
	 * Ids to follow, as strings. Only collectSelectedIds fills it, and the refresh button empties
	 * it.
	 */
	public LinkedList<String> selectedIds;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_friends_none);
		bindViews();
		selectedIds = new LinkedList<String>();
	}

	/**
	 * Appends the id of every recommended user, so all of them are selected by default. It does
	 * not check for ids already present, which is why refresh empties selectedIds before asking
	 * for a new list.
	 */
	private void collectSelectedIds() {
		for (int i = 0; i < recommendList.size(); i++) {
			selectedIds.add(recommendList.get(i).getId() + "");
		}
	}

	private void bindViews() {
		LinearLayout hotLayout = (LinearLayout) findViewById(R.id.ll_topbar_hot);
		LinearLayout huodongLayout = (LinearLayout) findViewById(R.id.ll_topbar_huodong);
		LinearLayout friendsLayout = (LinearLayout) findViewById(R.id.ll_topbar_friends);
		refreshButton = (ImageView) findViewById(R.id.friends_none_recommended_refresh_iv);
		attentionButton = (ImageView) findViewById(R.id.friends_none_attention_iv);
		hotTab = (TextView) findViewById(R.id.tv_Hot);
		huodongTab = (TextView) findViewById(R.id.tv_Huodong);
		friendsTab = (TextView) findViewById(R.id.tv_Friends);

		// Marks the friends tab as the current one in the top bar.
		friendsTab.setTextColor(Color.rgb(230, 01, 01));
		friendsTab.setBackgroundResource(R.drawable.hot_bg);

		hotLayout.setOnClickListener(this);
		huodongLayout.setOnClickListener(this);
		friendsLayout.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		attentionButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 导航
		case R.id.ll_topbar_hot:
			AppManager.getInstance().finishAllActivities();
			navigateTo(HotActivity.class);
			break;
		case R.id.ll_topbar_huodong:
			AppManager.getInstance().finishAllActivities();
			navigateTo(HuoDongActivity.class);
			break;
		// 刷新
		case R.id.friends_none_recommended_refresh_iv:
			hasMoreHot = true;
			hasMoreHuodong = true;
			hasMoreFriends = true;
			// Removing the list from itself empties it, so the next response's ids replace the old
			// ones instead of adding to them.
			selectedIds.removeAll(selectedIds);
			requestHelper.getRecommendList("tuijianList");
			break;
		// 关注
		case R.id.friends_none_attention_iv:
			if (selectedIds.size() > 0) {
				// The next screen opens right after the request is sent, without waiting for its
				// result.
				requestHelper.followUsers(selectedIds, "userIdsList");
				AppManager.getInstance().finishAllActivities();
				navigateTo(FriendsHaveActivity.class);
			} else {
				Toast.makeText(this, "请先选择要关注的人", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	private void initListView() {
		friendsListView = (ListView) findViewById(R.id.friends_none_lv);
		// Runs on every list response, so each one gets a fresh adapter over the newly received
		// list.
		adapter = new FriendsNoneAdapter(this, recommendList);
		friendsListView.setAdapter(adapter);
		friendsListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	@Override
	public void onSuccess(String tag, Object obj) {
		super.onSuccess(tag, obj);
		if ("tuijianList".equals(tag)) {
			recommendList = (List<FriendsNoneBean>) obj;
			initListView();
			collectSelectedIds();
		}
	}

	@Override
	public void loadData() {
		requestHelper = new ApiClient(this, this);
		requestHelper.getRecommendList("tuijianList");
	}

	@Override
	public void onFailure() {
	}

	@Override
	public void onFinish() {
	}

}

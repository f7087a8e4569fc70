/*
 * Shows the users the signed-in person follows, ordered by the first letter of their names'
 * pinyin, with a letter side bar, a text filter, pull-to-refresh paging and a slide menu. Each
 * resume asks for rows 0 to pageSize under "friendsList"; the answer replaces relevantFriends, and
 * initList converts, sorts and shows it. A footer pull goes through the handler to fetch the next
 * ten rows under "friendsList2", which are appended before the whole list is rebuilt. pageSize and
 * noMoreData are shared by the resume, the handler and onSuccess. An empty first answer hands over
 * to FriendNoneActivity.
 */
package com.dratavik.hhmusic.activity;

import android.graphics.Color;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dratavik.hhmusic.bean.FriendsHaveBean;
import com.dratavik.hhmusic.bean.RelevantFriendsBean;
import com.dratavik.hhmusic.fragment.SlideMenuFragment;
import com.dratavik.hhmusic.fragment.SlideMenuFragment.OnMenuItemClickListener;
import com.dratavik.hhmusic.response.ApiClient;
import com.dratavik.hhmusic.util.AppManager;
import com.dratavik.hhmusic.util.FriendsHaveAdapter;
import com.dratavik.hhmusic.util.FriendPinyinComparator;
import com.dratavik.hhmusic.util.PinyinHelper;
import com.dratavik.hhmusic.view.ClearEditText;
import com.dratavik.hhmusic.view.PullToRefreshView;
import com.dratavik.hhmusic.view.SideBar;
import com.dratavik.hhmusic.view.SlideMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendsHaveActivity extends BaseActivity implements
		OnClickListener, OnMenuItemClickListener,
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private SlideMenu slideMenu;
	private ImageView singButton;
	private TextView hotTab, huodongTab, friendsTab;

	/**
	 * Fixed row height in pixels, read from resources and used to size the list to all its rows.
	 */
	int itemHeightPx;
	SlideMenuFragment leftMenuFragment;
	FragmentManager fragmentManager;
	FragmentTransaction fragmentTransaction;

	// 侧边栏
	private SideBar sideBar;
	// follow列表
	private ListView friendsListView;
	FriendsHaveAdapter friendsAdapter;
	ApiClient friendRequest;
	private ClearEditText filterEdit;

	private List<RelevantFriendsBean> relevantFriends;
	private List<RelevantFriendsBean> moreFriends;
	private PinyinHelper pinyinConverter;
	private String sortLetter;
	/**
	 * All converted friends in sorted order. filterFriends always filters from this full list,
	 * never from a previous result.
	 */
	List<FriendsHaveBean> friendsList;// 封装后要用到的对象
	private FriendPinyinComparator pinyinComparator;
	PullToRefreshView refreshView;
	ScrollView scrollView;
	private LinearLayout searchLayout;

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume reloads every page shown so far (0 to pageSize) under "friendsList", which
		// replaces relevantFriends, so the next footer page follows on from them.
		friendRequest.getFriendList(0, pageSize, "friendsList");
	}

	@Override
	public void initLayout() {
		// Without a login the login screen is started, but the rest of the setup below still runs.
		if (!isLoggedIn()) { 
			navigateTo(LoginActivity.class);
		}
		setContentView(R.layout.sliding_friends);
		bindViews();
		refreshView = (PullToRefreshView) findViewById(R.id.p2rv);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		fragmentManager = getSupportFragmentManager();
		// Begun here but committed only in onFailure, so the side menu fragment is installed after
		// a failed request.
		fragmentTransaction = fragmentManager.beginTransaction();
		itemHeightPx = (int) getResources().getDimension(
				R.dimen.friends_have_listview_item_height_px);
	}

	private void bindViews() {
		LinearLayout menuLayout = (LinearLayout) findViewById(R.id.ll_slidemenu);
		singButton = (ImageView) findViewById(R.id.iv_Sing);
		LinearLayout userLayout = (LinearLayout) findViewById(R.id.ll_user);
		LinearLayout hotLayout = (LinearLayout) findViewById(R.id.ll_topbar_hot);
		LinearLayout huodongLayout = (LinearLayout) findViewById(R.id.ll_topbar_huodong);
		LinearLayout friendsLayout = (LinearLayout) findViewById(R.id.ll_topbar_friends);
		scrollView = (ScrollView) findViewById(R.id.friends_have_scrollview);
		searchLayout = (LinearLayout) findViewById(R.id.search_ll);

		hotTab = (TextView) findViewById(R.id.tv_Hot);
		huodongTab = (TextView) findViewById(R.id.tv_Huodong);
		friendsTab = (TextView) findViewById(R.id.tv_Friends);

		friendsTab.setTextColor(Color.rgb(230, 01, 01));
		friendsTab.setBackgroundResource(R.drawable.hot_bg);

		menuLayout.setOnClickListener(this);
		userLayout.setOnClickListener(this);
		singButton.setOnClickListener(this);
		hotLayout.setOnClickListener(this);
		huodongLayout.setOnClickListener(this);
		friendsLayout.setOnClickListener(this);
		slideMenu = (SlideMenu) findViewById(R.id.slidemenu_friends);
	}

	/**
	 * 初始化ListView
	 */
	private void initList() {
		// Runs after every successful load or appended page. It rebuilds the list from all of
		// relevantFriends and creates a new adapter each time.
		pinyinConverter = PinyinHelper.getInstance();
		pinyinComparator = new FriendPinyinComparator();

		sideBar = (SideBar) this.findViewById(R.id.friends_sidrbar);
		sideBar.setOnTouchingLetterChangedListener(new FriendsLetterChangedListener(this));

		friendsListView = (ListView) this.findViewById(R.id.friends_listview);
		friendsListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Log.i("FriendsHaveActivity", "------------点击了" + position);
			}
		});
		friendsList = convertToBeans(relevantFriends);
		// 根据a-z进行排序源数据
		Collections.sort(friendsList, pinyinComparator);
		Log.i("FriendsHaveActivity", "SourceDateList==" + friendsList.size());
		friendsAdapter = new FriendsHaveAdapter(this, friendsList);
		friendsListView.setAdapter(friendsAdapter);
		// Sized after the adapter is set, since the height comes from the adapter's row count.
		adjustListHeight(friendsListView);

		filterEdit = (ClearEditText) findViewById(R.id.friends_filter_edit);
		filterEdit.addTextChangedListener(new FriendsFilterWatcher(this));
	}

	/**
	 * 根据实际返回结果调整listview的高度
	 * 
	 * @param listView
	 */
	private void adjustListHeight(ListView listView) {
		// Height is rows times itemHeightPx plus one divider between each pair of rows; 12 rows of
		// 80 px with 1 px dividers give 960 + 11 = 971 px. Without an adapter the height stays as
		// it is.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = listAdapter.getCount() * itemHeightPx;
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listView.getCount() - 1));
			listView.setLayoutParams(params);
		}
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @return
	 */
	private List<FriendsHaveBean> convertToBeans(
			List<RelevantFriendsBean> source) {
		// Copies each RelevantFriendsBean into a FriendsHaveBean. The sort name starts as the
		// username and is then replaced by a single letter A to Z or "#".
		List<FriendsHaveBean> friends = new ArrayList<FriendsHaveBean>();
		for (int i = 0; i < source.size(); i++) {
			FriendsHaveBean friendsHaveItem = new FriendsHaveBean();
			friendsHaveItem.setFriends_item_name_tv(source.get(i).getUsername());
			friendsHaveItem.setFriends_item_head_iv(source.get(i).getAvator());
			friendsHaveItem.setFriends_item_production_tv(source.get(i).getSongc());
			friendsHaveItem.setFriends_item_words_tv(source.get(i).getFavc());
			friendsHaveItem.setFriends_item_fans_tv(source.get(i).getFansc());

			friendsHaveItem.setAttention(source.get(i).isAttention());
			friendsHaveItem.setId(source.get(i).getId());
			friendsHaveItem.setSortname(source.get(i).getUsername());
			String pinyin = pinyinConverter.toPinyin(friendsHaveItem
					.getSortname());
			// A null or empty username sorts under "#".
			if (TextUtils.isEmpty(friendsHaveItem.getSortname())) {
				sortLetter = "#";
			} else {
				// Takes the first pinyin letter, so "zhangsan" gives "Z". A pinyin that starts
				// with a digit or symbol, such as "9", fails the test below and falls under "#".
				sortLetter = pinyin.substring(0, 1).toUpperCase();
			}
			// 正则表达式，判断首字母是否是英文字母
			if (sortLetter.matches("[A-Z]")) {
				friendsHaveItem.setSortname(sortLetter.toUpperCase());
			} else {
				friendsHaveItem.setSortname("#");
			}
			friends.add(friendsHaveItem);
		}
		return friends;
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterText
	 */
	final void filterFriends(String filterText) {
		// With no text the full list is shown. Otherwise a friend is kept when the name contains
		// the text or its pinyin starts with it, both compared case-sensitively.
		List<FriendsHaveBean> filteredFriends = new ArrayList<FriendsHaveBean>();
		if (TextUtils.isEmpty(filterText)) {
			// This is the same list object as friendsList, so the sort below reorders friendsList
			// itself.
			filteredFriends = friendsList;
		} else {
			filteredFriends.clear();
			for (FriendsHaveBean friend : friendsList) {
				String name = friend.getFriends_item_name_tv();
				if (name.indexOf(filterText) != -1 //indexOf :找不到filterText时返回值为-1
						|| pinyinConverter.toPinyin(name).startsWith(
								filterText)) {
					filteredFriends.add(friend);
				}
			}
		}
		Collections.sort(filteredFriends, pinyinComparator);
		friendsAdapter.updateListView(filteredFriends);
	}

	@Override
	public void loadData() {
		// The first page is requested by onResume, which follows at once.
		friendRequest = new ApiClient(this, this);
	}

	@Override
	public void onFailure() {
		// Installs the side menu fragment using the transaction begun in initLayout.
		leftMenuFragment = new SlideMenuFragment();
		fragmentTransaction.replace(R.id.left_menu_rl, leftMenuFragment);
		fragmentTransaction.commit();
	}

	@Override
	public void onSuccess(String tag, Object obj) {
		super.onSuccess(tag, obj);
		if ("friendsList".equals(tag)) {
			relevantFriends = (List<RelevantFriendsBean>) obj;
			// The list is loaded afresh, so later pages may exist again.
			noMoreData = false;
			// With no followed users at all, every tracked activity is finished and the
			// recommendation screen takes over.
			if(relevantFriends.size() > 0){ 
				initList();
			} else { 
				AppManager.getInstance().finishAllActivities();
				navigateTo(FriendNoneActivity.class);
			}
		}
		// A later page is appended to the loaded friends. An empty page sets noMoreData, after
		// which footer pulls only show a toast until the list is reloaded.
		if ("friendsList2".equals(tag)) {
			moreFriends = (List<RelevantFriendsBean>) obj;
			if(moreFriends.size() > 0){
				// Appends to the list loaded under "friendsList", which has to have arrived first.
				relevantFriends.addAll(moreFriends);
				Log.i("FriendsHaveActivity", "tempList.size()==" + moreFriends.size());
				Log.i("FriendsHaveActivity", "friendsList.size()==" + relevantFriends.size());
				initList();
			} else {
				noMoreData = true;
			}
		}
	}

	@Override
	public void onFinish() { 
	}

	@Override
	public void onMenuItemClick(int clickedView) {
		// Back-home and invite only close the menu. Feedback opens its screen and leaves the menu
		// as it is.
		switch (clickedView) {
		case R.id.tv_slidemenu_backhome:
			slideMenu.hideMenu();
			break;
		case R.id.tv_slidemenu_invite:
			slideMenu.hideMenu();
			break;
		case R.id.tv_slidemenu_feedback:
			// 意见反馈
			navigateTo(FeedbackActivity.class);
			break;
		case R.id.tv_slidemenu_exit:
			// 退出
			if(isLoggedIn()){
				// Sends the logout request, clears the stored user id and reports success without
				// waiting for the answer.
				friendRequest.logout("loginout");
				clearUserId();
				showToast("退出成功");
			}else{
				showToast("请先登录");
				navigateTo(LoginActivity.class);
			}
			slideMenu.hideMenu();
			break;
		default:
			break;
		}
	}


	@Override
	public void onClick(View v) {
		// The menu button toggles the slide menu. The user and sing buttons need a login, and the
		// hot and activity tabs first finish every tracked activity.
		switch (v.getId()) {
		case R.id.ll_slidemenu:
			if (slideMenu.isShowMenu()) {
				slideMenu.hideMenu();
			} else {
				slideMenu.showMenu();
			}
		
			break;
		case R.id.ll_user:
			if (isLoggedIn()) {
				navigateTo(MyPersonalCenterActivity.class);
			} else {
				gotoLogin();
			}
			break;
		case R.id.iv_Sing:
			if (isLoggedIn()) {
				navigateTo(RecordQuestionActivity.class);
			} else {
				gotoLogin();
			}

			break;
		// 导航
		case R.id.ll_topbar_hot:
			AppManager.getInstance().finishAllActivities();
			navigateTo(HotActivity.class);
			break;
		case R.id.ll_topbar_huodong:
			AppManager.getInstance().finishAllActivities();
			navigateTo(HuoDongActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * Both pull gestures reach the requests through this handler after a one-second delay. Message
	 * 0 reloads everything shown so far in one request. Message 1 loads the next page unless an
	 * empty page has already been seen.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				friendRequest.getFriendList(0, pageSize, "friendsList");
				break;
			case 1:
				if(!noMoreData){
					// Advances one page of 10 (offset, count). From pageSize 10 the first pull
					// requests rows 10 to 19 and the next 20 to 29.
					pageSize += 10;
					friendRequest.getFriendList(pageSize-10, 10, "friendsList2");
				}else{
					showToast("已经到底啦~");
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Set by an empty "friendsList2" page and cleared whenever "friendsList" arrives.
	 */
	Boolean noMoreData = false;
	/**
	 * Number of rows requested so far, starting at 10. It grows by 10 before the next page is
	 * answered, so it counts rows asked for, not rows received.
	 */
	int pageSize = 10;

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Posts message 0, the full reload, after 1000 ms.
		handler.sendEmptyMessageDelayed(0, 1000);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Posts message 1, the next page, after 1000 ms.
		handler.sendEmptyMessageDelayed(1, 1000);
	}
}

/*
 * Runs the activities screen: a list of activity entries fetched from the server, under a top tab
 * bar and beside a slide-out menu. initLayout builds the tab bar and the list and begins a
 * fragment transaction. The no-argument onSuccess creates the ApiClient and requests the list
 * under "actlist", and that answer fills the adapter. onFailure uses the pending transaction to
 * place a SlideMenuFragment into the left menu container. Tab, user and sing buttons are routed
 * through onClick, and menu entries through onMenuItemClick.
 */
package com.dratavik.hhmusic.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dratavik.hhmusic.adapter.ActiveAdapter;
import com.dratavik.hhmusic.bean.ActiveBean;
import com.dratavik.hhmusic.util.AppManager;
import com.dratavik.hhmusic.fragment.SlideMenuFragment;
import com.dratavik.hhmusic.response.ApiClient;
import com.dratavik.hhmusic.view.SlideMenu;

import java.util.List;

@SuppressLint("NewApi")
public class HuoDongActivity extends BaseActivity implements OnClickListener,
		SlideMenuFragment.OnMenuItemClickListener {

	private ListView listView;

	private SlideMenu slideMenu;
	SlideMenuFragment leftMenuFragment;
	ActiveAdapter activityAdapter;
	List<ActiveBean> activities;

	private TextView hotTab;
	FragmentManager fragmentManager;
	FragmentTransaction fragmentTransaction;
	private ApiClient request;
	private TextView huodongTab, friendsTab;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.sliding_huodong);
		initTopBar();
		listView = (ListView) findViewById(R.id.lv_imglist);
		fragmentManager = getSupportFragmentManager();
		// The transaction begun here stays open until onFailure commits it with the slide menu
		// fragment.
		fragmentTransaction = fragmentManager.beginTransaction();
		listView.setOnItemClickListener(new HuoDongItemClickListener(this));

	}

	private void showActivities() {
		// The adapter is created on the first answer; later answers only call
		// notifyDataSetChanged.
		if (activityAdapter == null) {
			activityAdapter = new ActiveAdapter(this, activities);
			listView.setAdapter(activityAdapter);
		} else {
			activityAdapter.notifyDataSetChanged();
		}
	}

	/** 頂部導航欄 */
	private void initTopBar() {
		LinearLayout ll_slidemenu = (LinearLayout) findViewById(R.id.ll_slidemenu);
		LinearLayout ll_user = (LinearLayout) findViewById(R.id.ll_user);
		LinearLayout ll_hot = (LinearLayout) findViewById(R.id.ll_topbar_hot);
		LinearLayout ll_huodong = (LinearLayout) findViewById(R.id.ll_topbar_huodong);
		LinearLayout ll_friends = (LinearLayout) findViewById(R.id.ll_topbar_friends);

		hotTab = (TextView) findViewById(R.id.tv_Hot);
		huodongTab = (TextView) findViewById(R.id.tv_Huodong);
		friendsTab = (TextView) findViewById(R.id.tv_Friends);
		// The hot tab is coloured first, then resetTabColors whitens all three tabs and clears
		// their backgrounds, so only the activities tab ends up red with hot_bg. resetTabColors
		// needs the three tab fields assigned just above.
		hotTab.setTextColor(Color.rgb(230, 1, 1));
		hotTab.setBackgroundResource(R.drawable.hot_bg);
		resetTabColors();
		huodongTab.setTextColor(Color.rgb(230, 1, 1));
		huodongTab.setBackgroundResource(R.drawable.hot_bg);
		ll_slidemenu.setOnClickListener(this);
		ll_user.setOnClickListener(this);
		ll_hot.setOnClickListener(this);
		ll_huodong.setOnClickListener(this);
		ll_friends.setOnClickListener(this);

		slideMenu = (SlideMenu) findViewById(R.id.slidemenu_huodong);

	}

	@Override
	public void onSuccess() {
		request = new ApiClient(this, this);
		request.loadActivityList("actlist");
	}

	@Override
	public void onSuccess(String key, Object result) {
		super.onSuccess(key, result);
		if ("actlist".equals(key)) {
			activities = (List<ActiveBean>) result;
			showActivities();
		}
	}

	@Override
	public void onFailure() {
		leftMenuFragment = new SlideMenuFragment();
		fragmentTransaction.replace(R.id.left_menu_rl, leftMenuFragment);
		fragmentTransaction.commit();
	}

	@Override
	public void onFinish() {
		// iv_Sing gets its listener here rather than in initTopBar. Its case in onClick checks
		// login before opening the record screen.
		findViewById(R.id.iv_Sing).setOnClickListener(this);

	}

	/**
	 * Sets all three tab texts to white and removes their backgrounds by passing resource id 0.
	 */
	public void resetTabColors() {
		hotTab.setTextColor(Color.WHITE);
		huodongTab.setTextColor(Color.WHITE);
		friendsTab.setTextColor(Color.WHITE);
		hotTab.setBackgroundResource(0);
		huodongTab.setBackgroundResource(0);
		friendsTab.setBackgroundResource(0);
	}

	@Override
	public void onClick(View v) {
		// ll_huodong is registered in initTopBar but has no case here, so tapping the current tab
		// falls to default and does nothing.
		switch (v.getId()) {
		case R.id.ll_slidemenu:
			if (slideMenu.isShowMenu()) {
				slideMenu.hideMenu();
			} else {
				slideMenu.showMenu();
			}
			break;
		case R.id.ll_user:
			if (this.isLoggedIn()) {
				this.navigateTo(MyPersonalCenterActivity.class);
			} else {
				this.gotoLogin();
			}
			break;
		case R.id.iv_Sing:
			if (this.isLoggedIn()) {
				this.navigateTo(RecordQuestionActivity.class);
			} else {
				this.gotoLogin();
			}
			break;
		case R.id.ll_topbar_hot:
			AppManager.getInstance().finishAll();
			this.navigateTo(HotActivity.class);
			break;
		case R.id.ll_topbar_friends:
			AppManager.getInstance().finishAll();
			this.navigateTo(FriendsHaveActivity.class);
			break;
		
		default:
			break;
		}

	}

	/**
	 * slidemenu侧滑菜单
	 */
	@Override
	public void onMenuItemClick(int clickedItemId) {
		switch (clickedItemId) {

		// Back-home and invite only close the menu; feedback opens its screen and leaves the menu
		// as it is.
		case R.id.tv_slidemenu_backhome:
			slideMenu.hideMenu();
			break;
		case R.id.tv_slidemenu_invite:
			slideMenu.hideMenu();
			break;
		case R.id.tv_slidemenu_feedback:
			this.navigateTo(FeedbackActivity.class);
			break;
		case R.id.tv_slidemenu_exit:
			if (this.isLoggedIn()) {
				// The logout request is sent before the local user id is cleared. request is
				// assigned in onSuccess() and is null until that runs.
				request.logout("loginout");
				this.clearUserId();
				this.showToast("退出成功");
			} else {
				this.showToast("请先登录");
				this.navigateTo(LoginActivity.class);
			}
			slideMenu.hideMenu();
			break;
		}
	}
}

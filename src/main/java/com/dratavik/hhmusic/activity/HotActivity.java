/*
 * Home screen with a rotating ad banner and its dots, a grid of six ranking categories, the
 * top-tab bar and a slide menu. initLayout compares the app's version name with the one stored in
 * preferences to decide whether to show the welcome screen. It then binds views, installs the menu
 * fragment and starts MoreCheckUpdateActivity. loadData empties five cache folders and asks for
 * "adlist" and "ranklist", and onSuccess routes each answer by tag to initBanner or initRankGrid.
 * Auto-scrolling runs between onResume and onPause, and two back presses within two seconds end
 * the process.
 */
package com.dratavik.hhmusic.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratavik.hhmusic.adapter.BannerPagerAdapter;
import com.dratavik.hhmusic.adapter.HotRankAdapter;
import com.dratavik.hhmusic.bean.HotViewAdBean;
import com.dratavik.hhmusic.bean.HotViewRankBean;
import com.dratavik.hhmusic.fragment.SlideMenuFragment;
import com.dratavik.hhmusic.fragment.SlideMenuFragment.OnMenuItemClickListener;
import com.dratavik.hhmusic.response.ApiClient;
import com.dratavik.hhmusic.util.AppConfig;
import com.dratavik.hhmusic.util.AppManager;
import com.dratavik.hhmusic.util.FileUtil;
import com.dratavik.hhmusic.util.ImageLoader;
import com.dratavik.hhmusic.view.AutoScrollViewPager;
import com.dratavik.hhmusic.view.SlideMenu;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class HotActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener, OnMenuItemClickListener {
	private ApiClient requestHelper;

	private GridView gridView;
	private SlideMenu slideMenu;
	private TextView hotTab, huodongTab, friendsTab;
	private SharedPreferences prefs;
	private String versionName; //版本名
	private SharedPreferences.Editor prefsEditor;
	SlideMenuFragment leftMenuFragment; // 侧边栏的内容
	FragmentManager fragmentManager;
	FragmentTransaction fragmentTransaction;

	List<HotViewAdBean> adList;
	private List<HotViewRankBean> rankList;
	private HotRankAdapter rankAdapter;

	AutoScrollViewPager bannerPager;
	private List<ImageView> bannerViews;
	BannerPagerAdapter bannerAdapter;
	private ImageView[] indicatorViews;
	private ViewGroup indicatorGroup;

	/**
	 * Six icons passed to HotRankAdapter together with rankList. Grid position 5 is the one
	 * onItemClick sends to the singer screen.
	 */
	private int[] rankIcons = { R.drawable.hot_song, R.drawable.new_songs,
			R.drawable.hot_word, R.drawable.new_word,
			R.drawable.teacher_recommend, R.drawable.hot_singer };

	@Override
	protected void onResume() {
		super.onResume();
		// Auto-scrolls every 3000 ms while visible. bannerPager is read here, so it must already
		// be bound.
		bannerPager.setInterval(3000);
		bannerPager.startAutoScroll();
	}

	@Override
	protected void onPause() {
		super.onPause();
		bannerPager.stopAutoScroll();
	}

	@Override
	public void initLayout() {
		//判断是否展示欢迎界面开始
		prefs = getSharedPreferences("showWelcome", Context.MODE_PRIVATE);
	    prefsEditor = prefs.edit();
	    //获取版本名
		try {
			versionName = getVersionName();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// An empty default means no version has been recorded yet.
		String storedVersion = prefs.getString("sp_version", "");
		boolean welcomeShown = versionName.equals(storedVersion);//是否已展示过欢迎界面
		// The non-short-circuit | evaluates both sides. The welcome screen shows on a first run or
		// after a version change, for example stored "1.0" and current "1.1". The new version is
		// stored first, so the screen shows once per version.
		if (storedVersion.length() == 0 | (!welcomeShown)) {
			prefsEditor.putString("sp_version", versionName);
			// commit writes synchronously, so the version is saved before the welcome screen
			// starts.
			prefsEditor.commit();
			navigateTo(WelcomeActivity.class);
		}
		//判断是否展示欢迎界面结束
		setContentView(R.layout.sliding_hot);
		bindViews();
		gridView = (GridView) findViewById(R.id.grideview_hot);
		gridView.setOnItemClickListener(this);
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		leftMenuFragment = new SlideMenuFragment();
		fragmentTransaction.replace(R.id.left_menu_rl, leftMenuFragment);
		fragmentTransaction.commit();
		indicatorGroup = (ViewGroup) findViewById(R.id.ll_point_group);
		bannerPager = (AutoScrollViewPager) findViewById(R.id.viewpager);
		// The update check screen is started on every initLayout, on top of this one.
		startActivity(new Intent(HotActivity.this,MoreCheckUpdateActivity.class));
	}

	// 加点: one dot per banner, the first one focused.
	private void initDots() {
		// Creates one 10 by 10 px dot per ad, spaced 5 px on each side. Only the first is focused,
		// to match the starting page.
		int size = adList.size();
		indicatorViews = new ImageView[size];
		for (int i = 0; i < indicatorViews.length; i++) {
			ImageView imageView = new ImageView(this);
			LayoutParams params = new ViewGroup.LayoutParams(10, 10);
			imageView.setLayoutParams(params);
			indicatorViews[i] = imageView;
			if (i == 0) {
				indicatorViews[i]
						.setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				indicatorViews[i]
						.setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;
			indicatorGroup.addView(imageView, layoutParams);
		}
	}

	private void bindViews() {
		LinearLayout menuLayout = (LinearLayout) findViewById(R.id.ll_slidemenu);
		LinearLayout userLayout = (LinearLayout) findViewById(R.id.ll_user);
		LinearLayout hotLayout = (LinearLayout) findViewById(R.id.ll_topbar_hot);
		LinearLayout huodongLayout = (LinearLayout) findViewById(R.id.ll_topbar_huodong);
		LinearLayout friendsLayout = (LinearLayout) findViewById(R.id.ll_topbar_friends);
		hotTab = (TextView) findViewById(R.id.tv_Hot);
		huodongTab = (TextView) findViewById(R.id.tv_Huodong);
		friendsTab = (TextView) findViewById(R.id.tv_Friends);

		hotTab.setTextColor(Color.rgb(230, 01, 01));
		hotTab.setBackgroundResource(R.drawable.hot_bg);

		findViewById(R.id.iv_Sing).setOnClickListener(this);

		menuLayout.setOnClickListener(this);
		userLayout.setOnClickListener(this);
		hotLayout.setOnClickListener(this);
		huodongLayout.setOnClickListener(this);
		friendsLayout.setOnClickListener(this);

		slideMenu = (SlideMenu) findViewById(R.id.slidemenu_hot);
	}

	// 初始化广告位
	public void initBanner() {
		// No ads: the banner stays without pages and dots.
		if (adList.isEmpty()) {
			return;
		}
		initDots();
		bannerViews = new ArrayList<ImageView>();
		for (int i = 0; i < adList.size(); i++) {
			ImageView imageView = new ImageView(this);
			// Copied into a final local so each banner's listener opens its own ad link in
			// AdWebView.
			final String link = adList.get(i).getLink();
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(HotActivity.this, AdWebView.class).putExtra("htmUrl", link));
				}
			});
			ImageLoader.getInstance(HotActivity.this).displayImage(imageView,
					adList.get(i).getImgUrl());
			bannerViews.add(imageView);
		}
		bannerAdapter = new BannerPagerAdapter(bannerViews);
		bannerPager.setAdapter(bannerAdapter);
		// Starts near the middle of the int range at a multiple of the banner count, so the first
		// banner shows and both swipe directions have room. With 4 banners: 1073741823 -
		// 1073741823 % 4 = 1073741820. adList is not empty here.
		bannerPager.setCurrentItem((Integer.MAX_VALUE / 2)
				- ((Integer.MAX_VALUE / 2) % (bannerViews.size())));
		bannerPager.setOnPageChangeListener(new HotPageChangeListener());
	}

	class HotPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// the pager starts near Integer.MAX_VALUE / 2, so map it onto the dots
			int index = position % indicatorViews.length;
			// index is set focused on every pass, and each other dot is set unfocused. With 4 dots
			// and position 1073741821, index is 1 and dots 0, 2 and 3 turn unfocused.
			for (int i = 0; i < indicatorViews.length; i++) {
				indicatorViews[index]
						.setBackgroundResource(R.drawable.page_indicator_focused);
				if (index != i) {
					indicatorViews[i]
							.setBackgroundResource(R.drawable.page_indicator_unfocused);
				}
			}
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/**
	 * 初始化gridView排行
	 */
	private void initRankGrid() {
		// The first call creates the adapter and binds it to the grid; later calls only ask it to
		// redraw.
		if (rankAdapter == null) {
			rankAdapter = new HotRankAdapter(this, rankList, rankIcons);
			gridView.setAdapter(rankAdapter);
		} else {
			rankAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void loadData() {
		// Each load first deletes these five cache directories, before any request goes out.
		FileUtil.deleteDir(AppConfig.HOT_CACHE_PATH);
		FileUtil.deleteDir(AppConfig.NEW_CACHE_PATH);
		FileUtil.deleteDir(AppConfig.POPULAR_CACHE_PATH);
		FileUtil.deleteDir(AppConfig.FREQUENCY_CACHE_PATH);
		FileUtil.deleteDir(AppConfig.SINGER_CACHE_PATH);
		requestHelper = new ApiClient(this, this);
		// The two requests run independently, and onSuccess tells their answers apart by tag in
		// whatever order they come.
		requestHelper.getAdList("adlist");
		requestHelper.getRankList("ranklist");
	}

	@Override
	public void onFailure() {
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onSuccess(String tag, Object object) {
		super.onSuccess(tag, object);
		if ("adlist".equals(tag)) {
			adList = (List<HotViewAdBean>) object;
			initBanner();
		} else if ("ranklist".equals(tag)) {
			rankList = (List<HotViewRankBean>) object;
			initRankGrid();
		}
	}

	@Override
	public void onError(String errorType, Object obj) {
		// Shows the error object as toast text; string concatenation turns a null into "null".
		showToast("" + obj);
	}

	@Override
	public void onFinish(String tag, Object obj) {
		super.onFinish(tag, obj);
		// The loading indicator is dismissed whenever a request reports that it has finished.
		dismissLoading();
	}

	@Override
	public void onClick(View v) {
		// The activity tab opens on top of this screen, while the friends tab first finishes every
		// tracked activity. The user and sing buttons need a login.
		switch (v.getId()) {
		// 侧边栏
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
			// 录音
			if (isLoggedIn()) {
				navigateTo(RecordQuestionActivity.class);
			} else {
				gotoLogin();
			}
			break;
		case R.id.ll_topbar_huodong:
			navigateTo(HuoDongActivity.class);
			break;
		case R.id.ll_topbar_friends:
			AppManager.getInstance().finishAllActivities();
			navigateTo(FriendsHaveActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onMenuItemClick(int clickedView) {
		// Exit logs out only a logged-in user and clears the stored id; otherwise it sends the
		// user to the login screen. Either way the menu closes, while feedback leaves it as it is.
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
				requestHelper.logout("loginout");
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 5 opens the popular-singer screen and every other position opens a rank screen.
		// Both get the position and that rank's name, so rankList must already be loaded.
		if (position == 5) {
			Intent intent = new Intent(this, HotPopularSingerActivity.class);
			intent.putExtra("index", position); // 下标值
			intent.putExtra("title", "" + rankList.get(position).getName());
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, HotRankActivity.class);
			intent.putExtra("index", position); // 下标值
			intent.putExtra("title", "" + rankList.get(position).getName());
			startActivity(intent);
		}
	}

	/**
	 * 获取当前应用包中的版本名
	 */
	private String getVersionName() throws PackageManager.NameNotFoundException {
		PackageManager manager = getPackageManager();
		// Reads the version name of this app's own package; flags 0 asks for no extra package
		// details.
		PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
		return info.versionName;
	}

	/**
	 * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
	 * always show it.
	 */
	private long lastBackPressTime;
	//双击退出程序
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first press, or one more than 2000 ms after the last toast, records the time and shows
		// the toast. A press within 2000 ms finishes the screen and ends the process with
		// System.exit. For example, presses at 0 and 1500 ms exit, while presses at 0 and 2500 ms
		// show the toast again. Back is consumed either way, and other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				lastBackPressTime = System.currentTimeMillis();
				Toast.makeText(HotActivity.this, "再按一次退出程序",
						Toast.LENGTH_LONG).show();
			} else {
				com.a.a.b.c(this);				
				finish();
				System.exit(0);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
}
